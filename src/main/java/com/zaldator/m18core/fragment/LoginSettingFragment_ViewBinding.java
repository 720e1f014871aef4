/*
 * Connects a LoginSettingFragment to its layout. The constructor finds nine views in the given
 * root by resource id, casts each to the expected type and stores it in the matching public field,
 * which initView and the click handlers then use.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class LoginSettingFragment_ViewBinding implements Unbinder {

    /**
     * Must run on the UI thread. Each lookup throws an exception naming the quoted field if the id
     * is missing from source or the view has another type, so the settings layout must contain all
     * nine.
     */
    @UiThread
    public LoginSettingFragment_ViewBinding(LoginSettingFragment target, View source) {
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvLanguageLabel = Utils.findRequiredViewAsType(source, R.id.tv_language_label, "field 'tvLanguageLabel'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
        target.tvServer = Utils.findRequiredViewAsType(source, R.id.tv_server, "field 'tvServer'", TextView.class);
        target.labelServer = Utils.findRequiredViewAsType(source, R.id.label_server, "field 'labelServer'", TextView.class);
        target.llServer = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServer'", LinearLayout.class);
        target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
        target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
