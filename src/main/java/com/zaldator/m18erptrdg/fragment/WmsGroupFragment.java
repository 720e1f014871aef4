/*
 * Shows one WMS barcode group: a header with location and barcode format, a list of captured rows,
 * and actions to add rows (typed in, or through a camera scanner), delete rows in a selection
 * mode, and upload the group. The fragment reads all data from the WmsScanContract presenter and
 * hands each user action back to it, and the WmsDataAdapter renders the presenter's list. Upload
 * runs through a save dialog: createSaveDialog builds it, then showSaveDialog opens it. The
 * dialog's date and user fields are kept in etDate and lfUser, with their pending values in the
 * views' tags, until dismissal clears them. The @Subscribe methods take lookup results and
 * saved-row events on the main thread, and the fragment posts WmsGroupRefreshEvent after saves and
 * uploads.
 */
package com.zaldator.m18erptrdg.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18base.custom.field.charTextField.CharTextFieldHorizontal;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.WmsDataAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.DialogCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.KeyboardUtils;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsDataSaveEvent;
import com.zaldator.m18mobile.WmsGroupRefreshEvent;
import com.zaldator.m18mobile.WmsScanContract;
import com.zaldator.m18mobile.WmsGroupView;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.WmsScanPresenter;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WmsGroupFragment extends BaseMobileFragment implements WmsGroupView {
  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  @BindView(R2.id.iv_add)
  public ImageView ivAdd;
  @BindView(R2.id.iv_scans)
  public ImageView ivScan;
  @BindView(R2.id.ctv_location)
  public CharTextFieldHorizontal ctvLocation;
  @BindView(R2.id.ctv_format_desc)
  public CharTextFieldHorizontal ctvFormatDesc;
  @BindView(R2.id.iv_upload)
  public AppCompatTextView ivUpload;
  @BindView(R2.id.iv_delete)
  public AppCompatTextView ivDelete;
  @BindView(R2.id.rv_wms_data)
  public RecyclerView rvWmsData;
  @BindView(R2.id.group_operate)
  public ConstraintLayout groupOperate;
  @BindView(R2.id.tv_select_all)
  public AppCompatTextView tvSelectAll;
  @BindView(R2.id.tv_unselect_all)
  public AppCompatTextView tvUnselectAll;
  @BindView(R2.id.group_select)
  public ConstraintLayout groupSelect;
  @BindView(R2.id.tv_delete)
  public AppCompatTextView tvDelete;
  @BindView(R2.id.tv_cancel_delete)
  public AppCompatTextView tvCancelDelete;
  @BindView(R2.id.operate_delete)
  public ConstraintLayout operateDelete;
  @BindView(R2.id.sv_bar_code)
  public SearchView svBarCode;

  /**
   * Built in initView from the presenter's group, field settings and row list; refreshView later
   * gives it a new group and list, and select mode toggles its checkboxes.
   */
  public WmsDataAdapter wmsDataAdapter;

  /**
   * Must be set through setPresenter before initView runs, because initView reads the location,
   * format, group and rows from it at once.
   */
  public WmsScanContract presenter;

  /**
   * etDate, lfUser and saveDialog are non-null only from createSaveDialog until the dialog is
   * dismissed. The date tag holds the pending date string, and the user tag holds the pending
   * LookupResult.
   */
  public TimeField etDate;
  public LookupField lfUser;
  public MaterialDialog saveDialog;

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_wms_group;
  }

  @Override
  public void initView() {
    ivBack.setOnClickListener(this::onBackClicked);
    tvTitle.setText(R.string.m18erptrdg_name_wms_data_capture_smart);
    ivAdd.setOnClickListener(this::onAddClicked);
    ivScan.setOnClickListener(this::onScanClicked);
    ctvLocation.setValue(presenter.getLocation()); //设置默认当前工作站 textview setting
    ctvFormatDesc.setValue(presenter.getFormatDesc()); // 条码格式

    ivUpload.setOnClickListener(this::onUploadClicked);
    ivDelete.setOnClickListener(this::onDeleteClicked);

    rvWmsData.setLayoutManager(new LinearLayoutManager(hostContext));
    wmsDataAdapter = new WmsDataAdapter(this, presenter.getGroup(),
        presenter.getFieldSettings(), presenter.getWmsDataList());
    try {
      // A binding failure is only logged, so initView goes on to wire the remaining listeners.
      wmsDataAdapter.bindToRecyclerView(rvWmsData);
    }catch (Exception e){
      Log.e("error", e.getMessage()+"  " +e.toString());
    }
    // The adapter handles clicks on views inside a row itself; a click on the whole row opens that
    // row's detail through onItemClicked.
    wmsDataAdapter.setOnItemChildClickListener(wmsDataAdapter);
    wmsDataAdapter.setOnItemClickListener(this::onItemClicked);

    tvSelectAll.setOnClickListener(this::onSelectAllClicked);
    tvUnselectAll.setOnClickListener(this::onUnselectAllClicked);
    tvDelete.setOnClickListener(this::onDeleteConfirmClicked);
    tvCancelDelete.setOnClickListener(this::onCancelDeleteClicked);

    //show at init
    if (presenter.isManualInput()) {
      // Both header icons get the same drawable, because onAddClicked and onScanClicked act alike:
      // they call addData in manual mode and open the camera scanner otherwise.
      ivAdd.setImageResource(R.drawable.m18base_ic_action_add);
      ivScan.setImageResource(R.drawable.m18base_ic_action_add);
    } else {
      ivAdd.setImageResource(R.drawable.m18base_ic_barcode);
      ivScan.setImageResource(R.drawable.m18base_ic_barcode);
    }

    //set edit text and linsteners
    svBarCode.getSearchEditor().setOnEditorActionListener(this::onSearchEditorAction);
    svBarCode.getSearchEditor().setOnFocusChangeListener(this::onSearchFocusChanged);
    //fix focus
    svBarCode.getSearchEditor().setFocusable(true);
    // Making the editor focusable in touch mode and requesting focus lets keyed input reach
    // onSearchEditorAction without a tap first.
    svBarCode.getSearchEditor().setFocusableInTouchMode(true);
    svBarCode.getSearchEditor().requestFocus();
  }

  @Override
  public WmsScanContract getPresenter() {
    return presenter;
  }

  public void setPresenter(WmsScanContract presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onUploadFinished(boolean uploaded, boolean partialFailed, LookupResult userResult) {
    refreshView();
    EventBus.getDefault().post(new WmsGroupRefreshEvent());
    String message;
    DialogCallback callback = null;
    if (uploaded) {
      message = getString(R.string.m18erptrdg_dialog_barcode_upload_succeed);
    } else if (partialFailed) {
      message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail);
    } else {
      message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail) +
          getString(R.string.m18erptrdg_message_upload_as_draft);
      callback = dialog -> saveAsDraft(userResult, dialog);
    }

    DialogBuilder dialogBuilder = new DialogBuilder();
    dialogBuilder.setTitleRes(R.string.m18erptrdg_dialog_complete_uploading);
    dialogBuilder.setContent(message);
    dialogBuilder.setPositiveButtonRes(R.string.m18base_btn_confirm, callback);
    if (!uploaded) {
      dialogBuilder.setNegativeButtonRes(R.string.m18base_btn_cancel);
    }
    dialogBuilder.show(this);
  }

  @Override
  public void showSelectAll() {
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
  }

  @Override
  public void openWmsData(int index, WmsData data) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("wmsData",data);
    bundle.putInt("wmsDataIndex",index);
    bundle.putParcelable("barcodeFormat",presenter.getBarcodeFormat());
    bundle.putInt("wmsGroupIndex", presenter.getGroupIndex());
    if (index != -1) {
      bundle.putString("groupUploaded",presenter.getGroupUploaded());
    }
    WmsDataFragment fragment = new WmsDataFragment();
    fragment.setArguments(bundle);
    fragment.setPresenter(new WmsScanPresenter(fragment));
    addChildFragment(fragment);
  }

  @Override
  public void refreshView() {
    ctvLocation.setValue(presenter.getLocation()); //default location value
    ctvFormatDesc.setValue(presenter.getFormatDesc());
    // The group is set before the new list, so the rows rebound by setNewData read the current
    // group.
    wmsDataAdapter.setGroup(presenter.getGroup());
    wmsDataAdapter.setNewData(presenter.getWmsDataList());
  }

  @Override
  public void onHiddenChanged(boolean isCurrentFragment) {
    super.onHiddenChanged(isCurrentFragment);
    if (!isCurrentFragment) {
      svBarCode.getSearchEditor().setFocusable(true);
      svBarCode.getSearchEditor().setFocusableInTouchMode(true);
      svBarCode.getSearchEditor().requestFocus();
    }
    refreshView();
  }

  private void onAddClicked(View v) {
    if (presenter.isManualInput()) {
      presenter.addData();
    } else {
      openScanner();
    }
  }

  private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
    // IME_NULL covers Enter from a hardware key. Blank input is ignored, but the keyboard is still
    // hidden and the event consumed. The field is cleared before the presenter sees the text, so
    // the next entry starts empty.
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
      String text = svBarCode.getSearchValue();
      if (!TextUtils.isEmpty(text)) {
        svBarCode.setSearchValue("");
        presenter.onBarcodeInput(text);
      }
      KeyboardUtils.hideKeyboard(hostContext, svBarCode);
      return true;
    }
    return false;
  }

  private void onSearchFocusChanged(View view, boolean isFocused) {
    // capture barcode scanner, so the search editor can be always focusable
    if (!isFocused) {
      svBarCode.getSearchEditor().setFocusable(true);
    }
  }

  private void onScanClicked(View v) {
    if (presenter.isManualInput()) {
      presenter.addData();
    } else {
      openScanner();
    }
  }

  private void onUploadClicked(View v) {
    uploadGroup();
  }

  private void onDeleteClicked(View v) {
    enterSelectMode();
  }

  /**
   * The adapter position doubles as the row index passed to the detail fragment.
   */
  private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
    openWmsData(position, wmsDataAdapter.getItem(position));
  }

  private void onSelectAllClicked(View v) {
    selectAll();
  }

  private void onUnselectAllClicked(View v) {
    clearSelection();
  }

  private void onDeleteConfirmClicked(View v) {
    deleteSelected();
  }

  private void onCancelDeleteClicked(View v) {
    exitSelectMode();
  }

  public final void enterSelectMode() {
    // The rows must be redrawn, because the checkboxes appear only when the adapter is checkable.
    groupSelect.setVisibility(View.VISIBLE);
    operateDelete.setVisibility(View.VISIBLE);
    wmsDataAdapter.setCheckable(true);
    wmsDataAdapter.notifyDataSetChanged();
  }

  public final void exitSelectMode() {
    groupSelect.setVisibility(View.GONE);
    operateDelete.setVisibility(View.GONE);
    wmsDataAdapter.setCheckable(false);
    wmsDataAdapter.notifyDataSetChanged();
  }

  public final void uploadGroup() {
    // With nothing left to upload, a snackbar is shown and no dialog is built.
    if (presenter.hasNoDataToUpload()) { // 没有未上传条码
      showSnackBar(R.string.m18erptrdg_no_data_to_upload);
    } else {
      createSaveDialog();
      showSaveDialog();
    }
  }

  /**
   * The dialog argument is not used; the draft upload reuses the user chosen for the failed
   * upload.
   */
  private void saveAsDraft(LookupResult userResult, MaterialDialog dialog) {
    presenter.uploadAsDraft(userResult);
  }

  private void onSaveDialogConfirmed(MaterialDialog dialog) {
    // The user comes from the lookup field's tag (the current user unless a lookup replaced it)
    // and is null if the tag was empty. The date is whatever the date field currently shows.
    LookupResult result = lfUser.getTag() != null
        ? (LookupResult) lfUser.getTag()
        : null;
    presenter.upload(etDate.getValue(), result); // 点击确认
    exitSelectMode();
  }

  //  save group 时对时间选择返回值
  private void onDateSelected(String date) {
    // Kept in the tag so showSaveDialog can restore it after the dialog is hidden for a user
    // lookup and shown again.
    etDate.setTag(date);
  }

  //for lookup field
  private void onUserLookupClicked(View v) {
    openSearchLoader(presenter.getUserLookup());
    // The dialog is hidden, not dismissed, so its fields survive the lookup. Dismissing it would
    // run clearDialogRefs, and onLookupSearchEvent would then find lfUser null and ignore the
    // result.
    saveDialog.hide();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLookupSearchEvent(ErrorInfo event) {
    // Only results this fragment requested (matched by its hashCode) are accepted, and only while
    // the save dialog still exists. The result becomes the user tag, and the dialog is reopened
    // showing its code.
    if (event.getSourceHash() == hashCode() && lfUser != null) {
      if ("wmsGroup.userId".equals(event.getKey())) {
        lfUser.setTag(event.getResult());
        showSaveDialog();
      }
    }
  }

  private void onSaveDialogDismissed(DialogInterface dialog) {
    // Once the refs are dropped, the next upload builds a fresh dialog with today's date and the
    // current user again.
    clearDialogRefs();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsDataSaveEvent(WmsDataSaveEvent event) {//wmsData保存后刷新界面
    // The presenter merges the saved row first, then the list is redrawn and other screens are
    // told to refresh.
    presenter.onWmsDataSaved(event);
    wmsDataAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(new WmsGroupRefreshEvent());
  }

  private void onBackClicked(View v) {
    handleBack();
    // The repository is refreshed after handleBack, so it reloads once this screen has been left.
    getConfig(WmsDataRepository.class).refresh(hostContext);
  }

  public final void openScanner() {
    // The scanner fragment, with its own ScannerPresenter, is added only if camera permission is
    // granted; otherwise only a snackbar appears.
    askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onPermissionGranted(List<String> granted) {
        WmsScannerFragment fragment = new WmsScannerFragment();
        fragment.setPresenter(new ScannerPresenter(fragment));
        addChildFragment(fragment);
      }

      @Override
      public void onPermissionDenied(List<String> denied) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  public final void clearSelection() {
    // The select-all and unselect-all buttons swap, so exactly one of them is visible; selectAll
    // does the reverse.
    presenter.setAllSelected(false);
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
    wmsDataAdapter.notifyDataSetChanged();
  }

  public final void deleteSelected() {
    // The presenter removes the checked rows; then the list is redrawn and select mode closed.
    presenter.deleteSelected();
    wmsDataAdapter.notifyDataSetChanged();
    exitSelectMode();
  }

  public final void selectAll() {
    presenter.setAllSelected(true);
    tvSelectAll.setVisibility(View.GONE);
    tvUnselectAll.setVisibility(View.VISIBLE);
    wmsDataAdapter.notifyDataSetChanged();
  }

  public final void showSaveDialog() {
    // This needs the tag to be a LookupResult; createSaveDialog seeds it with the current user.
    // For example, on first open the field shows the current user's code and the date field shows
    // today's date.
    if (lfUser != null) {
      lfUser.setValue(((LookupResult) lfUser.getTag()).getStCode()); // 点击 lookup field 后再回到这里， 查到的值设为编号
    }
    if (etDate != null) {
      etDate.setValue((String) etDate.getTag());
    }
    // The null check means nothing is shown if createSaveDialog has not run since the last
    // dismissal.
    if (saveDialog != null) {
      saveDialog.show();
    }
  }

  /**
   * Builds the upload dialog, titled with the group name. It hides the dialog's text line and
   * seeds the date and user tags that showSaveDialog copies into the fields.
   */
  public final void createSaveDialog() {
    String message = getString(R.string.m18erptrdg_message_upload_wms_group,
        presenter.getGroupName());
    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(message);
    builder.setCustomView(R.layout.m18erptrdg_dialog_save_wms_group, true);
    builder.setPositiveButton(getString(R.string.m18base_btn_confirm), this::onSaveDialogConfirmed);
    builder.setNegativeButton(getString(R.string.m18base_btn_cancel));

    saveDialog = builder.build(hostContext);

    View contentView = DialogCustomViewExtKt.getCustomView(saveDialog);
    AppCompatTextView tvContent = contentView.findViewById(R.id.tv_content);
    // 删除上传那空白， 显示当前上传日期
    tvContent.setVisibility(View.GONE);
    etDate = contentView.findViewById(R.id.tf_date);
    lfUser = contentView.findViewById(R.id.lf_user);

    // The default is today's date in yyyy-MM-dd format; the date picker overwrites it through
    // onDateSelected.
    etDate.setTag(DateUtil.getCurrentDate("yyyy-MM-dd")); //default, 设置当前日期
    etDate.setOnDateSelectListener(this::onDateSelected);

    LookupResult user = new LookupResult();
    // The default user is built from the logged-in user's id and code, not fetched through a
    // lookup.
    user.setStId(ModuleKeyUtils.getUserId());
    user.setStCode(ModuleKeyUtils.getUserCode());
    //默认显示当前用户
    lfUser.setTag(user);
    lfUser.setOnLookupListener(this::onUserLookupClicked);//点击查询user

    saveDialog.setOnDismissListener(this::onSaveDialogDismissed);
  }

  public final void clearDialogRefs() {
    saveDialog = null;
    lfUser = null;
    etDate = null;
  }
}
