/*
 * Sets up the core services and restores session state from shared preferences. init wires the
 * cookie manager and API service, registers the broadcast receiver, and loads the settings and
 * login preferences. It then applies the theme and starts the auth manager with a database key
 * that is created on first use. initPackage reads the account, server and user for one package,
 * then that package's M18 info, user modules and business entities into UserDataStore. restore
 * clears the M18 and account preferences and rebuilds the session from the login preferences and
 * settings.
 */
package com.zaldator.m18mobile

import android.content.Context
import android.text.TextUtils
import com.zaldator.m18core.receiver.M18CoreLocalBroadcastReceiver
import java.net.CookieManager
import java.net.CookiePolicy

class M18CoreAppConfig : AppConfig {

    override fun initPackage(mContext: Context, packageName: String) {
        // With an empty package name, nothing is read and the session is left unchanged.
        if (packageName.isEmpty()) {
            return
        }

        val accountSp = AccountSharedPreferences(mContext, packageName)
        initAccount(mContext, accountSp)
        initServer(mContext, accountSp)
        initUser(accountSp)

        val m18Sp = M18SharedPreferences(mContext, packageName)

        initUserModules(m18Sp)
        initM18Info(m18Sp)
        initBusinessEntities(m18Sp)

        // Runs after the account and server above are put in the session, so the switch works on
        // the values just loaded.
        if (AppSession.isLoggedIn) {
            AccountLogin.switchAccount(mContext, AppSession.account)
        }
    }

    override fun registerModules(mContext: Context) {
    }

    override fun init(mContext: Context) {
        val apiService = ApiService.getInstance()
        // ACCEPT_ALL takes cookies from any server and keeps them in the given
        // PersistentCookieStore, which is built on this context.
        val cookieManager = CookieManager(PersistentCookieStore(mContext), CookiePolicy.ACCEPT_ALL)
        IpAddress.setCookieManager(cookieManager)
        RouterHolder.setApiService(apiService)

        // The same receiver class is registered twice, a new instance each time: once with the
        // local registry and once with the system-wide registry, both using the same intent
        // filter.
        LocalReceiverRegistry.register(mContext, M18CoreLocalBroadcastReceiver(), M18CoreLocalBroadcastReceiver.createIntentFilter())
        ReceiverRegistry.register(mContext, M18CoreLocalBroadcastReceiver(), M18CoreLocalBroadcastReceiver.createIntentFilter())

        val settingsSp = AppSettings.getInstance(mContext)
        // load must run before appTheme is read below, or the theme would come from values not yet
        // loaded.
        settingsSp.load()

        val loginSp = LoginSharedPreferences.getInstance(mContext)
        loginSp.load()
        val appTheme = settingsSp.appTheme
        SessionManager.setTheme(appTheme)

        AppDataInitializer.init()

        val manager = AuthManagerProvider.getAuthManager()
        // The key is created and saved here if none exists yet, so the auth manager gets the same
        // key on every later launch.
        val dbKey = getOrCreateDbKey(loginSp)
        manager.init(mContext, dbKey)
    }

    override fun restore(mContext: Context) {
        val loginSp = LoginSharedPreferences.getInstance(mContext)

        // The M18 and account preferences are wiped before the session is rebuilt, so no data from
        // the previous package remains.
        M18SharedPreferences(mContext).clear()

        AccountSharedPreferences(mContext).clear()

        val server = loginSp.getServer()
        SessionManager.setServer(server)

        val account = loginSp.getAccount()
        SessionManager.setAccount(account)

        // When the user is neither logged in nor holding an expired token, the stored login code
        // and password are blanked; in every other case the saved account is switched back in.
        if (!AppSession.isLoggedIn && !AppSession.isTokenExpired) {
            SessionManager.getAccount().loginCode = ""
            SessionManager.getAccount().password = ""
        } else {
            AccountLogin.switchAccount(mContext, AppSession.account)
        }

        val settingsSp = AppSettings.getInstance(mContext)
        settingsSp.load()

        // The same locale is given to both SessionManager and LocaleManager so the two stay in
        // step.
        val locale = settingsSp.getAppLocale()
        SessionManager.setLocale(locale)
        LocaleManager.setLocale(locale.locale())
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing key and an empty key both lead
     * to a new key being generated and stored.
     */
    fun getOrCreateDbKey(preferences: LoginSharedPreferences): String {
        var dbKey = preferences.getDbKey()

        if (TextUtils.isEmpty(dbKey)) {
            dbKey = DbKeyGenerator.generate()
            preferences.setDbKey(dbKey)
        }

        return dbKey
    }

    fun initAccount(context: Context, preferences: AccountSharedPreferences) {
        val account = preferences.getAccount()

        SessionManager.setAccount(account)

        AccountStore.setAccount(context, account)
    }

    fun initServer(context: Context, preferences: AccountSharedPreferences) {
        val server = preferences.getServer()

        SessionManager.setServer(server)

        AccountStore.setServer(context, server)
    }

    fun initUser(preferences: AccountSharedPreferences) {
        val user = preferences.getUser()

        // A null user is skipped, so the store keeps whatever user it already held.
        user?.let { UserDataStore.saveUser(it) }
    }

    fun initM18Info(preferences: M18SharedPreferences) {
        val m18Info = preferences.getM18Info()

        // Info with no url counts as absent and is not saved; the same rule applies to user
        // modules below.
        if (m18Info != null && !TextUtils.isEmpty(m18Info.url)) {
            UserDataStore.saveM18Info(m18Info)
        }
    }

    fun initUserModules(preferences: M18SharedPreferences) {
        val userModules = preferences.getUserModules()

        if (userModules != null && !TextUtils.isEmpty(userModules.url)) {
            UserDataStore.saveUserModules(userModules)
        }
    }

    fun initBusinessEntities(preferences: M18SharedPreferences) {
        val businessEntities = preferences.getBusinessEntities()

        // Saved only when the businessEntities text is non-empty.
        if (businessEntities != null && !TextUtils.isEmpty(businessEntities.businessEntities)) {
            UserDataStore.saveUserBusinessEntities(businessEntities)
        }
    }

}
