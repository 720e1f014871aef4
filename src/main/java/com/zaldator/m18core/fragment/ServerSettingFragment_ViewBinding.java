/*
 * Assigns all nineteen view fields of a ServerSettingFragment from its inflated layout, looking
 * each view up by resource id and casting it to the field's declared type. The lookups are
 * optional, so a field whose id is missing from the layout is left null. initViews and
 * loadServerSetting call methods on nearly all of these fields.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zaldator.m18core.R;
import butterknife.internal.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ServerSettingFragment_ViewBinding implements Unbinder {
  @UiThread
  public ServerSettingFragment_ViewBinding(ServerSettingFragment target, View source) {
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The radio buttons are bound apart from their groups because the fragment compares their ids
    // against each group's checked id.
    target.rbSaasServer = Utils.findOptionalViewAsType(source, R.id.rb_saas_server, "field 'rbSaasServer'", RadioButton.class);
    target.llSaasServer = Utils.findOptionalViewAsType(source, R.id.ll_saas_server, "field 'llSaasServer'", LinearLayout.class);
    target.metSaasCode = Utils.findOptionalViewAsType(source, R.id.met_saas_code, "field 'metSaasCode'", MaterialEditText.class);
    target.tvCheckSaasUrl = Utils.findOptionalViewAsType(source, R.id.tv_check_saas_url, "field 'tvCheckSaasUrl'", TextView.class);
    target.rbOnPremisesServer = Utils.findOptionalViewAsType(source, R.id.rb_on_premises_server, "field 'rbOnPremisesServer'", RadioButton.class);
    // Both groups are bound as RadioGroup so the fragment can attach check listeners and call
    // check on them.
    target.rgServerType = Utils.findOptionalViewAsType(source, R.id.rg_server_type, "field 'rgServerType'", RadioGroup.class);
    target.rbServerUrl = Utils.findOptionalViewAsType(source, R.id.rb_server_url, "field 'rbServerUrl'", RadioButton.class);
    target.metServerUrl = Utils.findOptionalViewAsType(source, R.id.met_server_url, "field 'metServerUrl'", MaterialEditText.class);
    target.tvCheckServerUrl = Utils.findOptionalViewAsType(source, R.id.tv_check_server_url, "field 'tvCheckServerUrl'", TextView.class);
    target.llServerUrl = Utils.findOptionalViewAsType(source, R.id.ll_server_url, "field 'llServerUrl'", LinearLayout.class);
    target.rbM18Id = Utils.findOptionalViewAsType(source, R.id.rb_m18_id, "field 'rbM18Id'", RadioButton.class);
    target.metM18Id = Utils.findOptionalViewAsType(source, R.id.met_m18_id, "field 'metM18Id'", MaterialEditText.class);
    target.tvCheckM18Id = Utils.findOptionalViewAsType(source, R.id.tv_check_m18_id, "field 'tvCheckM18Id'", TextView.class);
    target.llM18Id = Utils.findOptionalViewAsType(source, R.id.ll_m18_id, "field 'llM18Id'", LinearLayout.class);
    target.rgUrlType = Utils.findOptionalViewAsType(source, R.id.rg_url_type, "field 'rgUrlType'", RadioGroup.class);
    // The URL-type container is a field separate from its group, and the fragment hides the whole
    // container, not the group, when SaaS is chosen.
    target.llUrlType = Utils.findOptionalViewAsType(source, R.id.ll_url_type, "field 'llUrlType'", LinearLayout.class);
    target.btnConfirm = Utils.findOptionalViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {

  }
}
