/*
 * Finds each view of the WMS data screen in an inflated layout and stores it in the matching field
 * of a WmsDataFragment, all inside the constructor. Each lookup uses ButterKnife's
 * Utils.findRequiredViewAsType, which throws an IllegalStateException naming the field when an id
 * is missing or its view has another type. The layout therefore has to contain all seventeen ids.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.zaldator.m18base.custom.field.charTextField.CharTextFieldHorizontal;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.custom.WmsDisplayView;
import butterknife.internal.Utils;

public class WmsDataFragment_ViewBinding implements Unbinder {

  /**
   * Must run on the UI thread with the root view already inflated. Assignments happen in order, so
   * a failing lookup leaves every later field null.
   */
  @UiThread
  public WmsDataFragment_ViewBinding(WmsDataFragment target, View source) {
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", AppCompatImageView.class);
    target.ctvLocation = Utils.findRequiredViewAsType(source, R.id.ctv_location, "field 'ctvLocation'",
        CharTextFieldHorizontal.class);
    target.ctvFormatDesc = Utils.findRequiredViewAsType(source, R.id.ctv_format_desc, "field 'ctvFormatDesc'",
        CharTextFieldHorizontal.class);

    // All five display slots are required, even though updateDisplayTexts later hides the empty
    // ones.
    target.tvDisplay1 = Utils.findRequiredViewAsType(source, R.id.tv_display_1, "field 'tvDisplay1'", AppCompatTextView.class);
    target.tvDisplay2 = Utils.findRequiredViewAsType(source, R.id.tv_display_2, "field 'tvDisplay2'", AppCompatTextView.class);
    target.tvDisplay3 = Utils.findRequiredViewAsType(source, R.id.tv_display_3, "field 'tvDisplay3'", AppCompatTextView.class);
    target.tvDisplay4 = Utils.findRequiredViewAsType(source, R.id.tv_display_4, "field 'tvDisplay4'", AppCompatTextView.class);
    target.tvDisplay5 = Utils.findRequiredViewAsType(source, R.id.tv_display_5, "field 'tvDisplay5'", AppCompatTextView.class);

    target.ivProPhoto = Utils.findRequiredViewAsType(source, R.id.iv_pro_photo, "field 'ivProPhoto'", AppCompatImageView.class);
    target.ctvScanned = Utils.findRequiredViewAsType(source, R.id.ctv_scanned, "field 'ctvScanned'",
        CharTextFieldHorizontal.class);
    target.ctvFinalized = Utils.findRequiredViewAsType(source, R.id.ctv_finalized, "field 'ctvFinalized'",
        CharTextFieldHorizontal.class);
    target.ctvQty = Utils.findRequiredViewAsType(source, R.id.ctv_qty, "field 'ctvQty'", CharTextFieldHorizontal.class);
    target.ctvUnit = Utils.findRequiredViewAsType(source, R.id.ctv_unit, "field 'ctvUnit'", CharTextFieldHorizontal.class);

    target.rvField = Utils.findRequiredViewAsType(source, R.id.rv_field, "field 'rvField'", RecyclerView.class);
    // viewDisplay is the app's WmsDisplayView, which refreshView fills with the presenter's
    // display array.
    target.viewDisplay = Utils.findRequiredViewAsType(source, R.id.view_display, "field 'viewDisplay'", WmsDisplayView.class);
  }

  /**
   * Nothing is released here, so the fragment's fields keep their views after unbind.
   */
  @Override public void unbind() {
  }
}
