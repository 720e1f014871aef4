package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18core.bean.Server;

/**
 * The server settings screen's presenter (ServerConnectPresenter): field checks, which show their
 * message and answer false, and the checks and the save, which call the server.
 */
public interface ScanContract extends BasePresenter {
    /** BaseMobileFragment's set-up call: the presenter restores its state from the arguments. */
    @Override
    default void init(Bundle bundle) {
        restoreState(bundle);
    }


    boolean checkSaasCodeNotEmpty(String saasCode);

    /** Looks the SaaS code's server up and checks it. */
    void checkSaasCode(String saasCode);

    boolean checkServerUrl(String url);

    /** Makes the URL the base URL and checks that it is an M18 server. */
    void connectToUrl(String serverUrl);

    boolean checkM18IdNotEmpty(String m18Id);

    /** Resolves the M18 ID's server and checks it. */
    void connectByM18Id(String m18Id);

    /** connectType: 1 SaaS code, 2 server URL, 3 M18 ID. Saves the server and closes the screen. */
    void connectServer(int connectType, String saasCode, String serverUrl, String m18Id);

    void restoreState(Bundle savedInstanceState);

    Server getServer();
}
