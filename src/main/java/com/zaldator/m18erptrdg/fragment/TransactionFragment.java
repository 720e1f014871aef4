package com.zaldator.m18erptrdg.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.BusinessEntity;
import com.zaldator.m18erptrdg.bean.SaveResult;
import com.zaldator.m18mobile.BaseBusinessPresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.BusinessPresenterContract;
import com.zaldator.m18mobile.BusinessEntityEvent;
import com.zaldator.m18mobile.BusinessEntityLookup;
import com.zaldator.m18mobile.BusinessPresenterCallback;
import com.zaldator.m18mobile.BusinessView;
import com.zaldator.m18mobile.BusinessView2;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;
import com.zaldator.m18mobile.ISalesQuotationPresenter;
import com.zaldator.m18mobile.ResultRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The base of the trade forms (sales quotation, sales order, purchase order): the header actions
 * (document search, save as, delete, back), the load of the form's settings with its tabs set up
 * once they are in, and the answers of the lookups the form opened, handed to its presenter.
 */
public abstract class TransactionFragment extends BaseMobileFragment implements BusinessView2 {

    /** The form itself, handed to its tabs as their parent. */
    public final TransactionFragment adapter = this;
    public final TransactionFragment parentView = this;
    public Context context;
    public boolean tabsReady = false;

    @Override
    public abstract BusinessView getPresenter();

    public abstract void refreshAll();

    // The form's steps. A form that sets up its listeners and tabs with its views (the purchase
    // order) keeps these empty and names its header refresh updateViews.

    public void bindListeners() {
    }

    /** Called once the form's settings are in, before the first onReload. */
    public void setupTabs(boolean hasPermission) {
    }

    public void refreshViews() {
        updateViews();
    }

    public void updateViews() {
    }

    public void onReload() {
    }

    public void reloadData() {
    }

    public void updateAmountField() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void initView() {
        onDisableView();
        bindListeners();
    }

    public String getTitle() {
        return getModuleName();
    }

    public void navigateBack() {
        onBackPressed();
    }

    public void showMessage(String message) {
        showSnackBarMessage(message);
    }

    public String getFormattedString(@StringRes int resId, Object... args) {
        return getString(resId, args);
    }

    /** The document lookup: a saved document picked there opens in the form. */
    public void performTransactionSearch() {
        getPresenter().openDocumentLookup();
    }

    public void openTransactionSearch() {
        performTransactionSearch();
    }

    public void saveAs() {
        performSaveAs();
    }

    public void deleteTransaction() {
        performDelete();
    }

    /** Saves the form as a new document: the opened document is let go first. */
    public void performSaveAs() {
        new DialogBuilder()
                .message(R.string.m18erptrdg_dialog_save_as)
                .positiveButton(R.string.m18base_btn_confirm, dialog -> saveAsNew())
                .negativeButton(R.string.m18base_btn_cancel)
                .show(this);
    }

    public void saveAsNew() {
        BusinessView presenter = getPresenter();
        if (presenter instanceof BusinessPresenterContract) {
            ((BusinessPresenterContract) presenter).getModel().getOrderMain().setId(0L);
            ((BusinessPresenterContract) presenter).getModel().getOrderMain().setCode("");
        } else if (presenter instanceof ISalesQuotationPresenter) {
            ((ISalesQuotationPresenter) presenter).getModel().getOrderMain().setId(0L);
            ((ISalesQuotationPresenter) presenter).getModel().getOrderMain().setCode("");
        }
        if (presenter instanceof BaseBusinessPresenter) {
            ((BaseBusinessPresenter) presenter).getModel().releaseDocument();
        }
        presenter.save();
    }

    public void performDelete() {
        new DialogBuilder()
                .message(R.string.m18erptrdg_dialog_delete_document)
                .positiveButton(R.string.m18base_btn_confirm, dialog -> getPresenter().delete())
                .negativeButton(R.string.m18base_btn_cancel)
                .show(this);
    }

    /** While the settings load, the form offers no actions. */
    public void hideActions() {
    }

    public void showActions() {
    }

    /** The form offers no actions (while loading, or when the load failed). */
    public void onDisableView() {
        hideActions();
    }

    /** The settings are in: the form shows its data and offers its actions. */
    public void onEnableView() {
        onReload();
        showActions();
    }

    @Override
    public void onLoadFinished(boolean success, String message) {
        if (success) {
            if (!tabsReady) {
                tabsReady = true;
                setupTabs(true);
            }
            onEnableView();
        } else {
            onDisableView();
            new DialogBuilder()
                    .message(message)
                    .positiveButton(R.string.m18erptrdg_btn_retry, dialog -> getPresenter().onRetry())
                    .negativeButton(R.string.m18base_btn_back, dialog -> navigateBack())
                    .cancelable(false)
                    .show(this);
        }
    }

    @Override
    public void refreshForm() {
        if (tabsReady) {
            refreshAll();
        } else {
            refreshViews();
        }
    }

    @Override
    public void refreshBusinessEntity() {
        refreshViews();
    }

    /** Another entity: its settings and template are loaded afresh. */
    @Override
    public void onBusinessEntityChanged() {
        onDisableView();
        getPresenter().onRetry();
    }

    @Override
    public void confirmBusinessEntityChange(BusinessEntity entity) {
        new DialogBuilder()
                .message(R.string.m18erptrdg_message_change_business_entity)
                .positiveButton(R.string.m18base_btn_confirm, dialog -> getPresenter().changeBusinessEntity(entity))
                .negativeButton(R.string.m18base_btn_cancel)
                .show(this);
    }

    @Override
    public void showBusinessEntityLookup(BusinessEntityLookup lookup) {
        openSearchLoader(lookup);
    }

    /** Shows the saved document's code and offers its printout. */
    @Override
    public void onSaveSuccess(SaveResult result) {
        new DialogBuilder()
                .message(getString(R.string.m18erptrdg_message_saved_code, result.getOrderCode()))
                .positiveButton(R.string.m18erptrdg_btn_print, dialog -> getPresenter().print(result))
                .negativeButton(R.string.m18base_btn_close)
                .show(this);
    }

    @Override
    public void onPrintFinished() {
    }

    // Lookups this form opened answer on the bus under its hash (the sales order's location
    // preset answers under 1).

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupPicked(ErrorInfo info) {
        if (info.getRequestCode() == hashCode() || info.getRequestCode() == 1L) {
            getPresenter().onLookupPicked(info);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupTicked(DialogRequest request) {
        if (request.getRequestCode() == hashCode()) {
            getPresenter().onLookupTicked(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplatePicked(ResultRequest request) {
        if (request.getRequestCode() == hashCode()) {
            getPresenter().onTemplatePicked(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusinessEntityPicked(BusinessEntityEvent event) {
        if (event.getRequestCode() == hashCode()) {
            getPresenter().onBusinessEntityPicked(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAmountChanged(BusinessPresenterCallback callback) {
        getPresenter().onAmountChanged(callback);
    }
}
