package com.zaldator.m18mobile;

import android.content.Context;
import android.os.Bundle;

import com.zaldator.m18core.bean.Server;

/**
 * Names the server as the user set it: the SaaS code, the server URL or the M18 ID, by the
 * server's type (1, 2, 3); empty when none is set.
 */
public class LoginSettingPresenterImpl implements LoginSettingPresenter {
    public final LoginSettingView view;
    public final Context context;

    public LoginSettingPresenterImpl(LoginSettingView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init(Bundle bundle) {
    }

    @Override
    public String getServerName() {
        Server server = SessionManager.INSTANCE.getServer();
        String name;
        switch (server.getServerType()) {
            case 1:
                name = server.getSaaSCode();
                break;
            case 2:
                name = server.getServerUrl();
                break;
            case 3:
                name = server.getM18Id();
                break;
            default:
                name = null;
        }
        return name == null ? "" : name;
    }
}
