/*
 * Shows the same file slot, with the same icons, listeners, field-right rules and loading flow,
 * and adds a measure step that limits label and content widths to fractions of the width on offer.
 * The attribute helpers are kept as fields so that each measure pass can read their width ratios.
 * A load runs from startLoading, which keeps the Disposable and shows the spinner, to setFile,
 * which releases or disposes it and reapplies the field right to refresh icons and text.
 */
package com.zaldator.m18base.custom.field.fileField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.FieldMovementMethod;
import com.zaldator.m18mobile.ResourceUtils;
import io.reactivex.disposables.Disposable;

@SuppressLint("ViewConstructor")
public class FileFieldHorizontal extends RelativeLayout {

  @BindView(R2.id.tv_label) public AppCompatTextView tvLabel;
  @BindView(R2.id.iv_require) public ImageView ivRequire;
  @BindView(R2.id.tv_content) public AppCompatTextView tvContent;
  @BindView(R2.id.iv_clear) public ImageView ivClear;
  @BindView(R2.id.iv_download) public ImageView ivDownload;
  @BindView(R2.id.iv_folder) public ImageView ivFolder;
  @BindView(R2.id.iv_loading) public ImageView ivLoading;

  public SelectFileListener selectFileListener;
  public ClearFileListener clearFileListener;
  public DownloadFileListener downloadFileListener;

  /**
   * Kept as fields so onMeasure can read their width ratios on every pass.
   */
  public LabelAttrHelper labelHelper;
  public ContentAttrHelper contentHelper;

  /**
   * Zero means no file; the clear and download icons appear only above zero.
   */
  public long fileId = 0;
  public String fileName = "";
  /**
   * True from startLoading until setFile; it decides whether a pending disposable gets disposed.
   */
  public boolean loading = false;
  public Disposable disposable = null;
  public FieldRight fieldRight = FieldRight.NORMAL;

  public FileFieldHorizontal(Context context) {
    this(context, null);
  }

  public FileFieldHorizontal(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Views are inflated and bound first because initAttrs styles the bound label and content.
   */
  public FileFieldHorizontal(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
    initAttrs(context, attrs);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    if (attrs != null) {
      labelHelper = new LabelAttrHelper(context, attrs);
      contentHelper = new ContentAttrHelper(context, attrs);

      labelHelper.apply(tvLabel);
      contentHelper.apply(tvContent);
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_file_field_horizontal, this, true);
    ButterKnife.bind(this, view);

    tvLabel.setMovementMethod(new FieldMovementMethod(this, tvLabel));
    tvContent.setMovementMethod(new FieldMovementMethod(this, tvContent));

    ivClear.setOnClickListener(this::onClearClick);
    ivFolder.setOnClickListener(this::onSelectClick);
    ivDownload.setOnClickListener(this::onDownloadClick);

    setBackgroundColor(getContext().getResources().getColor(R.color.white));
  }

  private void onClearClick(View v) {
    if (fieldRight != FieldRight.NORMAL) {
      return;
    }
    // Uses cancelable true so a load still running is disposed before the listener hears of the
    // clear.
    setFile(0, "", true);

    if (clearFileListener != null) {
      clearFileListener.onClear();
    }
  }

  private void onSelectClick(View v) {
    if (fieldRight != FieldRight.NORMAL) {
      return;
    }

    if (selectFileListener != null) {
      selectFileListener.onSelect();
    }
  }

  private void onDownloadClick(View v) {
    // READ_ONLY may still download; CENSORED and HIDDEN may not.
    if (fieldRight == FieldRight.CENSORED || fieldRight == FieldRight.HIDDEN) {
      return;
    }

    // Does nothing for an empty slot, where fileId is 0.
    if (downloadFileListener != null && fileId > 0) {
      downloadFileListener.onDownload(fileId, fileName);
    }
  }

  public FieldRight getFieldRight() {
    return fieldRight;
  }

  public long getFileId() {
    return fileId;
  }

  public CharSequence getText() {
    return tvContent.getText();
  }

  public void setLabel(String label) {
    tvLabel.setText(label);
  }

  /**
   * Applies the right to the icons, background and view visibility, then sets the text. Example:
   * CENSORED with fileId 5 shows the clear and download icons but disables all three, and shows
   * the censored name.
   */
  public void setFieldRight(@NonNull FieldRight fieldRight) {
    this.fieldRight = fieldRight;

    switch (fieldRight) {
      case READ_ONLY:
        ivClear.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivDownload.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivFolder.setEnabled(false);
        ivClear.setEnabled(false);
        ivDownload.setEnabled(true);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      case CENSORED:
        ivClear.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivDownload.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivFolder.setEnabled(false);
        ivClear.setEnabled(false);
        ivDownload.setEnabled(false);
        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
        setVisibility(VISIBLE);
        break;
      case HIDDEN:
        // Hides only the whole view; the icon states are left as they were.
        setVisibility(GONE);
        break;
      case NORMAL:
        ivClear.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivDownload.setVisibility(fileId > 0 ? VISIBLE : GONE);
        ivFolder.setEnabled(true);
        ivClear.setEnabled(true);
        ivDownload.setEnabled(true);
        setBackgroundResource(R.color.white);
        setVisibility(VISIBLE);
        break;
      default:
        break;
    }

    // The name is masked through DescFormat.censor only under CENSORED.
    tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor(fileName) : fileName);
    tvContent.scrollTo(0, 0);
  }

  /**
   * Ends any loading state. With cancelable true, a pending load is disposed; with false, it is
   * only released. Reapplying the current right then refreshes the icon visibility for the new
   * fileId and the shown text.
   */
  public void setFile(long fileId, String fileName, boolean cancelable) {
    if (cancelable && this.loading && disposable != null) {
      disposable.dispose();
    }

    this.fileId = fileId;
    this.fileName = fileName;
    disposable = null;
    loading = false;
    ivLoading.setVisibility(GONE);

    setFieldRight(fieldRight); //update content
  }

  /**
   * INVISIBLE keeps the marker's space, so the row does not shift.
   */
  public void setRequire(boolean need) {
    ivRequire.setVisibility(need ? VISIBLE : INVISIBLE);
  }

  public void setOnSelectFileListener(SelectFileListener selectFileListener) {
    this.selectFileListener = selectFileListener;
  }

  public void setOnClearFileListener(ClearFileListener clearFileListener) {
    this.clearFileListener = clearFileListener;
  }

  public void setOnDownloadFileListener(DownloadFileListener downloadFileListener) {
    this.downloadFileListener = downloadFileListener;
  }

  /**
   * Max widths are set before the parent measures, so the limits apply to this pass. Example: a
   * width of 900 with no label ratio gives a label limit of 0.33 × 900 = 297; a content ratio of
   * 0.5 limits content to 450, and with no content ratio the content limit is left unchanged.
   */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int size = MeasureSpec.getSize(widthMeasureSpec);
    // the attribute helpers only exist when the view was created with attributes
    tvLabel.setMaxWidth((int) ((labelHelper != null && labelHelper.getWidthRatio() > 0.0f ? labelHelper.getWidthRatio() : 0.33f) * size));
    if (contentHelper != null && contentHelper.getWidthRatio() > 0.0f) tvContent.setMaxWidth((int) (size * contentHelper.getWidthRatio()));
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public interface SelectFileListener {
    void onSelect();
  }

  public interface ClearFileListener {
    void onClear();
  }

  public interface DownloadFileListener {
    void onDownload(long fileId, String fileName);
  }

}
