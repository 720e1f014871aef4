package com.zaldator.m18mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldator.m18core.bean.Account;
import com.zaldator.m18core.bean.Server;
import com.zaldator.m18core.bean.User;

/**
 * The settings screen's presenter (SettingActivity builds it with the fragment and itself): the
 * logged-in user and server, and the logout.
 */
public class SettingPresenterImpl implements SettingContract {
    public final SettingView view;
    public final Activity activity;

    public SettingPresenterImpl(SettingView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void init(Bundle bundle) {
    }

    /** The user's photo on the account's server. */
    @Override
    public String getAvatarUrl() {
        Account account = SessionManager.INSTANCE.getAccount();
        return account.getUrl() + "jsf/rfws/image/getUserPhoto?uid=" + account.getUid();
    }

    /** The user's description, else the user code, else the code the user logged in with. */
    @Override
    public String getUserName() {
        User user = SessionManager.INSTANCE.getUser();
        if (user != null && !TextUtils.isEmpty(user.getDesc())) return user.getDesc();
        if (user != null && !TextUtils.isEmpty(user.getCode())) return user.getCode();
        String loginCode = SessionManager.INSTANCE.getAccount().getLoginCode();
        return loginCode == null ? "" : loginCode;
    }

    /** The base URL of the server the app is connected to. */
    @Override
    public String getServerInfo() {
        Server server = SessionManager.INSTANCE.getServer();
        String url = TextUtils.isEmpty(server.getUrl()) ? SessionManager.INSTANCE.getAccount().getUrl() : server.getUrl();
        return url == null ? "" : url;
    }

    /**
     * Ends the session on the server, tells the suite's other apps, clears the stored account and
     * opens login. An unreachable server does not keep the user logged in.
     */
    @Override
    @SuppressLint("checkResult")
    public void logout() {
        Account account = SessionManager.INSTANCE.getAccount();
        AccountApi.logout()
                .onErrorReturnItem(false)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(done -> {
                    AccountBroadcasts.sendLogoutBroadcast(activity, account);
                    // What stays stored is who logged out where: no tokens, no password.
                    Account loggedOut = new Account(account.getUrl(), account.getLoginCode());
                    loggedOut.setState(Account.State.LOGOUT);
                    SessionManager.INSTANCE.setAccount(loggedOut);
                    SessionCleaner.instance.clear(activity);
                    RouterHolder.getRouter().openLogin(activity, null);
                    ActivityCleaner.finishAll();
                }, new ErrorConsumer() {
                });
    }
}
