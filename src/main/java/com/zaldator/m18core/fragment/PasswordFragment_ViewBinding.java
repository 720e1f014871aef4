/*
 * Fills the view fields of a PasswordFragment from its inflated layout, looking each view up by
 * resource id and casting it to the field's declared type.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class PasswordFragment_ViewBinding implements Unbinder {
  @UiThread
  public PasswordFragment_ViewBinding(PasswordFragment target, View source) {
    // The optional lookup yields null instead of throwing when the id is absent, and the quoted
    // field name appears only in the message of a failed cast.
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnSubmit = Utils.findOptionalViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.etdOldPwd = Utils.findOptionalViewAsType(source, R.id.etd_old_pwd, "field 'etdOldPwd'", MaterialEditText.class);
    target.etdNewPwd = Utils.findOptionalViewAsType(source, R.id.etd_new_pwd, "field 'etdNewPwd'", MaterialEditText.class);
    target.etdRetypePwd = Utils.findOptionalViewAsType(source, R.id.etd_retype_pwd, "field 'etdRetypePwd'", MaterialEditText.class);
  }

  @Override
  public void unbind() {

  }
}
