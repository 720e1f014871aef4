/*
 * Binds the settings screen's views into a SettingFragment. The constructor looks up each required
 * view in the given root by its resource id and stores it, cast to the expected widget type, in
 * the matching public field of the target. Build it once the fragment's layout is inflated and
 * before any of those fields are read. unbind releases nothing, so the fields keep their views
 * afterwards.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        // Each lookup throws if the id is missing from source or the view is not of the given
        // class. The quoted text names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivScanner = Utils.findRequiredViewAsType(source, R.id.iv_scanner, "field 'ivScanner'", ImageView.class);
        // The avatar must be a CircleImageView from the hdodenhof library, so the layout has to
        // declare that class at iv_avatar and not a plain ImageView.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.labelInfo = Utils.findRequiredViewAsType(source, R.id.label_info, "field 'labelInfo'", TextView.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
        target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
        target.llServerInfo = Utils.findRequiredViewAsType(source, R.id.ll_server_info, "field 'llServerInfo'", LinearLayout.class);
        target.llLanguage = Utils.findRequiredViewAsType(source, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
        target.llChangePwd = Utils.findRequiredViewAsType(source, R.id.ll_change_pwd, "field 'llChangePwd'", LinearLayout.class);
        target.llTheme = Utils.findRequiredViewAsType(source, R.id.ll_theme, "field 'llTheme'", LinearLayout.class);
        target.llPolicy = Utils.findRequiredViewAsType(source, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
        target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    }

    /**
     * Leaves every bound field set, since nothing is cleared here.
     */
    @Override
    public void unbind() {
    }
}
