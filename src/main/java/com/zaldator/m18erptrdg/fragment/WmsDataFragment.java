/*
 * Shows one WMS data record: location and format, up to five display lines, a product photo, scan
 * progress and a list of editable fields, all read from a WmsScanView presenter. The presenter is
 * set through setPresenter before initViews. initViews wires the listeners and the field adapter,
 * then calls refreshView, which fills every view and goes on to refreshScanInfo and
 * updateDisplayTexts. Save, back, scan, file, image and rich-text actions are passed to the
 * presenter or start other screens. Their results return through onActivityResult, a StorageFacade
 * callback, or EventBus events on the main thread filtered by 1003 or by this fragment's hashCode.
 */
package com.zaldator.m18erptrdg.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.imagepicker.bean.ImageItem;
import com.luck.picture.lib.PictureSelector;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18base.custom.field.charTextField.CharTextFieldHorizontal;
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.WmsDataDisplayAdapter;
import com.zaldator.m18erptrdg.adapter.WmsDataFieldAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.custom.WmsDisplayView;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.WmsScanView;
import com.zaldator.m18mobile.OnSingleClickListener;
import com.zaldator.m18mobile.ScanHostView;
import com.zaldator.m18mobile.WmsScanEvent;
import com.zaldator.m18mobile.BaseMvpFragment;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.WmsLookupSearchEvent;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.UriSelectRequest;
import com.zaldator.m18mobile.StorageFacade;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.ImageLoader;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.zaldator.m18mobile.HtmlSavedEvent;
import androidx.core.content.ContextCompat;
import com.zaldator.m18mobile.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * fragment与页面对应，管理页面显示逻辑
 * presenter中才有数据，所以fragment调用presenter的方法改变且获取数据，fragment再将数据更新至页面
 */
public class WmsDataFragment extends BaseMvpFragment implements ScanHostView {

  /**
   * These views are bound by id from the layout. refreshView and refreshScanInfo rewrite them from
   * the presenter each time they run.
   */
  @BindView(R2.id.iv_back) public ImageView ivBack;
  @BindView(R2.id.tv_title) public TextView tvTitle;
  @BindView(R2.id.iv_save) public AppCompatImageView ivSave;

  @BindView(R2.id.ctv_location) public CharTextFieldHorizontal ctvLocation;
  @BindView(R2.id.ctv_format_desc) public CharTextFieldHorizontal ctvFormatDesc;
  /**
   * Five fixed slots for the first five display values; updateDisplayTexts hides any slot whose
   * text is empty.
   */
  @BindView(R2.id.tv_display_1) public AppCompatTextView tvDisplay1;
  @BindView(R2.id.tv_display_2) public AppCompatTextView tvDisplay2;
  @BindView(R2.id.tv_display_3) public AppCompatTextView tvDisplay3;
  @BindView(R2.id.tv_display_4) public AppCompatTextView tvDisplay4;
  @BindView(R2.id.tv_display_5) public AppCompatTextView tvDisplay5;

  @BindView(R2.id.iv_pro_photo) public AppCompatImageView ivProPhoto;
  @BindView(R2.id.ctv_scanned) public CharTextFieldHorizontal ctvScanned;
  @BindView(R2.id.ctv_finalized) public CharTextFieldHorizontal ctvFinalized;
  @BindView(R2.id.ctv_qty) public CharTextFieldHorizontal ctvQty;
  @BindView(R2.id.ctv_unit) public CharTextFieldHorizontal ctvUnit;

  @BindView(R2.id.rv_field) public RecyclerView rvField;
  @BindView(R2.id.view_display) public WmsDisplayView viewDisplay;

  /**
   * The source of all data shown here. It must be set before initViews, because initViews hands it
   * to the field adapter and refreshView reads it at once.
   */
  public WmsScanView presenter;
  public WmsDataFieldAdapter fieldAdapter;
  /**
   * Holds the field name between selectFieldImage and onActivityResult, because the picker result
   * does not carry it. Null means no image request is pending.
   */
  public String pendingFieldName;

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_wms_data;
  }

  /**
   * Reads the values in the iteration order of the presenter's map. With seven values, the first
   * five fill the slots and two remain, so the fifth slot gets " [More]" appended. With three
   * values, slots four and five get empty text and are hidden.
   */
  public final void updateDisplayTexts() {
    // 依次取前五项展示，超过五项时在第五项后附加“更多”入口
    Map<String, String> ordered = presenter.getDisplayValues();
    String text1 = "", text2 = "", text3 = "", text4 = "", text5 = "";
    java.util.Iterator<String> it = ordered.values().iterator();
    if (it.hasNext()) {
      text1 = it.next();
    }
    if (it.hasNext()) {
      text2 = it.next();
    }
    if (it.hasNext()) {
      text3 = it.next();
    }
    if (it.hasNext()) {
      text4 = it.next();
    }
    if (it.hasNext()) {
      text5 = it.next();
    }

    tvDisplay1.setText(text1);
    tvDisplay2.setText(text2);
    tvDisplay3.setText(text3);
    tvDisplay4.setText(text4);
    tvDisplay5.setText(text5);
    tvDisplay1.setVisibility(!TextUtils.isEmpty(text1) ? View.VISIBLE : View.GONE);
    tvDisplay2.setVisibility(!TextUtils.isEmpty(text2) ? View.VISIBLE : View.GONE);
    tvDisplay3.setVisibility(!TextUtils.isEmpty(text3) ? View.VISIBLE : View.GONE);
    tvDisplay4.setVisibility(!TextUtils.isEmpty(text4) ? View.VISIBLE : View.GONE);
    tvDisplay5.setVisibility(TextUtils.isEmpty(text5) ? View.GONE : View.VISIBLE);

    // 如果还有更多数据，则在第五项文本后附加可点击的“更多”链接
    if (it.hasNext()) {
      // The colour span and the clickable span cover the same range, from the opening bracket to
      // the end. Only "[More]" reacts to taps, and the fifth value stays plain.
      int colorLink = ContextCompat.getColor(hostContext, R.color.colorPrimary);
      CharacterStyle linkSpan = CharacterStyle.wrap(new ForegroundColorSpan(colorLink));
      ClickableSpan clickable = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          showMoreDialog();
        }
      };
      android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
      sb.append(text5);
      sb.append(" ");
      int start = sb.length();
      sb.append("[");
      sb.append(getString(R.string.m18erptrdg_label_more));
      sb.append("]");
      int end = sb.length();
      sb.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      sb.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvDisplay5.setText(sb);
      // Without LinkMovementMethod the ClickableSpan would be drawn, but taps would never reach
      // showMoreDialog.
      tvDisplay5.setMovementMethod(LinkMovementMethod.getInstance());
      // 可见性沿用上面第五项的非空规则
    }
  }

  /**
   * Lists every display item from the presenter in a vertical dialog list, not only the five shown
   * inline.
   */
  public final void showMoreDialog() {
    WmsDataDisplayAdapter adapter = new WmsDataDisplayAdapter(presenter.getDisplayItems());
    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(R.string.m18erptrdg_label_more);
    builder.setAdapter(adapter, new LinearLayoutManager(hostContext));
    builder.build(hostContext).show();
  }

  /**
   * A null or empty photo path shows the default item drawable. Otherwise the path is joined to
   * the module's base URL and passed to ImageLoader together with the same drawable.
   */
  private void loadProPhoto(String photo) {
    if (TextUtils.isEmpty(photo)) {
      ivProPhoto.setImageResource(R.drawable.m18erptrdg_ic_default_item);
    } else {
      String url = UrlUtils.getFullUrl(ModuleKeyUtils.getBaseUrl(), photo);
      ImageLoader.load(hostContext, ivProPhoto, url, R.drawable.m18erptrdg_ic_default_item);
    }
  }

  @Override
  @SuppressLint("UseCompatLoadingForDrawables")
  public void initViews() {
    ivBack.setOnClickListener(this::onBackClicked);
    tvTitle.setText(R.string.m18erptrdg_name_wms_data_capture);
    ivSave.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        doSave();
      }
    });

    // 设置RecyclerView的布局管理器、分割线、适配器、嵌套滚动与动画
    LinearLayoutManager manager = new LinearLayoutManager(hostContext);
    rvField.setLayoutManager(manager);
    DividerItemDecoration decoration = new DividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL);
    decoration.setDrawable(getResources().getDrawable(R.drawable.m18erptrdg_decoration_field));

    rvField.addItemDecoration(decoration);
    // The adapter must exist before refreshView runs at the end of this method, because
    // refreshView calls setNewData on it.
    fieldAdapter = new WmsDataFieldAdapter(this, presenter, null);
    fieldAdapter.bindToRecyclerView(rvField);
    rvField.setNestedScrollingEnabled(false);
    // With change animations off, a changed row is redrawn in place instead of cross-faded.
    if(rvField.getItemAnimator() != null) {
      ((SimpleItemAnimator)rvField.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    refreshView();
  }

  public void refreshView() {
    // Save is offered only while the presenter reports the record as editable.
    ivSave.setVisibility(presenter.isEditable() ? View.VISIBLE : View.GONE);
    ctvLocation.setValue(presenter.getLocation());
    ctvFormatDesc.setValue(presenter.getFormatDesc());
    fieldAdapter.setNewData(presenter.getFields());
    // Arrays.toString gives "[null]" only for a one-element array holding null, and that case
    // becomes a single space. A null array gives "null" and is passed on unchanged.
    if (Arrays.toString(presenter.getDisplays()).equals("[null]")) {
      viewDisplay.setDisplays(new String[]{" "});
    } else {
      viewDisplay.setDisplays(presenter.getDisplays());
    }
    refreshScanInfo();
  }

  @Override
  public void refreshField(AppSettingFooter footer) {
    fieldAdapter.refreshItem(footer);
  }

  @Override
  public void selectFieldFile(AppSettingFooter footer) {
    // Opens the storage picker. The chosen Uri is handed to setFieldImage for this footer.
    UriSelectRequest request = StorageFacade.newSelectRequest(hostContext);
    request.setOnSelectedListener(uri -> setFieldImage(footer, uri));
    request.start();
  }

  @Override
  public void showProPhoto(String photo) {
    // 通过post在主线程中加载图片
    ivProPhoto.post(() -> {
      loadProPhoto(photo);
    });
  }

  @Override
  public void selectFieldImage(AppSettingFooter footer) {
    pendingFieldName = footer.getFieldName();
    // Request code 257 must match the check in onActivityResult, which ignores every other code.
    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 257);
  }

  @Override
  public void openRichEditor(AppSettingFooter footer) {
    Intent intent = new Intent(getContext(), RichEditorActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("fieldName", footer.getFieldName());
    bundle.putString("title", footer.getFieldLabel());
    // Only a non-empty description is passed as the initial html. onSavedHtmlEvent later matches
    // results by the same field name.
    if (!TextUtils.isEmpty(footer.getdDesc())) {
      bundle.putString("html", footer.getdDesc());
    }
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onSaveSuccess(boolean close) {
    // 带动画效果展示页面退出
    getContentView().animate().scaleY(0).setDuration(500).withEndAction(()->{
      resetScaleY();
    }).setListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
      }
      @Override public void onAnimationEnd(Animator animation) {
        onExitAnimationEnd();
      }
      @Override public void onAnimationCancel(Animator animation) {
        onExitAnimationEnd();
      }
      @Override public void onAnimationRepeat(Animator animation) {
      }
    });
    showSnackBar(R.string.m18erptrdg_message_save_success);
  }

  /**
   * Leaving through handleBack means the barcode-changed check still applies after a save.
   */
  public void onExitAnimationEnd() {
    handleBack();
  }

  private void resetScaleY() {
    getContentView().setScaleY(1);
  }

  /**
   * Back goes through handleBack so the barcode-changed check also applies here.
   */
  private void onBackClicked(View v) {
    handleBack();
  }

  public final void doSave() {
    presenter.save();
  }

  @Override
  public WmsScanView getPresenter() {
    return presenter;
  }

  public void setPresenter(WmsScanView presenter) {
    this.presenter = presenter;
  }

  @Override
  public void refreshScanInfo() {
    // Also refreshes the inline display texts. The scanned and finalized rows share one visibility
    // rule taken from showScanProgress.
    updateDisplayTexts();
    ctvScanned.setValue(presenter.getScanned());
    ctvFinalized.setValue(presenter.getFinalized());
    ctvQty.setValue(presenter.getQty());
    ctvUnit.setValue(presenter.getUnit());
    // 更新可见性
    ctvScanned.setVisibility(presenter.showScanProgress() ? View.VISIBLE : View.GONE);
    ctvFinalized.setVisibility(presenter.showScanProgress() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void startInputScanner() {
    // A group already in TICK status only gets a toast, and no scanner opens.
    if(presenter.getGroup().getStatus() == WmsGroup.Status.TICK) {
      Toast.makeText(hostContext, R.string.m18erptrdg_message_upload_over, Toast.LENGTH_SHORT).show();
      return;
    }

    // The scanner opens only once camera permission is granted; a refusal shows a snackbar and
    // nothing else. The local ScannerPresenter belongs to the new scanner fragment and is separate
    // from this fragment's presenter field.
    askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onGranted(List<String> permissions) {
        WmsInputScannerFragment fragment = new WmsInputScannerFragment();
        ScannerPresenter presenter = new ScannerPresenter(fragment);
        Bundle bundle = new Bundle();
        // The scanner carries 1003 back in its scan events. onWmsScanEvent ignores every
        // other number, so both places must change together.
        bundle.putInt("wmsScanNum", 1003);
        fragment.setArguments(bundle);
        fragment.setPresenter(presenter);
        addFragment(fragment);
      }

      @Override
      public void onDenied(List<String> permissions) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  @Override
  public boolean handleBack() {
    // When the barcode has changed, a confirm dialog is shown and true reports the back press as
    // handled. Confirm leaves via exitWithoutWarning; Cancel closes the dialog and stays on this
    // screen.
    if(presenter.isBarcodeChanged()) {
      DialogBuilder builder = new DialogBuilder();
      builder.setMessage(R.string.m18erptrdg_warning_for_wms_barcode_changed);
      builder.setPositiveButton(R.string.m18base_btn_confirm, this::exitWithoutWarning);
      builder.setNegativeButton(R.string.m18base_btn_cancel);
      builder.show(this);
      return true;
    }
    return super.handleBack();
  }

  /**
   * Calls the superclass directly to skip this class's barcode-changed check, which would
   * otherwise show the same dialog again.
   */
  private void exitWithoutWarning(@NonNull MaterialDialog dialog) {
    super.handleBack();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSavedHtmlEvent(HtmlSavedEvent event) {
    // Looks up the footer by the event's field name and passes the same html as both values to
    // updateHtml. It then redraws only that row.
    String fieldName = event.getFieldName();
    AppSettingFooter item = getPresenter().getFooter(fieldName);
    getPresenter().updateHtml(item, event.getHtml(), event.getHtml());
    refreshField(item);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLookupSearchEvent(WmsLookupSearchEvent event) {
    // Only events tagged with this fragment's hashCode or with 1003 reach the presenter; all
    // others are ignored.
    if(event.getId() == this.hashCode()) {         //传入this对象当ID
      presenter.onLookupSearch(event);
    }

    if(event.getId() == 1003L) {                  //1003为编码
      presenter.onLookupSearch(event);
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsScanEvent(WmsScanEvent event) {
    // Only scan events carrying 1003, the number given to the scanner in startInputScanner, reach
    // the presenter.
    if(event.getScanNum() == 1003) {
      presenter.onBarcodeScanned(event.getCode());
    }
  }

  private void setFieldImage(AppSettingFooter item, Uri result) {
    // Reads the selected Uri's content through StorageFacade and stores it as the value of the
    // footer's field.
    presenter.setFieldContent(item.getFieldName(), StorageFacade.getContent(this.hostContext, result));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles only request 257 that has data and a pending field name. Every picked entry is
    // copied into an ImageItem, but only the first is sent to the presenter. pendingFieldName is
    // cleared only when at least one item was found. The superclass call runs for every result.
    if (requestCode == 257 && data != null && pendingFieldName != null) {
      List<LocalMedia> results = PictureSelector.obtainMultipleResult(data);
      List<ImageItem> imageItems = new ArrayList<>();
      for (LocalMedia localMedia : results) {
        ImageItem item = new ImageItem();
        item.name = (localMedia.getFileName());
        item.path = (localMedia.getPath());
        item.mimeType = (localMedia.getMimeType());
        item.width = (localMedia.getWidth());
        item.height = (localMedia.getHeight());
        item.addTime = (localMedia.getDateAddedTime());
        item.size = (localMedia.getSize());
        item.uri = (Uri.parse(localMedia.getPath()));
        imageItems.add(item);
      }
      if (!imageItems.isEmpty()) {
        getPresenter().addFieldImage(pendingFieldName, imageItems.get(0));
        pendingFieldName = null;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
