package com.zaldator.m18base.custom.field.fileField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.ViewFinder;

/**
 * Fills each public view field of FileFieldHorizontal from the inflated layout by id and expected
 * class. The ids and classes here must stay in step with the field declarations.
 */
public class FileFieldHorizontal_ViewBinding implements Unbinder {

  /**
   * Runs on the UI thread, after the layout has been inflated into source.
   */
  @UiThread
  public FileFieldHorizontal_ViewBinding(FileFieldHorizontal view, View source) {
    view.tvLabel = ViewFinder.findViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    view.ivRequire = ViewFinder.findViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    view.tvContent = ViewFinder.findViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    view.ivClear = ViewFinder.findViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view.ivDownload = ViewFinder.findViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view.ivFolder = ViewFinder.findViewAsType(source, R.id.iv_folder, "field 'ivFolder'", ImageView.class);
    view.ivLoading = ViewFinder.findViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

}
