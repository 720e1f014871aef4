/*
 * Assigns ImageField's six public view fields from the views with matching ids. ButterKnife.bind
 * in ImageField finds this class by name and runs its constructor after inflation.
 */
package com.zaldator.m18base.custom.field.imageField;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.zaldator.m18base.R;
import butterknife.internal.Utils;

public class ImageField_ViewBinding implements Unbinder
{
  @UiThread
  public ImageField_ViewBinding(final ImageField view, View source)
  {
    // Each lookup throws if the id is absent from the layout or the view has a different type, so
    // the layout must contain all six views.
    view.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", AppCompatTextView.class);
    view.ivRequire = Utils.findRequiredViewAsType(source, R.id.iv_require, "field 'ivRequire'", ImageView.class);
    view.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view.ivFolder = Utils.findRequiredViewAsType(source, R.id.iv_folder, "field 'ivFolder'", ImageView.class);
  }

  /**
   * Does nothing, and the fields keep their references.
   */
  @Override
  public void unbind()
  {
  }
}
