/*
 * Connects a LoginFragment to its layout. The constructor finds eight views in the given root by
 * resource id, casts each to the expected type and stores it in the matching public field, which
 * initView and the click handlers then use.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread. Each lookup throws an exception naming the quoted field if the id
     * is missing from source or the view has another type, so the login layout must contain all
     * eight.
     */
    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        target.ivAppLogo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'ivAppLogo'", ImageView.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.metLoginCode = Utils.findRequiredViewAsType(source, R.id.met_login_code, "field 'metLoginCode'", MaterialEditText.class);
        target.metPassword = Utils.findRequiredViewAsType(source, R.id.met_password, "field 'metPassword'", MaterialEditText.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvForgotPsd = Utils.findRequiredViewAsType(source, R.id.tv_forgot_psd, "field 'tvForgotPsd'", TextView.class);
        target.tvRegisterDevice = Utils.findRequiredViewAsType(source, R.id.tv_register_device, "field 'tvRegisterDevice'", TextView.class);
        target.cbDomainLogin = Utils.findRequiredViewAsType(source, R.id.cb_domain_login, "field 'cbDomainLogin'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
