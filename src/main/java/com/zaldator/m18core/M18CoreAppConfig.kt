/*
 * Implements the AppConfig lifecycle for the core module. init builds process-wide services:
 * cookie handling, the router, broadcast receivers, preferences, theme, migration and a keyed
 * database. restore loads the saved server, account and locale back into SessionManager.
 * initPackage copies login state from preferences scoped to another package name. It returns early
 * unless that package reports a logged-in account, and otherwise pushes account, server and user
 * data into the session and the stores. restore and initPackage both end by switching AccountLogin
 * to the session account when the session state calls for it.
 */
package com.zaldator.m18core

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18core.receiver.M18CoreBroadcastReceiver
import com.zaldator.m18core.receiver.M18CoreLocalBroadcastReceiver
import com.zaldator.m18mobile.AccountLogin
import com.zaldator.m18mobile.AccountPreferences
import com.zaldator.m18mobile.AppConfig
import com.zaldator.m18mobile.AppSession
import com.zaldator.m18mobile.AppSettings
import com.zaldator.m18mobile.AppStorage
import com.zaldator.m18mobile.DatabaseProvider
import com.zaldator.m18mobile.KeyGenerator
import com.zaldator.m18mobile.LocaleUtil
import com.zaldator.m18mobile.LocalReceiverRegistry
import com.zaldator.m18mobile.LoginPreferences
import com.zaldator.m18mobile.MobileMigration
import com.zaldator.m18mobile.PersistentCookieStore
import com.zaldator.m18mobile.ReceiverRegistry
import com.zaldator.m18mobile.Router
import com.zaldator.m18mobile.RouterHolder
import com.zaldator.m18mobile.SessionManager
import com.zaldator.m18mobile.UserDataPreferences
import com.zaldator.m18mobile.UserDataStore
import com.zaldator.m18mobile.IpAddress
import java.net.CookieManager
import java.net.CookiePolicy

class M18CoreAppConfig : AppConfig {
    override fun initPackage(mContext: Context, packageName: String) {
        // An empty package name leaves nothing to read, so the session stays unchanged.
        if (packageName.isEmpty()) return
        val accountPref = AccountPreferences(mContext, packageName)
        // Where that app publishes no logged-in account, the current login stays.
        if (!AppSession.isAccountLoggedIn(accountPref.getAccount())) return
        // Account, server and user all come from the same AccountPreferences; account and server
        // go to SessionManager and are also written through AppStorage.
        saveAccount(mContext, accountPref)
        initServer(mContext, accountPref)
        initUser(accountPref)

        // User data is read under the same package name, and each loader below skips its value
        // when it is absent or its key field is empty.
        val dataPrefs = UserDataPreferences(mContext, packageName)
        initUserModules(dataPrefs)
        initM18Info(dataPrefs)
        initBusinessEntities(dataPrefs)
        // The session state is checked again after the copy above, so the switch sees the account
        // and server just stored.
        if (AppSession.isLoggedIn()) {
            AccountLogin.switchAccount(mContext, AppSession.getAccount())
        }
    }

    override fun init(mContext: Context) {
        val router = Router.getInstance()
        // PersistentCookieStore keeps cookies between launches, and ACCEPT_ALL stores cookies from
        // every host; IpAddress is given this one manager.
        val cookieStore = PersistentCookieStore(mContext)
        val cookieManager = CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL)
        IpAddress.setCookieManager(cookieManager)
        RouterHolder.setRouter(router)
        // The same receiver type and filter are registered with both the local and the global
        // registry, each time as a new instance.
        LocalReceiverRegistry.register(
            mContext,
            M18CoreLocalBroadcastReceiver(),
            M18CoreLocalBroadcastReceiver.createIntentFilter()
        )
        ReceiverRegistry.register(
            mContext,
            M18CoreLocalBroadcastReceiver(),
            M18CoreLocalBroadcastReceiver.createIntentFilter()
        )
        val receiver = M18CoreBroadcastReceiver()
        // Only broadcasters holding the named permission can reach this receiver, and the null
        // handler makes onReceive run on the main thread.
        mContext.registerReceiver(
            receiver,
            receiver.createIntentFilter(),
            "com.mulitable.m18login.broadcast.premission",
            null
        )
        // Both preference stores are initialized here, before any of their getters are read below.
        val coreSharedPreferences = AppSettings.getInstance(mContext)
        coreSharedPreferences.initialize()
        val sharedPreferences = LoginPreferences.getInstance(mContext)
        sharedPreferences.initialize()

        val appTheme = coreSharedPreferences.getAppTheme()
        SessionManager.setAppTheme(appTheme)

        // Migration runs after preferences are ready and before the database is opened.
        MobileMigration.run()

        val database = DatabaseProvider.getInstance()
        // The key comes from getOrCreateDbKey, so later launches open the database with the key
        // stored on first run.
        database.open(mContext, getOrCreateDbKey(sharedPreferences))
    }

    override fun restore(mContext: Context) {
        val sharedPreferences = LoginPreferences.getInstance(mContext)

        UserDataPreferences(mContext).initialize()
        AccountPreferences(mContext).initialize()

        val server = sharedPreferences.getServer()
        SessionManager.setServer(server)
        val account = sharedPreferences.getAccount()
        SessionManager.setAccount(account)

        // An expired token also triggers the switch, not only a full login.
        if (AppSession.isLoggedIn() || AppSession.isTokenExpired()) {
            AccountLogin.switchAccount(mContext, AppSession.getAccount())
        }

        val coreSharedPreferences = AppSettings.getInstance(mContext)
        coreSharedPreferences.initialize()
        // The locale is applied to both SessionManager and LocaleUtil so that session state and
        // resource lookup agree.
        val appLocale = coreSharedPreferences.getAppLocale()
        SessionManager.setAppLocale(appLocale)
        LocaleUtil.setLocale(appLocale.locale())
    }

    /**
     * Returns the stored key. When it is null or empty, TextUtils.isEmpty catches both, so a new
     * key is generated and written back to preferences for later calls to return.
     */
    fun getOrCreateDbKey(preferences: LoginPreferences): String {
        var key = preferences.dbKey
        if (TextUtils.isEmpty(key)) {
            key = KeyGenerator.generate()
            preferences.dbKey = key
        }

        return key
    }

    fun saveAccount(context: Context, preferences: AccountPreferences) {
        val account = preferences.getAccount()
        SessionManager.setAccount(account)
        AppStorage.saveAccount(context, account)
    }

    /**
     * Business entity text that is null or empty counts as no data and leaves UserDataStore
     * unchanged.
     */
    fun initBusinessEntities(preferences: UserDataPreferences) {
        val data = preferences.getBusinessEntities()
        if (data == null || TextUtils.isEmpty(data.businessEntities)) return
        UserDataStore.saveUserBusinessEntities(data)
    }

    /**
     * M18 info and user modules are each saved only when their url is non-empty.
     */
    fun initM18Info(preferences: UserDataPreferences) {
        val data = preferences.getM18Info()
        if (data == null || TextUtils.isEmpty(data.url)) return
        UserDataStore.saveM18Info(data)
    }

    fun initUserModules(preferences: UserDataPreferences) {
        val data = preferences.getUserModules()
        if (data == null || TextUtils.isEmpty(data.url)) return
        UserDataStore.saveUserModules(data)
    }

    fun initServer(context: Context, preferences: AccountPreferences) {
        val server = preferences.getServer()
        SessionManager.setServer(server)
        AppStorage.saveServer(context, server)
    }

    /**
     * A null user leaves whatever user UserDataStore already holds.
     */
    fun initUser(preferences: AccountPreferences) {
        val data = preferences.getUser()
        if (data != null) {
            UserDataStore.saveUser(data)
        }
    }

    override fun onDestroy(mContext: Context) {}
}
