package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import com.zaldator.m18mobile.tr;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * Assigns the eight view fields LoginFragment uses, passing each layout id, the quoted field name
 * and the declared class. initView calls methods on these fields, so they must be non-null before
 * it runs.
 */
public class LoginFragment_ViewBinding implements Unbinder {
    @UiThread
    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        target.ivAppLogo = tr.c(source, R.id.iv_app_logo, "field 'ivAppLogo'", ImageView.class);
        target.ivSetting = tr.c(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.metLoginCode = tr.c(source, R.id.met_login_code, "field 'metLoginCode'", MaterialEditText.class);
        target.metPassword = tr.c(source, R.id.met_password, "field 'metPassword'", MaterialEditText.class);
        target.btnLogin = tr.c(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvForgotPsd = tr.c(source, R.id.tv_forgot_psd, "field 'tvForgotPsd'", TextView.class);
        target.tvRegisterDevice = tr.c(source, R.id.tv_register_device, "field 'tvRegisterDevice'", TextView.class);
        target.cbDomainLogin = tr.c(source, R.id.cb_domain_login, "field 'cbDomainLogin'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // Bound views are left in place.
    }
}
