/*
 * Drives the main WMS data capture screen. The user picks a business entity, a location and a
 * target, manages the list of captured groups, uploads or deletes them in batches, and switches
 * between online and offline work and between phone and PDA input. The fragment holds almost no
 * data itself: view clicks and EventBus events are passed to the BasicPresenter, which calls back
 * through BasicView methods such as refreshData, refreshTarget and onUploadResult. Shared state
 * ties the flows together. addMode decides whether a lookup or scan result counts as a target or a
 * location. operateMode drives the adapter and the toolbar. The upload dialog fields are shared by
 * showUploadDialog, restoreLookupState, onLookupSearchEvent and clearDialogs.
 */
package com.zaldator.m18erptrdg.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.BasicGroupAdapter;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.LanguageProvider;
import com.zaldator.m18mobile.OfflineQueryStore;
import com.zaldator.m18mobile.BasicPresenter;
import com.zaldator.m18mobile.QueryFinishedEvent;
import com.zaldator.m18mobile.BasicView;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.DialogCallback;
import com.zaldator.m18mobile.OnSingleClickListener;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsGroupRefreshEvent;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.WmsScanEvent;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.BusinessEntityLookup;
import com.zaldator.m18mobile.WmsLocationSearchEvent;
import com.zaldator.m18mobile.WmsDataCapturePresenter;
import com.zaldator.m18mobile.FormatSearchConfig;
import com.zaldator.m18mobile.WmsLookupSearchEvent;
import com.zaldator.m18mobile.WmsGroupPresenter;
import com.zaldator.m18mobile.WmsScanUtils;
import com.zaldator.m18mobile.WmsScannerEvent;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.DeviceTypeUtil;
import com.zaldator.m18networks.networkSetting.model.RxOnError;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasicFragment extends BaseHomeFragment implements BasicView {

  @BindView(R2.id.btn_method_manual)
  public RadioButton btnMethodManual;
  @BindView(R2.id.btn_method_scan)
  public RadioButton btnMethodScan;
  @BindView(R2.id.btn_offline)
  public RadioButton btnOffline;
  @BindView(R2.id.btn_online)
  public RadioButton btnOnline;
  @BindView(R2.id.device)
  public RadioGroup device;
  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;
  @BindView(R2.id.group_select)
  public ConstraintLayout groupSelect;
  @BindView(R2.id.iv_add)
  public AppCompatImageView ivAdd;
  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.iv_delete)
  public AppCompatTextView ivDelete;
  @BindView(R2.id.iv_scan)
  public AppCompatImageView ivScan;
  @BindView(R2.id.iv_upload)
  public AppCompatTextView ivUpload;
  @BindView(R2.id.lf_location)
  public LookupField lfLocation;
  @BindView(R2.id.lf_target)
  public LookupField lfTarget;
  @BindView(R2.id.lk_business_entity)
  public LookupFieldHorizontal lkBusinessEntity;
  @BindView(R2.id.operate_delete)
  public ConstraintLayout operateDelete;
  @BindView(R2.id.operate_upload)
  public ConstraintLayout operateUpload;
  @BindView(R2.id.pda)
  public RadioButton pda;
  @BindView(R2.id.phone)
  public RadioButton phone;
  /**
   * Supplied through setPresenter, or created by initView as a WmsDataCapturePresenter when still
   * null; nearly every handler below calls it, so it must exist before any listener fires.
   */
  public BasicPresenter presenter;
  @BindView(R2.id.radio_input_method)
  public RadioGroup radioInputMethod;
  @BindView(R2.id.radio_line_type)
  public RadioGroup radioLineType;
  @BindView(R2.id.rv_wms_group)
  public RecyclerView rvWmsGroup;
  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;
  @BindView(R2.id.tv_cancel_delete)
  public AppCompatTextView tvCancelDelete;
  @BindView(R2.id.tv_cancel_upload)
  public AppCompatTextView tvCancelUpload;
  @BindView(R2.id.tv_delete)
  public AppCompatTextView tvDelete;
  @BindView(R2.id.tv_delete_uploaded)
  public AppCompatTextView tvDeleteUploaded;
  @BindView(R2.id.tv_select_all)
  public AppCompatTextView tvSelectAll;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;
  @BindView(R2.id.tv_unselect_all)
  public AppCompatTextView tvUnselectAll;
  @BindView(R2.id.tv_upload)
  public AppCompatTextView tvUpload;
  // upload part
  public MaterialDialog dialog;
  /**
   * Built by showUploadDialog from the dialog's custom view. Its tag holds the chosen date string,
   * which is today in yyyy-MM-dd form until the user picks another, and confirmWmsGroupSave reads
   * the displayed value.
   */
  public TimeField dateField;
  /**
   * Its tag holds the chosen user as a LookupResult, starting as the logged-in user; clearDialogs
   * sets this field back to null once the dialog is dismissed, which is why the handlers that
   * touch it check for null first.
   */
  public LookupField userField;
  /**
   * Set true by the target handlers and false by the location handlers, and stays null until one
   * of them runs; onWmsLocationSearchEvent and onWmsScanEvent read it to decide whether a search
   * result counts as a target or a location.
   */
  public Boolean addMode;
  public BasicGroupAdapter groupAdapter;
  /**
   * Shared with the adapter through setMode and with presenter.setAllSelected, so selection
   * applies to the current mode; onFragmentVisible also reads it to keep the upload and delete
   * icons hidden outside NORMAL.
   */
  public WmsDataCaptureFragment.OperateMode operateMode = WmsDataCaptureFragment.OperateMode.NORMAL;

  /**
   * Runs only when the user confirms the business entity prompt from confirmBusinessEntityChange;
   * the location result from the same search travels with the entity.
   */
  private void applyBusinessEntityChange(BusinessEntity businessEntity,
      WmsLookupResult result, MaterialDialog dialog) {
    presenter.changeBusinessEntity(businessEntity, result);
  }

  private void applyLocationChange(WmsLookupResult result, MaterialDialog dialog) {
    presenter.changeLocation(result);
  }

  /**
   * Positive callback of the offline prompt in switchOnlineMode, passing true as the second
   * argument where revertOfflineSwitch passes false.
   */
  private void applyOfflineSwitch(MaterialDialog dialog) {
    presenter.switchLineMode(false, true);
  }

  /**
   * Cancel callback of the offline prompt. With no stored download time, for example an empty
   * string, checking btnOnline fires onLineTypeChanged and so switchOnlineMode(true); with a
   * stored time the screen stays offline without the confirm path's second flag.
   */
  private void revertOfflineSwitch(String date, MaterialDialog dialog) {
    if (TextUtils.isEmpty(date)) {
      btnOnline.setChecked(true);
    } else {
      presenter.switchLineMode(false, false);
    }
  }

  /**
   * Confirm callback from onUploadResult, offered only when some groups failed; it sends just
   * those groups again as drafts with the same date and user as the first attempt.
   */
  private void retryUpload(String date, LookupResult user, List<WmsGroup> failedGroups,
      MaterialDialog dialog) {
    presenter.uploadAsDraft(date, user, failedGroups);
  }

  /**
   * Sets the query info in memory for WmsScanUtils and also persists it, so an offline refreshData
   * can later restore the same value from OfflineQueryStore.
   */
  private void saveQueryInfo(String queryDate) throws Exception {
    WmsScanUtils.setQueryInfo(queryDate);
    OfflineQueryStore.saveQueryInfo(getContext(), queryDate);
  }

  /**
   * The user tag may be null if the user was cleared, and the null is passed on as is. The date
   * comes from the field's displayed value, which restoreLookupState copies from the tag. The
   * screen then leaves upload mode.
   */
  private void confirmWmsGroupSave(MaterialDialog dialog) {
    LookupResult userCode = null;
    if (userField.getTag() != null) {
      userCode = (LookupResult) userField.getTag();
    }
    presenter.uploadGroups(dateField.getValue(), userCode);
    resetToNormal();
  }

  /**
   * The adapter is redrawn after the presenter removes the selected groups, then the screen leaves
   * delete mode.
   */
  public final void deleteSelectedGroups() {
    presenter.deleteSelectedGroups();
    groupAdapter.notifyDataSetChanged();
    resetToNormal();
  }

  /**
   * Unlike deleteSelectedGroups this keeps delete mode active, so the user can keep deleting after
   * clearing uploaded groups.
   */
  public final void deleteUploadedGroups() {
    presenter.deleteUploadedGroups();
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * Only the tag changes here; restoreLookupState later copies the tag into the displayed value.
   */
  private void setDateTag(String date) {
    dateField.setTag(date);
  }

  /**
   * The dialog is hidden, not dismissed, so the dismiss listener does not clear the fields; the
   * chosen user comes back through onLookupSearchEvent, which shows the dialog again via
   * restoreLookupState.
   */
  private void onUserLookupClicked(View v) {
    openLookup(presenter.getUserLookup());
    dialog.hide();
  }

  /**
   * Fires on dismissal only, not on the hide in onUserLookupClicked.
   */
  private void onDialogDismissed(DialogInterface dialogInterface) {
    clearDialogs();
  }

  private void onBackClicked(View v) {
    onBackPressed();
  }

  /**
   * addMode is cleared first so the location search event that follows updates the location rather
   * than the target.
   */
  private void onLocationLookupClicked(View v) {
    addMode = false;
    openInputPage();
  }

  /**
   * A check on R.id.phone selects phone input; any other id in the group selects PDA.
   */
  private void onInputDeviceChanged(RadioGroup group, int resId) {
    applyInputDevice(resId == R.id.phone);
  }

  private void onGroupCardClicked(int pos) {
    openGroupFragment(false, pos);
  }

  private void onFilterClicked(View v) {
    toggleFilterMenu();
  }

  private void onBusinessEntityClicked(View v) {
    showEntitySelector();
  }

  /**
   * Opens the input scanner, which reports with scan number 1001; with addMode false,
   * onWmsScanEvent treats the scanned text as a location.
   */
  private void onLocationCardClicked(int pos) {
    addMode = false;
    openWmsInputScanner();
  }

  /**
   * Typed text is searched with the same false flag that addMode now holds.
   */
  private void onLocationInput(String text) {
    addMode = false;
    presenter.searchLocation(text, false);
  }

  private void onAddClicked(View v) {
    addGroupIfTargetSet();
  }

  /**
   * addMode is set before the lookup opens so its result is handled as a target.
   */
  private void onTargetClicked(View v) {
    addMode = true;
    openTransferPage();
  }

  private void onTargetCardClicked(int pos) {
    addMode = true;
    openWmsInputScanner();
  }

  /**
   * Typed text is searched with true, matching addMode, so the result is applied as a target.
   */
  private void onTargetInput(String text) {
    addMode = true;
    presenter.searchLocation(text, true);
  }

  /**
   * Any checked id other than the manual button is treated as scan.
   */
  private void onInputMethodChanged(RadioGroup group, int resId) {
    applyInputMethod(resId == btnMethodManual.getId() ? "manual" : "scan");
  }

  /**
   * Any checked id other than btn_online means offline, which opens the confirmation in
   * switchOnlineMode.
   */
  private void onLineTypeChanged(RadioGroup group, int radioButtonId) {
    switchOnlineMode(radioButtonId == R.id.btn_online);
  }

  /**
   * Positive callback of the exit warning: the presenter's data is cleared, then onBackPressed
   * runs again and checks canExit once more.
   */
  private void confirmExit(MaterialDialog dialog) {
    presenter.clearAll();
    onBackPressed();
  }

  /**
   * Builds the upload dialog without showing it. The content text is hidden, the date tag defaults
   * to today, and the user tag defaults to the logged-in user's id and code. Dismissal drops all
   * three references through clearDialogs.
   */
  public final void showUploadDialog() {
    DialogBuilder dialogBuilder = new DialogBuilder();
    dialogBuilder.setTitleRes(R.string.m18erptrdg_title_upload_wms_data);
    dialogBuilder.setCustomView(R.layout.m18erptrdg_dialog_save_wms_group, true);
    dialogBuilder.setPositive(R.string.m18base_btn_confirm, this::confirmWmsGroupSave);
    dialogBuilder.setNegativeText(getString(R.string.m18base_btn_cancel));

    dialog = dialogBuilder.build(hostContext);

    View dialogView = DialogCustomViewExtKt.getCustomView(dialog);

    AppCompatTextView tvContent = dialogView.findViewById(R.id.tv_content);
    tvContent.setVisibility(View.GONE);
    dateField = dialogView.findViewById(R.id.tf_date);
    userField = dialogView.findViewById(R.id.lf_user);

    dateField.setTag(DateUtil.getCurrentDate("yyyy-MM-dd"));
    dateField.setOnDateSelectListener(date -> setDateTag(date));

    LookupResult appResult = new LookupResult();
    appResult.setStId(ModuleKeyUtils.getUserId());
    appResult.setStCode(ModuleKeyUtils.getUserCode());

    userField.setTag(appResult);
    userField.setOnLookupListener(this::onUserLookupClicked);
    dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
  }

  /**
   * After this, restoreLookupState and onLookupSearchEvent skip the dialog, and a later upload
   * must build a new one through showUploadDialog.
   */
  public final void clearDialogs() {
    dialog = null;
    userField = null;
    dateField = null;
  }

  /**
   * A null or empty target code shows a toast and adds nothing.
   */
  public void addGroupIfTargetSet() {
    if (lfTarget.getValue() == null || lfTarget.getValue().isEmpty()) {
      Toast.makeText(hostContext, R.string.m18erptrdg_choose_label_target, Toast.LENGTH_SHORT)
          .show();
    } else {
      presenter.addGroup();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_basic;
  }

  @Override
  public BasicPresenter getPresenter() {
    return presenter;
  }

  /**
   * Uses this fragment's hashCode as the request code so onWmsLookupSearchEvent accepts the
   * result; the lookup allows several selections.
   */
  public final void showEntitySelector() {
    FormatSearchConfig config = presenter.getLookupRequest();
    config.setRequestCode(hashCode());
    config.setFragment(this);
    config.setMultiSelect(true);
    BusinessEntityLookup lookupDialog = presenter.getLookupBuilder();
    lookupDialog.setSearchConfig(config);
    showLookup(lookupDialog.build());
  }

  @Override
  public void openGroupFragment(boolean isAdd, int pos) {

    BasicGroupFragment groupFragment = new BasicGroupFragment();
    WmsGroupPresenter presenter = new WmsGroupPresenter(groupFragment);
    Bundle bundle = new Bundle();
    bundle.putBoolean("manualInputMethod", btnMethodManual.isChecked());
    bundle.putBoolean("wmsManualAddAction", isAdd);
    bundle.putInt("wmsGroupIndex", pos);
    getModule(WmsDataRepository.class).setTargetModule(LanguageProvider.getMessage(
        getModule(WmsDataRepository.class).getWmsGroups().get(pos).getTarModuleMess()));
    WmsScanUtils.setCurrentFormat(getModule(WmsDataRepository.class)
        .getFormat(getModule(WmsDataRepository.class).getWmsGroups().get(pos).getFormatId()),
        getModule(WmsDataRepository.class).getWmsGroups().get(pos).getFormatId());
    groupFragment.setArguments(bundle);
    groupFragment.setPresenter(presenter);
    addChildFragment(groupFragment);
  }

  public final void openInputPage() {
    openLookup(presenter.getLookupRequest());
  }

  /**
   * The repository's isTargetSelectable flag is passed on as the argument to getTargetLookup.
   */
  public void openTransferPage() {
    if (getModule(WmsDataRepository.class).isTargetSelectable()) {
      openLookup(presenter.getTargetLookup(true));
    } else {
      openLookup(presenter.getTargetLookup(false));
    }
  }

  /**
   * Hides the upload and delete icons and shows the selection bar with the delete panel; the
   * adapter switches to DELETE.
   */
  public final void enterDeleteMode() {
    operateMode = WmsDataCaptureFragment.OperateMode.DELETE;
    ivUpload.setVisibility(View.GONE);
    ivDelete.setVisibility(View.GONE);
    groupSelect.setVisibility(View.VISIBLE);
    operateUpload.setVisibility(View.GONE);
    operateDelete.setVisibility(View.VISIBLE);
    groupAdapter.setMode(operateMode);
    groupAdapter.notifyDataSetChanged();
  }

  @Override
  public void refreshTarget() {
    lfTarget.setValue(getModule(WmsDataRepository.class).getTargetCode());
  }

  /**
   * Hides both action panels and the selection bar and shows the toolbar icons again.
   */
  public final void resetToNormal() {
    operateMode = WmsDataCaptureFragment.OperateMode.NORMAL;
    ivUpload.setVisibility(View.VISIBLE);
    ivDelete.setVisibility(View.VISIBLE);
    groupSelect.setVisibility(View.GONE);
    operateUpload.setVisibility(View.GONE);
    operateDelete.setVisibility(View.GONE);
    groupAdapter.setMode(operateMode);
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * When the presenter blocks exit, a confirmation is shown and true is returned, so the back
   * press counts as handled.
   */
  @Override
  public boolean onBackPressed() {
    if (presenter.canExit()) {
      return super.onBackPressed();
    }

    DialogBuilder dialogBuilder = new DialogBuilder();
    dialogBuilder.setContentRes(R.string.m18erptrdg_warning_exit_wms_data_capture);
    dialogBuilder.setPositive(R.string.m18base_btn_confirm, this::confirmExit);
    dialogBuilder.setNegativeRes(R.string.m18base_btn_cancel);
    dialogBuilder.show(this);
    return true;
  }

  /**
   * The tags hold the real values and the fields only display them. userField's tag is a
   * LookupResult, or null when the user was cleared. This is also what first shows the upload dialog, since showUploadDialog
   * only builds it.
   */
  public final void restoreLookupState() {
    if (userField != null) {
      LookupResult user = (LookupResult) userField.getTag();
      userField.setValue(user == null ? "" : user.getStCode());
    }
    if (dateField != null) {
      dateField.setValue((String) dateField.getTag());
    }
    if (dialog != null) {
      dialog.show();
    }
  }

  /**
   * Stores the device type, then re-runs initView so the whole screen is set up again for the new
   * device.
   */
  public final void applyInputDevice(boolean is18CPhone) {
    // 0 = phone, 1 = PDA
    if (is18CPhone) {
      DeviceTypeUtil.setDeviceType(hostContext, 0);
    } else {
      DeviceTypeUtil.setDeviceType(hostContext, 1);
    }
    initView();
  }

  /**
   * An unknown string is handled as scan. If offline is still checked, the offline prompt from
   * switchOnlineMode is shown again.
   */
  public final void applyInputMethod(String method) {
    switch (method) {
      case "manual":
        ivAdd.setVisibility(View.VISIBLE);
        getModule(WmsDataRepository.class).setManualInput(true);
        break;
      case "scan":
      default:
        ivAdd.setVisibility(View.VISIBLE);
        getModule(WmsDataRepository.class).setManualInput(false);
        break;
    }

    if (btnOffline.isChecked()) {
      switchOnlineMode(false);
    }
  }

  /**
   * The upload panel opens with every group selected, through selectAll.
   */
  public final void enterUploadMode() {
    operateMode = WmsDataCaptureFragment.OperateMode.UPLOAD;
    ivUpload.setVisibility(View.GONE);
    ivDelete.setVisibility(View.GONE);
    groupSelect.setVisibility(View.VISIBLE);
    operateUpload.setVisibility(View.VISIBLE);
    operateDelete.setVisibility(View.GONE);
    groupAdapter.setMode(operateMode);
    selectAll();
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * Marks every group selected for the current operateMode and swaps the toggle to "unselect all".
   */
  public final void selectAll() {
    presenter.setAllSelected(operateMode, true);
    tvSelectAll.setVisibility(View.GONE);
    tvUnselectAll.setVisibility(View.VISIBLE);
    groupAdapter.notifyDataSetChanged();
  }

  public void setPresenter(BasicPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Asks before switching business entity. Cancelling does nothing, so the current entity stays.
   */
  public final void confirmBusinessEntityChange(BusinessEntity businessEntity,
      WmsLookupResult result) {
    DialogBuilder builder = new DialogBuilder();
    builder.setContentRes(R.string.m18erptrdg_message_change_business_entity);
    builder.setPositive(R.string.m18base_btn_confirm,
        dialog1 -> applyBusinessEntityChange(businessEntity, result, dialog1));
    builder.setNegativeRes(R.string.m18base_btn_cancel);
    builder.build(hostContext).show();
  }

  @Override
  public void onGroupClicked(int pos) {
    presenter.handleGroupClick(pos);
  }

  public void toggleFilterMenu() {
    if (dvFilter.isMenuOpen()) {
      dvFilter.closeMenu();
    } else {
      dvFilter.openMenu();
    }
  }

  /**
   * A confirmation is needed only when scanned data already exists; otherwise the new location
   * applies at once.
   */
  public final void confirmLocationChange(WmsLookupResult result) {
    if (presenter.hasScannedData()) {
      DialogBuilder builder = new DialogBuilder();
      builder.setContentRes(R.string.m18erptrdg_warning_change_location);
      builder.setPositive(R.string.m18base_btn_confirm,
          dialog1 -> applyLocationChange(result, dialog1));
      builder.setNegativeRes(R.string.m18base_btn_cancel);
      builder.build(hostContext).show();
    } else {
      presenter.changeLocation(result);
    }
  }

  @Override
  public void showSelectAll() {
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
  }

  /**
   * With no presenter, a WmsDataCapturePresenter is created and initView runs once more, this time
   * taking the first branch. That branch wires every listener, sets the radio buttons, builds the
   * adapter and ends with presenter.start().
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void initView() {
    if (presenter != null) {
      ivBack.setOnClickListener(this::onBackClicked);
      ivScan.setVisibility(View.GONE);

      lfLocation.setModule("wms");
      lfTarget.setModule("wms");

      tvTitle.setText(R.string.m18erptrdg_name_wms_data_capture_basic);
      lfLocation.setRequire(true);
      lfLocation.setOnLookupListener(this::onLocationLookupClicked);
      lfLocation.setOnCardClickListener(this::onLocationCardClicked);
      lfLocation.setOnInputListener(this::onLocationInput);

      ivAdd.setOnClickListener(this::onAddClicked);
      lfTarget.setOnClickListener(this::onTargetClicked);
      lfTarget.setOnCardClickListener(this::onTargetCardClicked);
      lfTarget.setOnInputListener(this::onTargetInput);
      // When this runs again through applyInputDevice, the listeners from the first run are still
      // attached, so these setChecked calls can fire them if they change the checked button.
      btnMethodScan.setChecked(true);
      radioInputMethod.setOnCheckedChangeListener(this::onInputMethodChanged);
      // On the first run this comes before radioLineType gets its listener, so restoring the saved
      // mode does not open the offline prompt.
      if (presenter.isOnline()) {
        btnOnline.setChecked(true);
      } else {
        btnOffline.setChecked(true);
      }
      // Device type 1 is PDA, matching applyInputDevice.
      if (DeviceTypeUtil.getDeviceType(ActivityCleaner.getCurrentActivity()) == 1) {
        pda.setChecked(true);
      } else {
        phone.setChecked(true);
      }

      radioLineType.setOnCheckedChangeListener(this::onLineTypeChanged);
      device.setOnCheckedChangeListener(this::onInputDeviceChanged);
      rvWmsGroup.setLayoutManager(new LinearLayoutManager(requireActivity()));
      // The adapter is built over the presenter's group list, so changes made by the presenter
      // appear after notifyDataSetChanged.
      groupAdapter = new BasicGroupAdapter(this, presenter.getWmsGroups());
      groupAdapter.bindToRecyclerView(rvWmsGroup);
      groupAdapter.setMode(operateMode);
      groupAdapter.setOnItemChildClickListener(groupAdapter);
      groupAdapter.setOnCardClickListener(this::onGroupCardClicked);
      ivUpload.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          enterUploadMode();
        }
      });
      ivDelete.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          enterDeleteMode();
        }
      });
      tvUpload.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          startUploadIfValid();
        }
      });
      tvCancelUpload.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          resetToNormal();
        }
      });
      tvDelete.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          deleteSelectedGroups();
        }
      });
      tvDeleteUploaded.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          deleteUploadedGroups();
        }
      });
      tvCancelDelete.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          resetToNormal();
        }
      });
      tvSelectAll.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          selectAll();
        }
      });
      tvUnselectAll.setOnClickListener(new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
          unselectAll();
        }
      });
      sfvSearch.setOnClickListener(this::onFilterClicked);
      sfvSearch.setHint(R.string.m18erptrdg_label_business_entity);
      lkBusinessEntity.setOnLookupListener(this::onBusinessEntityClicked);

      presenter.start();
    } else {
      presenter = new WmsDataCapturePresenter(this);
      initView();
    }
  }

  @SuppressLint({"NotifyDataSetChanged", "CheckResult"})
  @Override
  public void refreshData() {
    // Copies the presenter's current business entity and location into their fields before the
    // query info and offline data are refreshed.
    lkBusinessEntity.setValue(presenter.getBusinessEntityCode());
    lfLocation.setValue(presenter.getLocation());
    // Online mode fetches query info asynchronously, and errors are ignored, so the previous query
    // info stays in place. Offline mode reads the copy last stored by saveQueryInfo.
    if (getModule(WmsDataRepository.class).isOnlineMode()) {
      presenter.queryInfo().subscribe(query -> {
            saveQueryInfo(query);
          }, new RxOnError() {
            @Override
            public void error(Throwable e) {

            }
          }
      );
    } else {
      WmsScanUtils.setQueryInfo(OfflineQueryStore.getQueryInfo(getContext()));
    }
    // Offline data is refreshed in both modes, and the list is redrawn after it.
    getModule(WmsDataRepository.class).refreshOfflineData(getContext());
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * INVISIBLE rather than GONE keeps the icons' space in the layout; onFragmentVisible restores
   * them according to operateMode.
   */
  @Override
  public void onFragmentInvisible() {
    super.onFragmentInvisible();
    ivUpload.setVisibility(View.INVISIBLE);
    ivDelete.setVisibility(View.INVISIBLE);
  }

  /**
   * Clears the selection for the current operateMode and swaps the toggle back to "select all".
   */
  public final void unselectAll() {
    presenter.setAllSelected(operateMode, false);
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * Nothing opens if the presenter's checkUpload fails. Otherwise the dialog is built first, then
   * restoreLookupState fills the fields and shows it.
   */
  public final void startUploadIfValid() {
    if (presenter.checkUpload()) {
      showUploadDialog();
      restoreLookupState();
    }
  }

  /**
   * Only handles results for this fragment's request code, only while the upload dialog's user
   * field exists, and only for the wmsGroup.userId field; the new user is stored in the tag and
   * the dialog shown again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLookupSearchEvent(ErrorInfo event) {
    if (event.getRequestCode() == hashCode() && userField != null) {
      if ("wmsGroup.userId".equals(event.getFieldKey())) {
        userField.setTag(event.getResult());
        restoreLookupState();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsGroupUploadedEvent(WmsGroupRefreshEvent event) {
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * The entity and location are checked separately, so one event can raise both prompts. For
   * example, with addMode true, the same entity and an unchanged location, only
   * changeBusinessEntity runs.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLocationSearchEvent(WmsLocationSearchEvent event) {

    if (presenter.isBusinessEntityChanged(event.getBusinessEntity())) {
      confirmBusinessEntityChange(event.getBusinessEntity(), event.getLocationResult());
    } else if (addMode) {
      presenter.changeBusinessEntity(event.getBusinessEntity(), event.getLocationResult());
    }

    if (presenter.isLocationChanged(event.getLocationResult())) {
      confirmLocationChange(event.getLocationResult());
    } else if (!addMode) {
      presenter.changeLocation(event.getLocationResult());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLookupSearchEvent(WmsLookupSearchEvent event) {
    // Accepts results for this fragment's own request code, set in showEntitySelector, and for
    // 1001, the scan number passed to the input scanner.
    if (1001L == event.getRequestCode() || hashCode() == event.getRequestCode()) {
      presenter.onLookupResult(event);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsScannerEvent(WmsScannerEvent event) {
    presenter.onScan(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onQueryFinishedEvent(QueryFinishedEvent event) {
    presenter.onQueryFinished(event);
  }

  /**
   * 1001 is the scan number given to the input scanner in openWmsInputScanner. Both branches pass
   * the current addMode value as the flag.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsScanEvent(WmsScanEvent event) {
    if (event.getScanNum() == 1001) {
      if (addMode) {
        presenter.searchLocation(event.getContent(), addMode);
      } else {
        presenter.searchLocation(event.getContent(), false);
      }

    }
  }

  public void openWmsInputScanner() {
    WmsInputScannerFragment wmsInputScannerFragment = new WmsInputScannerFragment();
    ScannerPresenter scannerPresenter = new ScannerPresenter(wmsInputScannerFragment);
    Bundle wmsSubBundle = new Bundle();
    wmsSubBundle.putInt("wmsScanNum", 1001);
    wmsInputScannerFragment.setArguments(wmsSubBundle);
    wmsInputScannerFragment.setPresenter(scannerPresenter);
    addChildFragment(wmsInputScannerFragment);
  }

  /**
   * There are three outcomes. Success shows a plain message. Failure with no failed groups listed
   * has a confirm button that does nothing. Failure with failed groups adds the draft prompt, and
   * confirming it resends those groups through retryUpload.
   */
  @Override
  public void onUploadResult(boolean success, String date, LookupResult user,
      List<WmsGroup> failedGroups) {
    groupAdapter.notifyDataSetChanged();
    String message;
    DialogCallback confirmListener = null;

    if (success) {
      message = getString(R.string.m18erptrdg_dialog_barcode_upload_succeed);
    } else if (ListUtils2.isEmpty(failedGroups)) {
      message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail);
    } else {
      message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail) +
          getString(R.string.m18erptrdg_message_upload_as_draft);
      confirmListener = dialog -> retryUpload(date, user, failedGroups, dialog);
    }
    DialogBuilder dialogBuilder = new DialogBuilder();
    dialogBuilder.setTitleRes(R.string.m18erptrdg_dialog_complete_uploading);
    dialogBuilder.setContent(message);
    dialogBuilder.setPositive(R.string.m18base_btn_confirm, confirmListener);
    dialogBuilder.setNegativeRes(R.string.m18base_btn_cancel);
    dialogBuilder.show(this);
  }

  /**
   * Going online is applied at once. Going offline always asks first; the message depends on
   * whether a previous download time is stored, which is then shown in the text.
   */
  public final void switchOnlineMode(boolean isOnline) {
    if (isOnline) {
      presenter.switchLineMode(true, false);
    } else {
      String date = OfflineQueryStore.getDownloadTime(hostContext);
      DialogBuilder builder = new DialogBuilder();
      builder.setTitleRes(R.string.m18erptrdg_title_switch_offline_mode);
      builder.setContent(TextUtils.isEmpty(date) ?
          getString(R.string.m18erptrdg_warning_pre_download_query_data) :
          getString(R.string.m18erptrdg_warning_re_download_query_data, date));
      builder.setPositive(R.string.m18base_btn_confirm, this::applyOfflineSwitch);
      builder.setNegative(R.string.m18base_btn_cancel, dialog -> revertOfflineSwitch(date, dialog));
      builder.show(BasicFragment.this);
    }
  }

  /**
   * When offline use is unavailable, online is forced and both buttons are disabled and greyed.
   * Checking btnOnline here can fire onLineTypeChanged if offline was checked. The toolbar icons
   * follow operateMode, then the data is refreshed.
   */
  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    if (presenter.isOfflineAvailable()) {
      btnOnline.setEnabled(true);
      btnOffline.setEnabled(true);
      radioLineType.setBackgroundColor(getResources().getColor(R.color.white));
      btnOnline.setBackgroundColor(getResources().getColor(R.color.white));
      btnOffline.setBackgroundColor(getResources().getColor(R.color.white));
    } else {
      btnOnline.setChecked(true);
      btnOnline.setEnabled(false);
      btnOffline.setEnabled(false);
      radioLineType.setBackgroundColor(getResources().getColor(R.color.gray_200));
      btnOnline.setBackgroundColor(getResources().getColor(R.color.gray_200));
      btnOffline.setBackgroundColor(getResources().getColor(R.color.gray_200));
    }
    ivUpload.setVisibility(operateMode == WmsDataCaptureFragment.OperateMode.NORMAL ? View.VISIBLE : View.GONE);
    ivDelete.setVisibility(operateMode == WmsDataCaptureFragment.OperateMode.NORMAL ? View.VISIBLE : View.GONE);
    refreshData();
  }

  /**
   * Resumed, the first show included: the screen is visible as when it is shown again.
   */
  @Override
  public void onPageVisible() {
    super.onPageVisible();
    if (!isHidden()) {
      onFragmentVisible();
    }
  }

  /**
   * Showing the fragment again only refreshes the data; the line mode and toolbar checks in
   * onFragmentVisible are not repeated here.
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      refreshData();
    }
  }
}
