/*
 * Shows one data group: its location and format, a list of captured records, and a list of footer
 * fields, all read from a BasicGroupPresenter that must be supplied through setPresenter before
 * initView runs. User actions such as scan, manual add, barcode search, select, delete and upload
 * are passed to the presenter, after which the fragment redraws its adapters and toggles the
 * selection and delete bars. Results from child screens arrive as EventBus events handled on the
 * main thread. Scan codes and lookup results are matched by the request number 1002 or by this
 * fragment's hashCode. The upload dialog's date and user fields are kept in fields from the moment
 * the dialog is built until it is dismissed.
 */
package com.zaldator.m18erptrdg.fragment;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zaldator.m18base.custom.richEditor.RichEditorActivity;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.adapter.BasicDataAdapter;
import com.zaldator.m18erptrdg.adapter.BasicFieldsAdapter;
import com.zaldator.m18erptrdg.bean.wms.WmsData;
import com.zaldator.m18erptrdg.bean.wms.WmsGroup;
import com.zaldator.m18erptrdg.view.SearchView;
import com.zaldator.m18mobile.BasicGroupPresenter;
import com.zaldator.m18mobile.BasicGroupView;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.DialogCallback;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.ModuleKeyUtils;
import com.zaldator.m18mobile.OnSingleClickListener;
import com.zaldator.m18mobile.WmsDataSaveEvent;
import com.zaldator.m18mobile.WmsGroupRefreshEvent;
import com.zaldator.m18mobile.WmsScanEvent;
import com.zaldator.m18mobile.WmsScanPresenter;
import com.zaldator.m18mobile.WmsLookupSearchEvent;
import com.zaldator.m18mobile.ScannerPresenter;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.KeyboardUtil;
import org.greenrobot.eventbus.EventBus;
import com.zaldator.m18mobile.HtmlSavedEvent;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.zaldator.m18mobile.ErrorInfo;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BasicGroupFragment extends BaseMobileFragment implements BasicGroupView {

    /**
     * Every annotated view field must be bound before initView and the click handlers use it. Each
     * field is null until then.
     */
    @BindView(3636)
    public TextView tvTitle;
    @BindView(2978)
    public ConstraintLayout groupSelect;
    @BindView(2974)
    public ConstraintLayout groupOperate;
    @BindView(3304)
    public ConstraintLayout operateDelete;
    @BindView(3462)
    public SearchView svBarCode;
    @BindView(2874)
    public CharTextFieldHorizontal ctvLocation;
    @BindView(2873)
    public CharTextFieldHorizontal ctvFormatDesc;
    @BindView(3080)
    public AppCompatTextView ivExpand;
    @BindView(3064)
    public ImageView ivBack;
    @BindView(3059)
    public ImageView ivAdd;
    @BindView(3105)
    public ImageView ivScan;
    @BindView(3116)
    public AppCompatTextView ivUpload;
    @BindView(3073)
    public AppCompatTextView ivDelete;
    @BindView(3069)
    public AppCompatTextView ivCollapse;
    @BindView(3555)
    public AppCompatTextView tvDelete;
    @BindView(3548)
    public AppCompatTextView tvCancelDelete;
    @BindView(3626)
    public AppCompatTextView tvSelectAll;
    @BindView(3640)
    public AppCompatTextView tvUnselectAll;
    @BindView(3388)
    public RecyclerView rvWmsData;
    @BindView(3377)
    public RecyclerView rvField;

    /**
     * Both adapters are created in initView. refreshData and the selection and delete helpers
     * dereference them, so none of those may run earlier.
     */
    public BasicDataAdapter dataAdapter;
    public BasicFieldsAdapter fieldsAdapter;
    /**
     * Holds the group state and its rules. It is assigned only through setPresenter and read
     * throughout the class.
     */
    public BasicGroupPresenter presenter;
    /**
     * Copied from presenter.getPosition() in initView and passed to the basic scanner as
     * wmsGroupIndex. It stays 0 until initView runs.
     */
    public int groupPosition = 0;

    /**
     * The presenter's exit step runs before handleBack navigates away.
     */
    private void onBackClick(View view) {
        presenter.onExit();
        handleBack();
    }

    /**
     * In manual mode a record is added directly. Otherwise a group with status TICK refuses new
     * scans with a toast, and any other status opens the camera scanner.
     */
    private void onAddClick(View view) {
        if (presenter.isManualInput()) {
            presenter.addManualData();
        } else {
            if (presenter.getWmsGroup().getStatus() == WmsGroup.Status.TICK) {
                Toast.makeText(hostContext, R.string.m18erptrdg_message_upload_over, Toast.LENGTH_SHORT).show();
            } else {
                openScanner();
            }
        }
    }

    private void onCollapseClick(View v) {
        setFieldsVisible(false);
    }

    private void onSelectAllClick(View v) {
        selectAll();
    }

    private void onUnselectAllClick(View v) {
        resetSelection();
    }

    private void onDeleteDataClick(View v) {
        clearWmsData();
    }

    private void onCancelDeleteClick(View v) {
        hideDeleteMode();
    }

    private void onExpandClick(View view) {
        setFieldsVisible(true);
    }

    /**
     * showSaveDialog sets these three fields and clearDialogRefs resets them to null on dismissal.
     * The null checks in showUploadDialog and onLookupSearchEvent use them to tell whether an
     * upload dialog is in progress.
     */
    public MaterialDialog dialog;
    public LookupField userField;
    public TimeField dateField;

    /**
     * The dialog is hidden rather than dismissed, so the dismiss listener does not clear these
     * references. The chosen user later arrives in onLookupSearchEvent, which stores it and shows
     * the same dialog again.
     */
    private void onUserLookupClick(View view) {
        openLookup(presenter.getUserLookup());
        dialog.hide();
    }

    /**
     * The picked date is kept in the tag. showUploadDialog copies the tag into the field's value
     * whenever it shows the dialog.
     */
    private void onDateSelected(String date) {
        dateField.setTag(date);
    }

    /**
     * Handles both the keyboard search action and IME_NULL, which an Enter key press reports. The
     * box is emptied before the presenter searches, so the next code starts from a blank field. An
     * empty query skips the search but still hides the keyboard and consumes the event. Any other
     * action returns false, so the editor handles it as usual.
     */
    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            final String search = svBarCode.getSearchValue();
            if (!TextUtils.isEmpty(search)) {
                svBarCode.setSearchValue("");
                presenter.searchBarcode(search);
            }
            KeyboardUtil.hideKeyboard(hostContext, svBarCode);
            return true;
        }
        return false;
    }

    /**
     * Keeps the editor focusable after it loses focus, so a later requestFocus, as in
     * onHiddenChanged, can move focus back to it.
     */
    private void onSearchFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            svBarCode.getSearchEditor().setFocusable(true);
        }
    }

    /**
     * Saves the group as a draft under the user that came back with the upload result.
     */
    private void onDraftSaveConfirmed(LookupResult result, MaterialDialog dialog) {
        presenter.saveAsDraft(result);
    }

    private void onDialogDismiss(DialogInterface dialog) {
        clearDialogRefs();
    }

    /**
     * The list position is passed on as the record index.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openWmsData(position, dataAdapter.getItem(position));
    }

    /**
     * The tag holds either the default user set in showSaveDialog or a lookup result. The null
     * check lets the upload go ahead without a user if neither was set. The date is read from the
     * field's shown value, not its tag. Delete mode is closed afterwards, so the list returns to
     * its plain state.
     */
    private void onUploadConfirm(MaterialDialog dialog) {
        LookupResult stUser = null;
        if (userField.getTag() != null) {
            stUser = (LookupResult) userField.getTag();
        }
        presenter.uploadGroup(dateField.getValue(), stUser);
        hideDeleteMode();
    }


    /**
     * Reads location, format, group and lists from the presenter, so setPresenter must have been
     * called first. The data adapter is created before the final refreshData call, which
     * dereferences it. The barcode box is visible only outside manual input and takes focus at
     * once, so scanned or typed codes go straight into it.
     */
    @Override
    public void initView() {
        ivBack.setOnClickListener(this::onBackClick);
        groupPosition = presenter.getPosition();
        tvTitle.setText(R.string.m18erptrdg_name_wms_data_capture_basic);
        ivAdd.setOnClickListener(this::onAddClick);
        ivScan.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openScanner();
            }
        });
        ctvLocation.setValue(presenter.getLocation());
        ctvFormatDesc.setValue(presenter.getFormatDesc());
        ivUpload.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                upload();
            }
        });
        ivDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showDeleteMode();
            }
        });
        rvWmsData.setLayoutManager(new LinearLayoutManager(hostContext));
        dataAdapter = new BasicDataAdapter(this, presenter.getWmsGroup(), presenter.getDataSetting(), presenter.getWmsDataList());
        dataAdapter.bindToRecyclerView(rvWmsData);
        // The adapter listens to its own child clicks, so controls inside a row are handled by the
        // adapter while taps on a whole row reach onItemClick.
        dataAdapter.setOnItemChildClickListener(dataAdapter);
        dataAdapter.setOnItemClickListener(this::onItemClick);
        tvSelectAll.setOnClickListener(this::onSelectAllClick);
        tvUnselectAll.setOnClickListener(this::onUnselectAllClick);
        tvDelete.setOnClickListener(this::onDeleteDataClick);
        tvCancelDelete.setOnClickListener(this::onCancelDeleteClick);
        svBarCode.setVisibility(!presenter.isManualInput() ? View.VISIBLE : View.GONE);
        svBarCode.getSearchEditor().setOnEditorActionListener(this::onSearchEditorAction);
        svBarCode.getSearchEditor().setOnFocusChangeListener(this::onSearchFocusChange);
        svBarCode.getSearchEditor().setFocusable(true);
        svBarCode.getSearchEditor().setFocusableInTouchMode(true);
        svBarCode.getSearchEditor().requestFocus();
        ivExpand.setOnClickListener(this::onExpandClick);
        ivCollapse.setOnClickListener(this::onCollapseClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        rvField.setLayoutManager(layoutManager);
        fieldsAdapter = new BasicFieldsAdapter(this, presenter, null);
        fieldsAdapter.bindToRecyclerView(rvField);
        // With nested scrolling off, the field list moves with its scrolling parent instead of
        // scrolling on its own.
        rvField.setNestedScrollingEnabled(false);
        refreshData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_basic_group;
    }

    public void setPresenter(BasicGroupPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Pulls every shown value from the presenter again. setGroup runs before setNewData, so rows
     * are drawn against the current group.
     */
    @Override
    public void refreshData() {
        ctvLocation.setValue(presenter.getLocation());
        ctvFormatDesc.setValue(presenter.getFormatDesc());
        dataAdapter.setGroup(presenter.getWmsGroup());
        dataAdapter.setNewData(presenter.getWmsDataList());
        fieldsAdapter.setNewData(presenter.getFooterList());
    }

    @Override
    public void onDetached() {
    }

    /**
     * When the fragment becomes visible, the search box regains focus. The presenter refreshes
     * whether the fragment is being shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            svBarCode.getSearchEditor().setFocusable(true);
            svBarCode.getSearchEditor().setFocusableInTouchMode(true);
            svBarCode.getSearchEditor().requestFocus();
        }
        presenter.refresh();
    }

    @Override
    public void refreshPresenter() {
        presenter.refresh();
    }

    @Override
    public void openWmsData(int index, WmsData data) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("wmsData", data);
        bundle.putInt("wmsDataIndex", index);
        bundle.putParcelable("barcodeFormat", presenter.getBarcodeFormat());
        bundle.putInt("wmsGroupIndex", presenter.getGroupIndex());
        if (index != -1) {
            bundle.putString("groupUploaded", presenter.getGroupUploaded());
        }
        WmsDataFragment fragment = new WmsDataFragment();
        fragment.setArguments(bundle);
        fragment.setPresenter(new WmsScanPresenter(fragment));
        addChildFragment(fragment);
    }

    @Override
    public BasicGroupPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void openInputScanner() {
        // Applies the same TICK check as onAddClick. With camera permission, the input scanner is
        // opened with the same number that onWmsScanEvent and onWmsLookupSearchEvent filter on, so
        // only its results reach the presenter. If permission is refused, only a snackbar is
        // shown.
        if (presenter.getWmsGroup().getStatus() == WmsGroup.Status.TICK) {
            Toast.makeText(hostContext, R.string.m18erptrdg_message_upload_over, Toast.LENGTH_SHORT).show();
        } else {
            askPermission(new BaseActivity.PermissionListener() {
                @Override
                public void onGranted(List<String> permissions) {
                    WmsInputScannerFragment fragment = new WmsInputScannerFragment();
                    ScannerPresenter iInputMethod = new ScannerPresenter(fragment);
                    Bundle args = new Bundle();
                    args.putInt("wmsScanNum", 1002);
                    fragment.setArguments(args);
                    fragment.setPresenter(iInputMethod);
                    addChildFragment(fragment);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    showSnackBar(R.string.m18base_message_no_camera_permission);
                }
            }, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onUploadResult(boolean uploadResult, boolean hasError, LookupResult userCode) {
        refreshData();
        EventBus.getDefault().post(new WmsGroupRefreshEvent());
        DialogCallback callback = null;
        String message;
        if (uploadResult) {
            message = getString(R.string.m18erptrdg_dialog_barcode_upload_succeed);
        } else if (hasError) {
            message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail);
        } else {
            message = getString(R.string.m18erptrdg_message_some_barcode_upload_fail)
                    + getString(R.string.m18erptrdg_message_upload_as_draft);
            callback = alertDialog -> onDraftSaveConfirmed(userCode, alertDialog);
        }
        DialogBuilder builder = new DialogBuilder();
        builder.setTitleRes(R.string.m18erptrdg_dialog_complete_uploading);
        builder.setMessage(message);
        builder.setPositiveButtonRes(R.string.m18base_btn_confirm, callback);
        if (!uploadResult) {
            builder.setNegativeButtonRes(R.string.m18base_btn_cancel);
        }
        builder.show(this);
    }

    @Override
    public void onFooterUpdated(final AppSettingFooter footer) {
        fieldsAdapter.refreshItem(footer);
    }

    @Override
    public void openRichEditor(AppSettingFooter footer) {
        Intent intent = new Intent(getContext(), RichEditorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fieldName", footer.getFieldName());
        bundle.putString("title", footer.getFieldLabel());
        // The html extra is added only when the footer's description is non-empty.
        if (!TextUtils.isEmpty(footer.getdDesc())) {
            bundle.putString("html", footer.getdDesc());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showSelectAll() {
        tvSelectAll.setVisibility(View.VISIBLE);
        tvUnselectAll.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWmsScanEvent(WmsScanEvent event) {
        // 1002 is the request number the input scanner is opened with
        if (event.getScanNum() == 1002) {
            presenter.onScanResult(event.getCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupSearchEvent(ErrorInfo event) {
        // Handled only when the request id equals this fragment's hashCode, an upload dialog is
        // still held (userField is non-null) and the field key is the group's user field. The
        // result then becomes the dialog's user, and the dialog is shown again.
        if (event.getRequestId() == hashCode()) {
            if (userField != null) {
                if ("wmsGroup.userId".equals(event.getFieldKey())) {
                    userField.setTag(event.getResult());
                    showUploadDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSavedHtmlEvent(HtmlSavedEvent event) {
        // Finds the footer by the event's field name, passes the html as both values to
        // updateFooter, and then redraws that footer's row.
        final String fieldName = event.getFieldName();
        final AppSettingFooter footer = getPresenter().getFooter(fieldName);
        getPresenter().updateFooter(footer, event.getHtml(), event.getHtml());
        onFooterUpdated(footer);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWmsDataSaveEvent(WmsDataSaveEvent event) {
        // The presenter applies the saved record first. The whole list is then redrawn and the
        // group refresh event is posted.
        presenter.onWmsDataSaved(event);
        dataAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new WmsGroupRefreshEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWmsLookupSearchEvent(WmsLookupSearchEvent event) {
        // Accepts results tagged either with the input scanner's number or with this fragment's
        // hashCode. Any other result is ignored.
        if (event.getRequestId() == 1002L || hashCode() == event.getRequestId()) {
            presenter.onWmsLookupResult(event);
        }
    }

    /**
     * Deletes the checked records through the presenter, redraws the list, then leaves delete
     * mode.
     */
    public final void clearWmsData() {
        presenter.deleteChecked();
        dataAdapter.notifyDataSetChanged();
        hideDeleteMode();
    }

    /**
     * Runs from the dismiss listener. After it, onLookupSearchEvent ignores user results and
     * showUploadDialog does nothing until showSaveDialog builds a new dialog.
     */
    public final void clearDialogRefs() {
        dialog = null;
        userField = null;
        dateField = null;
    }

    /**
     * Unchecks every record through the presenter and switches the labels back to select-all.
     */
    public final void resetSelection() {
        presenter.setAllChecked(false);
        tvSelectAll.setVisibility(View.VISIBLE);
        tvUnselectAll.setVisibility(View.GONE);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the selection and delete bars and makes rows checkable. The full redraw lets existing
     * rows pick up the checkable state.
     */
    public final void showDeleteMode() {
        groupSelect.setVisibility(View.VISIBLE);
        operateDelete.setVisibility(View.VISIBLE);
        dataAdapter.setCheckable(true);
        dataAdapter.notifyDataSetChanged();
    }

    public final void hideDeleteMode() {
        groupSelect.setVisibility(View.GONE);
        operateDelete.setVisibility(View.GONE);
        dataAdapter.setCheckable(false);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing happens when canUpload returns false. showSaveDialog must run before
     * showUploadDialog, because it creates the dialog and the user and date fields that
     * showUploadDialog fills and shows. In the reverse order, showUploadDialog would find null
     * fields and show nothing.
     */
    public final void upload() {
        if (presenter.isDataEmpty()) {
            showSnackBar(R.string.m18erptrdg_no_data_to_upload);
        } else {
            if (presenter.canUpload()) {
                showSaveDialog();
                showUploadDialog();
            }
        }
    }

    /**
     * Checks every record and switches to the unselect-all label.
     */
    public final void selectAll() {
        presenter.setAllChecked(true);
        tvSelectAll.setVisibility(View.GONE);
        tvUnselectAll.setVisibility(View.VISIBLE);
        dataAdapter.notifyDataSetChanged();
    }

    /**
     * Both the expand and collapse handlers call this. Only the field list changes visibility.
     */
    public final void setFieldsVisible(boolean value) {
        if (value) {
            rvField.setVisibility(View.VISIBLE);
        } else {
            rvField.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the user field's tag to hold a LookupResult; showSaveDialog and onLookupSearchEvent
     * both set one. The date tag, whether the default or a picked date, becomes the shown date.
     */
    public final void showUploadDialog() {
        if (userField != null) {
            userField.setValue(((LookupResult) userField.getTag()).getStCode());
        }
        if (dateField != null) {
            dateField.setValue((String) dateField.getTag());
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    public final void showSaveDialog() {
        // Builds the upload dialog but does not show it. The title includes the group name. The
        // date tag defaults to today as yyyy-MM-dd. The user tag defaults to a LookupResult
        // carrying the user id and code from ModuleKeyUtils.
        final String title = getString(R.string.m18erptrdg_message_upload_wms_group, presenter.getGroupName());
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(title);
        builder.setCustomView(R.layout.m18erptrdg_dialog_save_wms_group, true);
        builder.setPositiveButton(getString(R.string.m18base_btn_confirm), alertDialog -> onUploadConfirm(alertDialog));
        builder.setNegativeButton(getString(R.string.m18base_btn_cancel));
        dialog = builder.build(hostContext);
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        AppCompatTextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setVisibility(View.GONE);
        dateField = view.findViewById(R.id.tf_date);
        userField = view.findViewById(R.id.lf_user);
        dateField.setTag(DateUtil.getCurrentDate("yyyy-MM-dd"));
        dateField.setOnDateSelectListener(date -> onDateSelected(date));
        LookupResult result = new LookupResult();
        result.setStId(ModuleKeyUtils.getUserId());
        result.setStCode(ModuleKeyUtils.getUserCode());
        userField.setTag(result);
        userField.setOnLookupListener(v -> onUserLookupClick(v));
        // Dismissal clears the three dialog fields. Hiding the dialog for the user lookup does
        // not.
        dialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
    }

    /**
     * Asks for camera permission on every call. When permission is granted, it opens the basic
     * scanner for the group at groupPosition as a child. When it is denied, it only shows a
     * snackbar.
     */
    public final void openScanner() {
        askPermission(new BaseActivity.PermissionListener() {
            @Override
            public void onGranted(List<String> permissions) {
                BasicWmsScannerFragment fragment = new BasicWmsScannerFragment();
                ScannerPresenter iInputMethod = new ScannerPresenter(fragment);
                Bundle args = new Bundle();
                args.putInt("wmsGroupIndex", groupPosition);
                fragment.setArguments(args);
                fragment.setPresenter(iInputMethod);
                addChildFragment(fragment);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showSnackBar(R.string.m18base_message_no_camera_permission);
            }
        }, Manifest.permission.CAMERA);
    }

}
