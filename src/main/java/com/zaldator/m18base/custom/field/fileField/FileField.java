/*
 * Shows a labelled file slot with folder, clear, download and loading icons, and keeps the shown
 * file id, name and any pending load in step with the current field right. Icon clicks are first
 * checked against fieldRight and then passed to the optional select, clear and download listeners.
 * startLoading begins a load: it shows the spinner and keeps the Disposable. setFile ends it: it
 * stores the result, drops the Disposable and reapplies the field right, so icon visibility and
 * text follow the new file. A fileId above zero marks a present file.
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
public class FileField extends RelativeLayout {

  /**
   * All seven views are filled by ButterKnife.bind in initView, so none can be used before the
   * constructor has run it.
   */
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
   * Zero means an empty slot; the clear and download icons and downloads are offered only when
   * this is above zero.
   */
  public long fileId = 0;
  public String fileName = "";
  /**
   * True from startLoading until the next setFile; while true, disposable holds the load that a
   * new load or a clear can cancel.
   */
  public boolean loading = false;
  public Disposable disposable = null;
  /**
   * Clicks on the folder and clear icons are ignored unless this is NORMAL.
   */
  public FieldRight fieldRight = FieldRight.NORMAL;

  public FileField(Context context) {
    this(context, null);
  }

  public FileField(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FileField(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Views must be inflated and bound before the attribute helpers style them, so initView runs
    // first.
    initView(context);
    initAttrs(context, attrs);
  }

  public final void initAttrs(Context context, AttributeSet attrs) {
    // A view made with only a Context has no attributes and keeps the layout's own label and
    // content styling.
    if (attrs != null) {
      LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
      ContentAttrHelper contentAttrHelper = new ContentAttrHelper(context, attrs);

      labelAttrHelper.apply(tvLabel);
      contentAttrHelper.apply(tvContent);
    }
  }

  public final void initView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_file_field, this, true);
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
    // Emptying through setFile with cancelable true disposes a load still in flight before the
    // slot is cleared, and only then is the listener told.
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
    // READ_ONLY still allows downloading; only CENSORED and HIDDEN block it.
    if (fieldRight == FieldRight.CENSORED || fieldRight == FieldRight.HIDDEN) {
      return;
    }

    // An empty slot (fileId 0) never reaches the listener.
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
   * Sets icon visibility, enabled state, background and the view's own visibility, then rewrites
   * the text. setFile calls it again after every file change. Example: NORMAL with fileId 42 shows
   * and enables clear and download, while fileId 0 hides both.
   */
  public void setFieldRight(@NonNull FieldRight fieldRight) {
    this.fieldRight = fieldRight;

    switch (fieldRight) {
      case READ_ONLY:
        ivFolder.setVisibility(VISIBLE);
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
      // Only the whole view is hidden; the icons keep their earlier state, and the text below is
      // still set.
      case HIDDEN:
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

    // Under CENSORED the name goes through DescFormat.censor; every other right shows it as is.
    tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor(fileName) : fileName);
    // Resets the scroll so the new text is shown from its start, not at the old offset.
    tvContent.scrollTo(0, 0);
  }

  /**
   * With cancelable true, a load still marked as loading is disposed; with false, its Disposable
   * is only released. Example: after startLoading(7, d), setFile(7, "x.pdf", false) leaves d
   * undisposed, hides the spinner and shows x.pdf.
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
   * INVISIBLE, unlike GONE, keeps the marker's space in the layout.
   */
  public void setRequire(boolean need) {
    ivRequire.setVisibility(need ? VISIBLE : INVISIBLE);
  }

  public SelectFileListener getOnSelectFileListener() {
    return selectFileListener;
  }

  public ClearFileListener getOnClearFileListener() {
    return clearFileListener;
  }

  public DownloadFileListener getOnDownloadFileListener() {
    return downloadFileListener;
  }

  public String getLabel() {
    return tvLabel.getText().toString();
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
   * Any earlier load still marked as loading is disposed, with no flag to skip it. fileId is
   * stored at once, so getFileId already returns it during the load, while the name stays empty
   * until setFile.
   */
  public void startLoading(long fileId, @NonNull Disposable disposable) {
    if (this.loading && this.disposable != null) {
      this.disposable.dispose();
    }
    this.fileId = fileId;
    this.fileName = "";
    this.disposable = disposable;
    this.loading = true;
    // Formats the empty name the same way setFieldRight would for the current right.
    tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor("") : "");
    tvContent.scrollTo(0, 0);

    // The spinner takes the place of the clear and download icons until setFile hides it and
    // reapplies the right.
    ivLoading.setVisibility(VISIBLE);
    ivClear.setVisibility(GONE);
    ivDownload.setVisibility(GONE);
  }

  /**
   * Called from the folder icon, and only while the right is NORMAL.
   */
  public interface SelectFileListener {
    void onSelect();
  }

  /**
   * Called after the slot has already been emptied and any pending load disposed.
   */
  public interface ClearFileListener {
    void onClear();
  }

  /**
   * Receives the current id, which is always above zero here, and the stored name.
   */
  public interface DownloadFileListener {
    void onDownload(long fileId, String fileName);
  }

}
