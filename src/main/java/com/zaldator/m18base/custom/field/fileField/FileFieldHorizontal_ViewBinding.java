/*
 * Finds each of the seven child views by id in source and stores it in the matching public field
 * of a FileFieldHorizontal. Views are looked up with findOptionalViewAsType, and the quoted text
 * names the field in any lookup error. unbind does nothing, so the fields keep their views.
 */
package com.zaldator.m18base.custom.field.fileField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class FileFieldHorizontal_ViewBinding implements Unbinder {

  /**
   * Touches the view tree, so it must run on the UI thread; in initView the source is the inflated
   * root.
   */
  @UiThread
  public FileFieldHorizontal_ViewBinding(FileFieldHorizontal view, View source) {
    view.tvLabel = Utils.findOptionalViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    view.ivRequire = Utils.findOptionalViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    view.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", AppCompatTextView.class);
    view.ivClear = Utils.findOptionalViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view.ivDownload = Utils.findOptionalViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view.ivFolder = Utils.findOptionalViewAsType(source, R.id.iv_folder, "field 'ivFolder'", ImageView.class);
    view.ivLoading = Utils.findOptionalViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

    /**
     * Leaves every field as set.
     */
    @Override
    public void unbind() {
    }
}
