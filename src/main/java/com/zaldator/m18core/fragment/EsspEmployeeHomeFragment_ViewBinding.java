/*
 * Connects EsspEmployeeHomeFragment's six view fields to its layout. The constructor looks up each
 * id under source and writes the view, cast to the field's class, into the matching public field.
 * unbind clears nothing, so the fields keep their views.
 */
package com.zaldator.m18core.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18core.R;
import butterknife.internal.Utils;

public class EsspEmployeeHomeFragment_ViewBinding implements Unbinder {

  @UiThread
  public EsspEmployeeHomeFragment_ViewBinding(EsspEmployeeHomeFragment target, View source) {
    // A missing id or a view of the wrong class makes the lookup throw an error that names the
    // field.
    target.rlTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The search view must be the custom SearchView class, since the fragment sets its listeners
    // and hides it.
    target.svSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'svSearch'", SearchView.class);
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", RecyclerView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
  }

  public void unbind() {

  }
}
