/*
 * Drives a warehouse data-capture screen: the user picks a business entity and a location,
 * collects barcode groups by scanning or by manual entry, then uploads or deletes the selected
 * groups. The presenter holds the groups and screen state, and this fragment passes button clicks
 * and EventBus results to it, then redraws through groupAdapter. Three modes (normal, delete,
 * upload) switch which toolbar and action bars show and tell the adapter how to draw rows. The
 * upload dialog keeps its chosen user and date in view tags so they survive being hidden during a
 * user lookup. Lookup results are accepted only when their request code equals this fragment's
 * hashCode().
 */
package com.zaldator.m18erptrdg.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18erptrdg.adapter.WmsGroupAdapter;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.bean.wms.WmsLookupResult;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.OfflineQueryStore;
import com.zaldator.m18mobile.WmsDataCaptureContractPresenter;
import com.zaldator.m18mobile.QueryFinishedEvent;
import com.zaldator.m18mobile.WmsDataCaptureView;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.WmsDataRepository;
import com.zaldator.m18mobile.WmsGroupRefreshEvent;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.BusinessEntityLookup;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.WmsDataCapturePresenter;
import com.zaldator.m18mobile.FormatSearchConfig;
import com.zaldator.m18mobile.WmsLocationSearchEvent;
import com.zaldator.m18mobile.WmsLookupSearchEvent;
import com.zaldator.m18mobile.WmsScannerEvent;
import com.zaldator.m18mobile.WmsScanEvent;
import com.zaldator.m18mobile.WmsScanPresenter2;
import com.zaldator.m18mobile.ScannerPresenter;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.KeyboardUtil;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18mobile.ErrorInfo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WmsDataCaptureFragment extends BaseHomeFragment implements WmsDataCaptureView {

  /**
   * Keys for switchInputMethod: the manual radio button maps to RECORD_TYPE_MANUAL and any other
   * checked id maps to RECORD_TYPE_SCAN.
   */
  private static final String RECORD_TYPE_MANUAL = "manual";
  private static final String RECORD_TYPE_SCAN = "scan";

  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;
  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;
  @BindView(R2.id.lk_businessEntity)
  public LookupFieldHorizontal lkBusinessEntity;
  @BindView(3158)
  public LookupField lfLocation;
  @BindView(R2.id.btn_method_manual)
  public RadioButton btnMethodManual;
  @BindView(R2.id.btn_method_scan)
  public RadioButton btnMethodScan;
  @BindView(R2.id.radio_input_method)
  public RadioGroup radioInputMethod;
  @BindView(R2.id.btn_online)
  public RadioButton btnOnline;
  @BindView(R2.id.btn_offline)
  public RadioButton btnOffline;
  @BindView(R2.id.radio_line_type)
  public RadioGroup radioLineType;
  @BindView(R2.id.rv_wms_group)
  public RecyclerView rvWmsGroup;
  @BindView(R2.id.iv_add)
  public AppCompatImageView ivAdd;
  @BindView(R2.id.iv_scan)
  public AppCompatImageView ivScan;

  @BindView(R2.id.sv_bar_code)
  public SearchView svBarCode;
  @BindView(R2.id.iv_upload)
  public AppCompatTextView ivUpload;
  @BindView(R2.id.iv_delete)
  public AppCompatTextView ivDelete;
  @BindView(R2.id.tv_select_all)
  public AppCompatTextView tvSelectAll;
  @BindView(R2.id.tv_unselect_all)
  public AppCompatTextView tvUnselectAll;
  @BindView(3305)
  public ConstraintLayout operateUpload;
  @BindView(R2.id.tv_upload)
  public AppCompatTextView tvUpload;
  @BindView(R2.id.tv_cancel_upload)
  public AppCompatTextView tvCancelUpload;
  @BindView(R2.id.group_select)
  public ConstraintLayout groupSelect;
  @BindView(3304)
  public ConstraintLayout operateDelete;
  @BindView(R2.id.tv_delete)
  public AppCompatTextView tvDelete;
  @BindView(R2.id.tv_delete_uploaded)
  public AppCompatTextView tvDeleteUploaded;
  @BindView(R2.id.tv_cancel_delete)
  public AppCompatTextView tvCancelDelete;
  @BindView(R2.id.iv_back)
  public ImageView ivBack;
  @BindView(R2.id.tv_title)
  public TextView tvTitle;

  /**
   * Built in initView from presenter.getGroups(). Each change made through the presenter here is
   * followed by notifyDataSetChanged so the list is redrawn.
   */
  public WmsGroupAdapter groupAdapter;
  /**
   * Either injected through setPresenter before initView, or created by initView itself; nearly
   * every method dereferences it, so it must exist before any view callback runs.
   */
  public WmsDataCaptureContractPresenter presenter;

  public enum OperateMode {
    NORMAL, DELETE, UPLOAD
  }

  /**
   * Changed only by the enter*Mode methods. It is handed to the adapter and to setSelectionState,
   * so selection applies to the current mode.
   */
  public OperateMode mode = OperateMode.NORMAL;
  /**
   * dialog, lfUser and tfDate are set by showUploadDialog and nulled by clearReferences when that
   * dialog is dismissed, so they are non-null only while an upload dialog exists.
   */
  public MaterialDialog dialog;
  public LookupField lfUser;
  public TimeField tfDate;

  /**
   * Lets the anonymous OnInputListener in initView reach the presenter field of the enclosing
   * fragment.
   */
  public static WmsDataCaptureContractPresenter presenterOf(WmsDataCaptureFragment fragment) {
    return fragment.presenter;
  }

  @Override
  public WmsDataCaptureContractPresenter getPresenter() {
    return presenter;
  }

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_wms_data_capture;
  }

  @Override
  public void openWmsGroup(boolean manualAddAction, int index) {
    WmsGroupFragment fragment = new WmsGroupFragment();
    WmsScanPresenter2 presenter = new WmsScanPresenter2(fragment);
    Bundle args = new Bundle();
    args.putBoolean("manualInputMethod", btnMethodManual.isChecked());
    args.putBoolean("wmsManualAddAction", manualAddAction);
    args.putInt("wmsGroupIndex", index);
    fragment.setArguments(args);
    fragment.setPresenter(presenter);
    addChildFragment(fragment);
  }

  @Override
  public boolean handleBack() {
    if (presenter.canExit()) {
      return super.handleBack();
    }
    DialogBuilder builder = new DialogBuilder();
    builder.setMessage(R.string.m18erptrdg_warning_exit_wms_data_capture);
    builder.setPositiveButton(R.string.m18base_btn_confirm, dialog -> {
      presenter.clearGroups();
      handleBack();
    });
    builder.setNegativeButton(R.string.m18base_btn_cancel);
    builder.show(this);
    return true;
  }

  public void openRecordList() {
    // Reached only through ivAdd, which shows only in manual input mode.
    openSearchLoader(presenter.getRecordListConfig());
  }

  public final void showEntitySelector() {
    FormatSearchConfig config = presenter.getSearchConfig();
    // The request code is this fragment's hashCode, which the @Subscribe handlers compare against
    // to ignore results meant for other screens.
    config.setRequestCode(hashCode());
    config.setFragment(this);
    BusinessEntityLookup lookup = presenter.getBusinessEntityLookup();
    lookup.setSearchConfig(config);
    addChildFragment(lookup.build());
  }

  public final void openEntityList() {
    // Wired to the lookup button of the location field.
    openSearchLoader(presenter.getSearchConfig());
  }

  /**
   * Hides the upload and delete toolbar buttons and shows the select bar and delete bar. Unlike
   * upload mode, the current selection is left as it is.
   */
  public final void enterDeleteMode() {
    mode = OperateMode.DELETE;

    ivUpload.setVisibility(View.GONE);
    ivDelete.setVisibility(View.GONE);
    groupSelect.setVisibility(View.VISIBLE);
    operateUpload.setVisibility(View.GONE);
    operateDelete.setVisibility(View.VISIBLE);

    groupAdapter.setMode(mode);
    groupAdapter.notifyDataSetChanged();
  }

  public final void enterNormalMode() {
    // Both action bars are hidden and the toolbar buttons return, so this also serves as the
    // cancel path for delete and upload.
    mode = OperateMode.NORMAL;

    ivUpload.setVisibility(View.VISIBLE);
    ivDelete.setVisibility(View.VISIBLE);
    groupSelect.setVisibility(View.GONE);
    operateUpload.setVisibility(View.GONE);
    operateDelete.setVisibility(View.GONE);

    groupAdapter.setMode(mode);
    groupAdapter.notifyDataSetChanged();
  }

  public final void enterUploadMode() {
    // Ends by selecting every group, so upload mode starts with all groups selected and the toggle
    // offering "unselect all".
    mode = OperateMode.UPLOAD;

    ivUpload.setVisibility(View.GONE);
    ivDelete.setVisibility(View.GONE);
    groupSelect.setVisibility(View.VISIBLE);
    operateUpload.setVisibility(View.VISIBLE);
    operateDelete.setVisibility(View.GONE);

    groupAdapter.setMode(mode);
    groupAdapter.notifyDataSetChanged();
    selectAllGroups();
  }

  public final void selectAllGroups() {
    // The mode is passed so the presenter can apply the selection for the current operation.
    // Swapping the two labels keeps the toggle offering the opposite action.
    presenter.setSelectionState(mode, true);

    tvSelectAll.setVisibility(View.GONE);
    tvUnselectAll.setVisibility(View.VISIBLE);

    groupAdapter.notifyDataSetChanged();
  }

  public void setPresenter(WmsDataCaptureContractPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * The entity change waits for confirmation, and the entity and location from the same lookup are
   * applied together. Cancelling leaves both unchanged.
   */
  public final void showChangeEntityConfirm(BusinessEntity newEntity, WmsLookupResult newLocation) {
    DialogBuilder builder = new DialogBuilder();
    builder.setMessage(R.string.m18erptrdg_message_change_business_entity);
    builder.setPositiveButton(R.string.m18base_btn_confirm,
        dialog -> presenter.onEntitySelected(newEntity, newLocation));
    builder.setNegativeButton(R.string.m18base_btn_cancel);
    builder.build(hostContext).show();
  }

  public void toggleFilter() {
    if (dvFilter.isShowing()) {
      dvFilter.close();
    } else {
      dvFilter.show();
    }
  }

  /**
   * The warning is shown only when groups already exist. With no groups, the location is applied
   * at once.
   */
  public final void showLocationChangeConfirm(WmsLookupResult location) {
    if (presenter.hasGroups()) {
      DialogBuilder builder = new DialogBuilder();
      builder.setMessage(R.string.m18erptrdg_warning_change_location);
      builder.setPositiveButton(R.string.m18base_btn_confirm,
          dialog -> presenter.applyWmsConfig(location));
      builder.setNegativeButton(R.string.m18base_btn_cancel);
      builder.build(hostContext).show();
    } else {
      presenter.applyWmsConfig(location);
    }
  }

  /**
   * Asks for the camera permission before adding the scanner as a child fragment. If it is denied,
   * only a snackbar is shown.
   */
  public final void startScanner() {
    this.askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onPermissionGranted(List<String> permissions) {
        WmsScannerFragment fragment = new WmsScannerFragment();
        fragment.setPresenter(new ScannerPresenter(fragment));
        addChildFragment(fragment);
      }

      @Override
      public void onPermissionDenied(List<String> permissions) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  // Puts the stored user and date back into the upload dialog and shows it again
  public final void refreshUploadDialog() {
    // The tag holds the LookupResult set by showUploadDialog or by onLookupSearchEvent; the field
    // shows its code. The null checks cover the period after clearReferences.
    if (lfUser != null) {
      lfUser.setValue(((LookupResult) lfUser.getTag()).getStCode());
    }
    if (tfDate != null) {
      // The tag holds the date string, which defaults to the current yyyy-MM-dd date and is
      // updated on each date pick.
      tfDate.setValue((String) tfDate.getTag());
    }
    if (dialog != null) {
      dialog.show();
    }
  }

  @Override
  public void refreshView() {
    // Pulls the current entity code and location from the presenter and redraws the group list.
    lkBusinessEntity.setValue(presenter.getBusinessEntityCode());
    lfLocation.setValue(presenter.getLocation());

    groupAdapter.notifyDataSetChanged();
  }

  @Override
  public void initView() {
    if (presenter != null) {
      ivBack.setOnClickListener(v -> {
        handleBack();
      });

      lfLocation.setModule("wms");
      tvTitle.setText(R.string.m18erptrdg_name_wms_data_capture_smart);
      lfLocation.setRequire(true);
      lfLocation.setOnLookupListener(v -> {
        openEntityList();
      });
      lfLocation.setOnCardClickListener(index -> {
        startInputScanner();
      });
      lfLocation.setOnInputListener(new LookupField.OnInputListener() {
        @Override
        public void onInput(String keyword) {
          presenterOf(WmsDataCaptureFragment.this).searchLocation(keyword, false);
        }
      });

      // Hidden because scan is the starting input method. The scan radio is checked before its
      // listener is attached, so switchInputMethod does not run during setup.
      ivAdd.setVisibility(View.GONE);
      ivAdd.setOnClickListener(v -> {
        openRecordList();
      });
      btnMethodScan.setChecked(true);
      radioInputMethod.setOnCheckedChangeListener((group, checkedId) -> switchInputMethod(
          checkedId == btnMethodManual.getId() ? RECORD_TYPE_MANUAL : RECORD_TYPE_SCAN));

      // Set before the line-type listener at the next step is attached, so starting offline does
      // not open the offline dialog from switchLineType.
      if (presenter.isOnline()) {
        btnOnline.setChecked(true);
      } else {
        btnOffline.setChecked(true);
      }
      radioLineType.setOnCheckedChangeListener((group, checkedId) -> {
        switchLineType(checkedId == R.id.btn_online);
      });

      rvWmsGroup.setLayoutManager(new LinearLayoutManager(requireActivity()));
      groupAdapter = new WmsGroupAdapter(this, presenter.getGroups());
      groupAdapter.bindToRecyclerView(rvWmsGroup);
      groupAdapter.setMode(mode);
      // The adapter handles its own row child clicks.
      groupAdapter.setOnItemChildClickListener(groupAdapter);
      // A tapped card opens that group for editing (manualAddAction false).
      groupAdapter.setOnCardClickListener(index -> {
        openWmsGroup(false, index);
      });

      ivScan.setOnClickListener(v -> {
        startScanner();
      });

      ivUpload.setOnClickListener(v -> {
        enterUploadMode();
      });

      ivDelete.setOnClickListener(v -> {
        enterDeleteMode();
      });

      tvUpload.setOnClickListener(v -> {
        uploadGroups();
      });

      tvCancelUpload.setOnClickListener(v -> {
        enterNormalMode();
      });

      tvDelete.setOnClickListener(v -> {
        clearGroups();
      });

      tvDeleteUploaded.setOnClickListener(v -> {
        clearUploadedGroups();
      });

      tvCancelDelete.setOnClickListener(v -> {
        enterNormalMode();
      });

      tvSelectAll.setOnClickListener(v -> {
        selectAllGroups();
      });

      tvUnselectAll.setOnClickListener(v -> {
        unselectAllGroups();
      });

      svBarCode.setOnSearchListener(searchValue -> {
        presenter.onScanCode(searchValue);
      });
      // IME_ACTION_UNSPECIFIED covers an Enter key with no specific action. A non-empty value is
      // cleared from the box before it is passed on, and the keyboard is hidden in either case.
      // Returning true consumes the key, and returning false lets other actions pass.
      svBarCode.getSearchEditor().setOnEditorActionListener((v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
          String searchValue = svBarCode.getSearchValue();
          if (!TextUtils.isEmpty(searchValue)) {
            svBarCode.setSearchValue("");
            presenter.onScanCode(searchValue);
          }
          KeyboardUtil.hideKeyboard(hostContext, svBarCode);
          return true;
        }
        return false;
      });
      svBarCode.getSearchEditor().setOnFocusChangeListener((v, hasFocus) -> {
        if (!hasFocus) {
          svBarCode.getSearchEditor().setFocusable(true);
        }
      });
      // Focusing the barcode editor at start lets entered codes land in it without a tap.
      ivScan.setVisibility(View.VISIBLE);
      svBarCode.getSearchEditor().setFocusable(true);
      svBarCode.getSearchEditor().setFocusableInTouchMode(true);
      svBarCode.getSearchEditor().requestFocus();

      sfvSearch.setOnClickListener(v -> {
        toggleFilter();
      });
      sfvSearch.setHint(R.string.m18erptrdg_label_business_entity);
      lkBusinessEntity.setOnLookupListener(v -> {
        showEntitySelector();
      });
    } else {
      // no presenter was set yet: create one and initialise again
      presenter = new WmsDataCapturePresenter(this);
      // The presenter is now non-null, so this second call runs the first branch and the recursion
      // goes only one level deep.
      initView();
    }
  }

  @Override
  public void showSelectAll() {
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
  }

  @Override
  public void onFragmentInvisible() {
    super.onFragmentInvisible();
    // These become visible again in onFragmentVisible().
    ivUpload.setVisibility(View.INVISIBLE);
    ivDelete.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onDataReset() {

  }

  @Override
  public void onLevelChanged(int level) {

  }

  /**
   * Opened from a click on the location card. onWmsScanEvent matches the same scan number and
   * searches the location with the code.
   */
  public void startInputScanner() {
    this.askPermission(new BaseActivity.PermissionListener() {
      @Override
      public void onPermissionGranted(List<String> permissions) {
        WmsInputScannerFragment fragment = new WmsInputScannerFragment();
        fragment.setPresenter(new ScannerPresenter(fragment));
        // The scanned location code comes back as a WmsScanEvent under this number.
        Bundle args = new Bundle();
        args.putInt("wmsScanNum", 1001);
        fragment.setArguments(args);
        addChildFragment(fragment);
      }

      @Override
      public void onPermissionDenied(List<String> permissions) {
        showSnackBar(R.string.m18base_message_no_camera_permission);
      }
    }, Manifest.permission.CAMERA);
  }

  @Override
  public void onUploadFinished(boolean success, String date, LookupResult user,
      final List<WmsGroup> failedGroups) {
    // Three messages are possible. Success gives the success text. Failure with no failed groups
    // gives the partial-failure text. Failure with, say, two failed groups adds the draft notice,
    // and confirming then resubmits those two groups with the same date and user.
    groupAdapter.notifyDataSetChanged();
    String message = success ? getString(R.string.m18erptrdg_dialog_barcode_upload_succeed)
        : ListUtils2.isEmpty(failedGroups) ?
            getString(R.string.m18erptrdg_message_some_barcode_upload_fail)
            : (getString(R.string.m18erptrdg_message_some_barcode_upload_fail) + getString(
                R.string.m18erptrdg_message_upload_as_draft));
    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(R.string.m18erptrdg_dialog_complete_uploading);
    builder.setMessage(message);
    final boolean noFailedGroup = ListUtils2.isEmpty(failedGroups);
    // The confirm button gets an action only in that last case; otherwise it has no listener.
    builder.setPositiveButton(R.string.m18base_btn_confirm, success ? null : noFailedGroup ? null : dialog -> {
      presenter.submitFailedGroups(date, user, failedGroups);
    });
    builder.setNegativeButton(R.string.m18base_btn_cancel);
    builder.show(this);
  }

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    // With offline unavailable, online is forced. Through the radio group listener this runs
    // switchLineType(true) if the checked button changes, and then both buttons are greyed out and
    // disabled.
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
    // The toolbar buttons show only in normal mode; this also undoes the INVISIBLE set by
    // onFragmentInvisible.
    ivUpload.setVisibility(mode == OperateMode.NORMAL ? View.VISIBLE : View.GONE);
    ivDelete.setVisibility(mode == OperateMode.NORMAL ? View.VISIBLE : View.GONE);

    refreshView();
  }

  /** Resumed, the first show included: the fields and online/offline state show as when shown again. */
  @Override
  public void onPageVisible() {
    super.onPageVisible();
    // Skipped while the fragment is hidden behind another, since onHiddenChanged handles the later
    // reveal.
    if (!isHidden()) {
      onFragmentVisible();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // On reveal the barcode editor regains focus and the fields are refreshed. The online/offline
    // setup of onFragmentVisible is not repeated here.
    if (!hidden) {
      svBarCode.getSearchEditor().setFocusable(true);
      svBarCode.getSearchEditor().setFocusableInTouchMode(true);
      svBarCode.getSearchEditor().requestFocus();
      refreshView();
    }
  }

  /**
   * Stays in delete mode, unlike clearGroups, which returns to normal mode.
   */
  public final void clearUploadedGroups() {
    presenter.removeUploadedGroups();
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * Builds the dialog without showing it; uploadGroups calls refreshUploadDialog right after,
   * which fills the fields and shows it. Confirming uploads the selected groups with the date
   * shown in tfDate and the user stored in lfUser's tag, then returns to normal mode.
   */
  public final void showUploadDialog() {
    DialogBuilder builder = new DialogBuilder();
    builder.setTitle(R.string.m18erptrdg_title_upload_wms_data);
    builder.setCustomView(R.layout.m18erptrdg_dialog_save_wms_group, true);
    builder.setPositiveButton(R.string.m18base_btn_confirm, dialog -> {
      LookupResult result = lfUser.getTag() != null ? (LookupResult) lfUser.getTag() : null;
      presenter.uploadSelectedGroups(tfDate.getValue(), result);
      enterNormalMode();
    });
    builder.setNegativeButton(getString(R.string.m18base_btn_cancel));
    dialog = builder.build(hostContext);
    View view = DialogCustomViewExtKt.getCustomView(dialog);
    AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
    tvContent.setVisibility(View.GONE);
    tfDate = view.findViewById(R.id.tf_date);
    lfUser = view.findViewById(R.id.lf_user);
    // The tag holds the chosen date so refreshUploadDialog can put it back after the dialog is
    // shown again.
    tfDate.setTag(DateUtil.getCurrentDate("yyyy-MM-dd"));
    tfDate.setOnDateSelectListener(value -> {
      tfDate.setTag(value);
    });
    // The default user is the signed-in user, taken from ModuleKeyUtils.
    LookupResult user = new LookupResult();
    user.setStId(ModuleKeyUtils.getUserId());
    user.setStCode(ModuleKeyUtils.getUserCode());
    lfUser.setTag(user);
    lfUser.setOnLookupListener(v -> {
      openSearchLoader(presenter.createUserLookupConfig());
      // The dialog is hidden, not dismissed, so the dismiss listener does not null the references.
      // The lookup result comes back through onLookupSearchEvent, which shows the dialog again.
      dialog.hide();
    });
    dialog.setOnDismissListener(dialog -> {
      clearReferences();
    });
  }

  /**
   * Every subscriber here runs on the main thread because each one touches views or the adapter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onQueryFinishedEvent(QueryFinishedEvent event) {
    presenter.handleQueryFinishedEvent(event);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsGroupUploadedEvent(WmsGroupRefreshEvent event) {
    groupAdapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLookupSearchEvent(ErrorInfo event) {
    // Accepted only for this fragment's request code, for the user field, and while an upload
    // dialog exists. The result replaces the tag and the dialog is shown again with it.
    if (event.getRequestCode() == hashCode() && lfUser != null
        && "wmsGroup.userId".equals(event.getFieldName())) {
      lfUser.setTag(event.getResult());
      refreshUploadDialog();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLocationSearchEvent(WmsLocationSearchEvent event) {
    if (event.getRequestCode() == hashCode()) {
      // An entity change takes precedence over a location change. If neither changed, the event is
      // ignored.
      if (presenter.isBusinessEntityChanged(event.getBusinessEntity())) {
        showChangeEntityConfirm(event.getBusinessEntity(), event.getLocation());
      } else if (presenter.isLocationChanged(event.getLocation())) {
        showLocationChangeConfirm(event.getLocation());
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsLookupSearchEvent(WmsLookupSearchEvent event) {
    // Lookup results from other screens are filtered out by request code.
    if (event.getRequestCode() == hashCode()) {
      presenter.handleLookupSearchEvent(event);
    }
  }

  /** A location code read by the camera on the location card: looked up as if typed. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsScanEvent(WmsScanEvent event) {
    if (event.getScanNum() == 1001) {
      presenter.searchLocation(event.getCode(), false);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWmsScannerEvent(WmsScannerEvent event) {
    presenter.handleScannerEvent(event);
  }

  public final void switchInputMethod(String type) {
    // Any type other than RECORD_TYPE_MANUAL falls through to the scan layout. The choice is also
    // stored in the WmsDataRepository config.
    switch (type) {
      case RECORD_TYPE_MANUAL:
        ivAdd.setVisibility(View.VISIBLE);
        svBarCode.setVisibility(View.GONE);
        ivScan.setVisibility(View.GONE);
        getConfig(WmsDataRepository.class).setManualInput(true);
        break;
      case RECORD_TYPE_SCAN:
      default:
        ivAdd.setVisibility(View.GONE);
        svBarCode.setVisibility(View.VISIBLE);
        svBarCode.getSearchEditor().setFocusable(true);
        ivScan.setVisibility(View.VISIBLE);
        getConfig(WmsDataRepository.class).setManualInput(false);
        break;
    }
    // When offline is selected, the offline prompt from switchLineType is shown again after each
    // change of input method.
    if (btnOffline.isChecked()) {
      switchLineType(false);
    }
  }

  public final void switchLineType(boolean toOnline) {
    // Going online needs no prompt.
    if (toOnline) {
      presenter.onUploadModeChanged(true, false);
    } else {
      // An empty download time means no data has been downloaded yet, which picks the pre-download
      // warning. Otherwise the re-download warning includes that time.
      String time = OfflineQueryStore.getDownloadTime(hostContext);
      DialogBuilder builder = new DialogBuilder();
      builder.setTitle(R.string.m18erptrdg_title_switch_offline_mode);
      builder.setMessage(TextUtils.isEmpty(time) ? getString(R.string.m18erptrdg_warning_pre_download_query_data) : getString(R.string.m18erptrdg_warning_re_download_query_data, time));
      // Only confirmation passes true as the second argument.
      builder.setPositiveButton(R.string.m18base_btn_confirm,
          dialog -> presenter.onUploadModeChanged(false, true));
      builder.setNegativeButton(R.string.m18base_btn_cancel, dialog -> {
        // With nothing downloaded, cancelling puts the radio back to online, which triggers
        // switchLineType(true). With earlier data, offline mode stays on without the second flag.
        if (TextUtils.isEmpty(time)) {
          btnOnline.setChecked(true);
        } else {
          presenter.onUploadModeChanged(false, false);
        }
      });
      builder.show(this);
    }
  }

  /**
   * Runs when the upload dialog is dismissed, so later user lookups and refreshUploadDialog find
   * null and do nothing.
   */
  public final void clearReferences() {
    dialog = null;
    lfUser = null;
    tfDate = null;
  }

  public final void unselectAllGroups() {
    presenter.setSelectionState(mode, false);
    tvSelectAll.setVisibility(View.VISIBLE);
    tvUnselectAll.setVisibility(View.GONE);
    groupAdapter.notifyDataSetChanged();
  }

  public final void uploadGroups() {
    // With no selected groups nothing happens, and the screen stays in upload mode.
    if (presenter.hasSelectedGroups()) {
      showUploadDialog();
      refreshUploadDialog();
    }
  }

  /**
   * Deletes the selected groups, then redraws the list and leaves delete mode.
   */
  public final void clearGroups() {
    presenter.deleteSelectedGroups();
    groupAdapter.notifyDataSetChanged();
    enterNormalMode();
  }
}
