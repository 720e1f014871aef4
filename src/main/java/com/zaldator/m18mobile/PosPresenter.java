package com.zaldator.m18mobile;

import android.net.Uri;
import android.os.Bundle;

/**
 * Gives the POS screen its page: the POS web page of the server the app is set to, opened with
 * the session's access token and language.
 */
public class PosPresenter implements BasePresenter {

    /** The POS page, relative to the server's base URL. */
    public static final String POS_PATH = "jsf/pos/index.html";

    private final PosView view;

    public PosPresenter(PosView view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
        view.loadPosUrl(getPosUrl());
    }

    public String getPosUrl() {
        NetworkConfig config = NetworkConfig.getInstance();
        Uri.Builder builder = Uri.parse(config.getBaseUrl() + POS_PATH).buildUpon();
        if (config.getAccessToken() != null) {
            builder.appendQueryParameter("access_token", config.getAccessToken());
        }
        builder.appendQueryParameter("lang", LanguageProvider.getLanguage());
        return builder.build().toString();
    }
}
