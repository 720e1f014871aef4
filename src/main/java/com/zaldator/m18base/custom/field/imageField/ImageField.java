/*
 * Shows a labelled image taken from a server path, with buttons to clear it, download it and pick
 * a new one. loadImage builds a URL with ImageUrlUtils and hands it to Glide, and setFieldRight
 * decides which buttons show and respond from both the right and whether a path is set. imagePath
 * is the shared state: setFieldRight reads it, loadImage sets it before re-applying the right, and
 * a clear click resets it to null. Apart from clearing the picture, the buttons only report to
 * listeners set by the caller.
 */
package com.zaldator.m18base.custom.field.imageField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.zaldator.m18mobile.ImageUrlUtils;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.TextMovementMethod;

/**
 * 图片字段组件:包含图片 {@link ImageView}
 *
 */
@SuppressLint("ViewConstructor")
public class ImageField extends RelativeLayout{
  @BindView(R2.id.tv_label) public AppCompatTextView tvLabel;
  @BindView(R2.id.iv_require) public ImageView ivRequire;
  @BindView(R2.id.iv_image) public ImageView ivImage;
  @BindView(R2.id.iv_download) public ImageView ivDownload;
  @BindView(R2.id.iv_clear) public ImageView ivClear;
  @BindView(R2.id.iv_folder) public ImageView ivFolder;
  public FieldRight fieldRight = FieldRight.NORMAL;
  public OnClearImageListener clearListener;
  public OnDownloadImageListener downloadListener;
  public OnSelectImageListener selectListener;
  /**
   * Server path last passed to loadImage, or null after a clear click. A null or empty value means
   * no image.
   */
  public String imagePath;
  /**
   * URL built from the path. It is only assigned when a new non-empty path is loaded, so it keeps
   * its last value after a clear.
   */
  public String imageUrl;

  public ImageField(Context context) {
    this(context, null);
  }

  public ImageField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ImageField(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initView(context);
    initAttrs(context, attrs);
  }

  public final void initAttrs(final Context context, final AttributeSet attrs) {
    if (null != attrs) {
      final LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
      labelAttrHelper.applyTo(tvLabel);
    }
  }

  public final void initView(final Context context) {
    final View view = LayoutInflater.from(context)
                               .inflate(R.layout.m18base_view_image_field, this, true);
    ButterKnife.bind(this, view);

    tvLabel.setMovementMethod(new TextMovementMethod(this, tvLabel));
    ivClear.setOnClickListener(this::onClearClick);
    ivDownload.setOnClickListener(this::onDownloadClick);
    ivFolder.setOnClickListener(this::onFolderClick);

    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  /**
   * Returns the built URL rather than the path, and null before the first image load.
   */
  public CharSequence getText() {
    return imageUrl;
  }

  public void loadImage(@Nullable final String imagePath, @Nullable final String descHeader) {
    // An empty path clears the picture and re-applies the right so the clear and download buttons
    // hide.
    if (TextUtils.isEmpty(imagePath)) {
      ivImage.setImageDrawable(null);
      this.imagePath = imagePath;
      setFieldRight(fieldRight);
      return;
    }
    // Loading the same non-empty path again is skipped, so Glide does not refetch. A different
    // descHeader on its own does not trigger a reload either.
    if (!TextUtils.isEmpty(this.imagePath) && this.imagePath.equals(imagePath)) {
      return;
    }
    this.imagePath = imagePath;
    // The path must be stored before this call, since the right reads it to decide whether to show
    // the clear and download buttons.
    setFieldRight(fieldRight);
    this.imageUrl = ImageUrlUtils.buildUrl(descHeader, imagePath);
    final RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = Glide.with(this.getContext()).load(imageUrl);
    // The loading animation shows while Glide fetches, and the error drawable replaces it if the
    // request fails.
    requestBuilder.placeholder(R.drawable.m18base_anim_loading);
    requestBuilder.error(R.drawable.m18base_ic_error);
    requestBuilder.into(ivImage);
  }

  public void setFieldRight(@NonNull final FieldRight fieldRight) {
    this.fieldRight = fieldRight;
    // Clear and download are shown only when a path is set. NORMAL enables all three buttons on
    // white. READ_ONLY keeps download working but disables clear and folder on gray. CENSORED
    // disables all three on gray.
    switch (fieldRight) {
      case NORMAL:
        ivClear.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivDownload.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivFolder.setEnabled(true);
        ivClear.setEnabled(true);
        ivDownload.setEnabled(true);

        setBackgroundResource(R.color.white);
        setVisibility(VISIBLE);
        break;
      case READ_ONLY:
        ivClear.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivDownload.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivFolder.setEnabled(false);
        ivClear.setEnabled(false);
        ivDownload.setEnabled(true);

        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      case CENSORED:
        ivClear.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivDownload.setVisibility(!TextUtils.isEmpty(imagePath) ? VISIBLE : GONE);
        ivFolder.setEnabled(false);
        ivClear.setEnabled(false);
        ivDownload.setEnabled(false);

        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      // HIDDEN only hides the whole field and leaves the buttons as they were.
      case HIDDEN:
        setVisibility(GONE);
        break;
      default:
        break;
    }
  }

  public String getLabel() {
    return tvLabel.getText().toString();
  }

  public void setLabel(String label) {
    tvLabel.setText(label);
  }

  public void setOnClearImageListener(final OnClearImageListener listener) {
    this.clearListener = listener;
  }

  public void setOnDownloadImageListener(final OnDownloadImageListener listener) {
    this.downloadListener = listener;
  }

  public void setOnSelectImageListener(final OnSelectImageListener listener) {
    this.selectListener = listener;
  }

  public void setRequire(boolean require) {
    ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
  }

  /**
   * Clears the picture locally before notifying the listener. The button is disabled outside
   * NORMAL, so taps reach this method only under that right.
   */
  private void onClearClick(View view) {
    ivImage.setImageDrawable(null);
    ivDownload.setVisibility(GONE);
    ivClear.setVisibility(GONE);
    imagePath = null;
    if (null != clearListener) {
      clearListener.onClear();
    }
  }

  private void onDownloadClick(View view) {
    // Passes the stored server path, not the built URL, to the listener.
    if (!TextUtils.isEmpty(imagePath) && null != downloadListener) {
      downloadListener.onDownload(imagePath);
    }
  }

  private void onFolderClick(View view) {
    // The folder button only asks the listener to pick an image, and the view itself loads nothing
    // here.
    if (null != selectListener) {
      selectListener.onSelect();
    }
  }

  public interface OnClearImageListener {
    void onClear();
  }

  public interface OnDownloadImageListener {
    void onDownload(String serverPath);
  }

  public interface OnSelectImageListener {
    void onSelect();
  }
}
