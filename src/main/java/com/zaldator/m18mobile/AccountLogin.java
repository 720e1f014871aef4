/*
 * Logs a user into the M18 server and fills the shared SessionManager.INSTANCE session and the
 * local stores with that user's data. login and loginAndNotify both call AccountApi.login, parse
 * the reply into an M18Token, build an Account in LOGIN state, and pass it through
 * AccountTokenMapper, ContextAccountMapper and fetchAccountInfo. After that, login saves the
 * account data through saveAccountData and resets the router. loginAndNotify instead posts a
 * ReLoginEvent and sends a re-login broadcast. switchAccount sets the tokens and saves the data
 * straight away, then resets the router five seconds later.
 */
package com.zaldator.m18mobile;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.m18base.model.M18Token;
import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.BusinessEntity;
import com.zaldator.m18core.bean.M18Info;
import com.zaldator.m18core.bean.User;
import com.zaldator.m18core.bean.UserBusinessEntities;
import com.zaldator.m18core.bean.UserModules;
import com.zaldator.m18core.model.Module;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Login helpers that authenticate against the M18 server and cache the
 * account, user, module and business-entity data of the logged-in user.
 */
public class AccountLogin {

    /**
     * Reads the user, M18 info, modules and business entities from UserDataStore, keyed by the
     * account's url and uid. It writes each of them to preferences and to the session.
     */
    public static void saveAccountData(Context context, Account account) {
        AccountPreferences accountPrefs = new AccountPreferences(context);
        AppSettings appSettings = AppSettings.getInstance(context);
        UserDataPreferences m18InfoPrefs = new UserDataPreferences(context);
        String url = account.getUrl();
        long uid = account.getUid();

        SessionManager.INSTANCE.setAccount(account);
        accountPrefs.saveAccount(account);

        // The user is written to preferences even when it is null. The session user is only
        // replaced when a user was found, so a null result leaves the previous session user in
        // place.
        User user = UserDataStore.getUser(url, uid);
        accountPrefs.saveUser(user);
        if (user != null) {
            SessionManager.INSTANCE.setUser(user);
        }

        M18Info m18Info = UserDataStore.getM18Info(url);
        // App versions reach the session only when both the info and its version map exist. The
        // info itself is saved to preferences in every case.
        if (m18Info != null && m18Info.getAppVersionMap() != null) {
            SessionManager.INSTANCE.setAppVersions(m18Info.getAppVersionMap());
        }
        m18InfoPrefs.saveM18Info(m18Info);

        UserModules userModules = UserDataStore.getUserModules(url, uid);
        appSettings.setUserModules(userModules);
        m18InfoPrefs.saveUserModules(userModules);

        // The flat module list and its tree grouped by parent are both built from the same list,
        // so the session's two views stay consistent. With no module settings, the session keeps
        // its old modules.
        if (userModules != null && userModules.getModuleSettings() != null) {
            ModuleRegistry registry = ModuleRegistry.INSTANCE;
            List<Module> modules = registry.buildModuleList(context, userModules.getModuleSettings());
            SessionManager.INSTANCE.setModules(modules);
            SessionManager.INSTANCE.setModuleTree(registry.groupModulesByParent(context, modules));
        }

        UserBusinessEntities userBusinessEntities = UserDataStore.getUserBusinessEntities(url, uid);
        appSettings.setBusinessEntities(userBusinessEntities);
        m18InfoPrefs.saveUserBusinessEntities(userBusinessEntities);

        List<BusinessEntity> beList = BusinessEntityMapper.toBusinessEntityList(userBusinessEntities);
        // A null mapping result leaves the session's previous business entities unchanged.
        if (beList != null) {
            SessionManager.INSTANCE.setBusinessEntities(beList);
        }
    }

    /**
     * Registers the account's tokens with TokenManager under its server url. It returns the same
     * account so the call can sit inside a map step.
     */
    public static Account setAuthTokens(Account account) throws Exception {
        TokenManager.setTokens(account.getUrl(), account.getAccessToken(), account.getRefreshToken());
        return account;
    }

    /**
     * Sets the account as the session account and persists it through AppStorage. Any exception
     * from saving propagates, and the account is returned for chaining.
     */
    public static Account storeAccount(Context context, Account account) throws Exception {
        SessionManager.INSTANCE.setAccount(account);
        AppStorage.saveAccount(context, account);
        return account;
    }

    public static Account restoreAuthTokens(Account account) throws Exception {
        TokenManager.setTokens(account.getUrl(), account.getAccessToken(), account.getRefreshToken());
        return account;
    }

    public static Account persistAccount(Context context, Account account) throws Exception {
        SessionManager.INSTANCE.setAccount(account);
        AppStorage.saveAccount(context, account);
        return account;
    }

    /**
     * Parses the JSON into a User and stamps it with the account's url, which ties the stored user
     * to that server. It returns the account rather than the user so the call fits an Account
     * chain.
     */
    public static Account saveUserFromJson(Account account, Context context, JSONObject jsonObject) throws Exception {
        User user = JSON.parseObject(jsonObject.toJSONString(), User.class);
        user.setUrl(account.getUrl());
        SessionManager.INSTANCE.setUser(user);
        UserDataStore.saveUser(user);
        return account;
    }

    @SuppressLint("checkResult")
    public static Observable<Boolean> login(Context context, String username, String password, String appCode, boolean isForceLogin) {
        // Replaces the session account with a blank Account before the request is sent. If the
        // request fails, the session therefore holds an empty account rather than the previous
        // one.
        SessionManager.INSTANCE.setAccount(new Account());
        return AccountApi.login(DeviceSettings.getInstance(context).getDeviceId(), username, password, appCode, isForceLogin)
            .map(jsonToken -> JSON.parseObject(jsonToken.toJSONString(), M18Token.class))
            .map(token -> {
                Account account = new Account();
                account.setState(Account.State.LOGIN);
                // The url is read from NetworkConfig when the token arrives. saveAccountData later
                // uses it as the lookup key for UserDataStore.
                account.setUrl(NetworkConfig.getInstance().getBaseUrl());
                account.setLoginCode(username);
                account.setPassword(password);
                account.setUid(token.getUid());
                account.setAccessToken(token.getAccessToken());
                account.setRefreshToken(token.getRefreshToken());
                return account;
            })
            .map(AccountTokenMapper.INSTANCE)
            .map(new ContextAccountMapper(context))
            .flatMap(account -> AccountLogin.fetchAccountInfo(context, account))
            .map(account -> {
                AccountLogin.saveAccountData(context, account);
                return true;
            })
            .map(sc -> {
                // The router is reset only after saveAccountData has run, so screens rebuilt on
                // reset find the session already filled.
                RouterHolder.INSTANCE.getRouter().reset();
                return true;
            })
            .doOnError(e -> {
            });
    }

    public static Observable<Boolean> loginAndNotify(Context context, String loginCode, String password, String appCode, String serial, boolean isForce) {
        // serial is passed in the position where login passes appCode. Here appCode is used only
        // for the broadcast at the end.
        return AccountApi.login(DeviceSettings.getInstance(context).getDeviceId(), loginCode, password, serial, isForce)
                .map(jsonToken -> JSON.parseObject(jsonToken.toJSONString(), M18Token.class))
                .map(token -> {
                    Account account = new Account();
                    account.setState(Account.State.LOGIN);
                    account.setUrl(NetworkConfig.getInstance().getBaseUrl());
                    account.setLoginCode(loginCode);
                    account.setPassword(password);
                    account.setUid(token.getUid());
                    account.setAccessToken(token.getAccessToken());
                    account.setRefreshToken(token.getRefreshToken());
                    return account;
                })
                .map(AccountTokenMapper.INSTANCE)
                .map(new ContextAccountMapper(context))
                .flatMap(account -> AccountLogin.fetchAccountInfo(context, account))
                .map(account -> {
                    // Unlike login, this chain does not call saveAccountData. It posts the event
                    // before the broadcast is sent.
                    EventBus.getDefault().post(new ReLoginEvent());
                    return true;
                })
                .map(sc -> {
                    // The broadcast uses whatever account SessionManager holds at this point, not
                    // the account emitted by the chain.
                    AccountBroadcasts.sendReLoginBroadcast(context,
                            SessionManager.INSTANCE.getAccount(), appCode);
                    return true;
                })
                .doOnError(e -> {
                });
    }

    @SuppressLint("checkResult")
    public static void switchAccount(Context context, Account account) {
        // Tokens and session data are set synchronously, before the method returns.
        TokenManager.setTokens(account.getUrl(), account.getAccessToken(), account.getRefreshToken());
        saveAccountData(context, account);
        // The subscription is not kept, so the delayed router reset cannot be cancelled. It fires
        // five seconds after saveAccountData finishes.
        Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(RxSchedulers.io())
                .doOnError(e -> {
                })
                .subscribe((t) -> RouterHolder.INSTANCE.getRouter().reset());
    }

    /**
     * Requests the user info for the account's uid and maps the reply through
     * AccountSessionFunction, which is built with the account and context. It emits whatever
     * Account that function returns.
     */
    public static Observable<Account> fetchAccountInfo(Context context, Account account) {
        return AccountApi.getUserInfo(account.getUid())
                .map(new AccountSessionFunction(account, context))
                .doOnError(e -> {
                });
    }
}
