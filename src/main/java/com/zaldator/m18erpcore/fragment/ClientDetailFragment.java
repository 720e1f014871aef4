/*
 * Client detail screen that fills a header, six label/value rows, a contact list and a two-column
 * feature grid from a ClientDetailPresenter, and routes feature taps to further screens. initView
 * attaches the click listeners and creates both adapters. bindClientData then reads every value
 * from the presenter, and it runs again on each onFragmentVisible and refreshView call. The
 * presenter must be supplied through setPresenter before binding, and bindClientData relies on the
 * adapters made in initView. Feature taps go through openFeature, which either adds a
 * ClientInvoiceFragment as a child or starts another module with a Bundle holding the client and,
 * when present, its business entity.
 */
package com.zaldator.m18erpcore.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18erpcore.adapter.FeatureAdapter;
import com.zaldator.m18erpcore.adapter.ManAdapter;
import com.zaldator.m18erpcore.custom.CombineTextView;
import com.zaldator.m18erpcore.model.client.ClientFeature;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.ClientDetailPresenter;
import com.zaldator.m18mobile.ClientDetailView;
import com.zaldator.m18mobile.DrawableUtils;
import com.zaldator.m18mobile.InvoiceListPresenter;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.ModuleRequestFactory;
import com.zaldator.m18mobile.PhoneCallHelper;

public class ClientDetailFragment extends BaseHomeFragment implements ClientDetailView {

    public ClientDetailPresenter presenter;
    public ManAdapter manAdapter;
    public FeatureAdapter featureAdapter;
    /**
     * Read only when SALES_ORDER is tapped; false shows a toast instead of opening the sales
     * order.
     */
    public boolean salesOrderEnabled = true;

    @BindView(R2.id.iv_back)
    public ImageView ivBack;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tv_client)
    public TextView tvClient;
    @BindView(R2.id.tv_address)
    public TextView tvAddress;
    @BindView(R2.id.tv_tel)
    public TextView tvTel;

    @BindView(R2.id.ctv_be_desc)
    public CombineTextView ctvBeDesc;
    @BindView(R2.id.ctv_web_site)
    public CombineTextView ctvWebSite;
    @BindView(R2.id.ctv_month_amt)
    public CombineTextView ctvMonthAmt;
    @BindView(R2.id.ctv_year_amt)
    public CombineTextView ctvYearAmt;
    @BindView(R2.id.ctv_month_receipt)
    public CombineTextView ctvMonthReceipt;
    @BindView(R2.id.ctv_year_receipt)
    public CombineTextView ctvYearReceipt;

    @BindView(R2.id.rl_man)
    public RelativeLayout rlMan;
    @BindView(R2.id.rv_man)
    public RecyclerView rvMan;
    @BindView(R2.id.ll_invoice_balance)
    public LinearLayout llInvoiceBalance;
    @BindView(R2.id.tv_total_balance)
    public TextView tvTotalBalance;
    @BindView(R2.id.rv_feature)
    public RecyclerView rvFeature;


    private void onTelephoneClick(View view) {
        dialTelephone();
    }

    private void onWebSiteClick(View view) {
        openWebSite();
    }

    private void onFeatureItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The grid's items are ClientFeature values, so the item at the tapped position is cast
        // and routed.
        openFeature((ClientFeature) adapter.getItem(position));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public final void openFeature(ClientFeature feature) {
        // A null feature does nothing, and any constant without a case below is likewise ignored.
        if (feature == null) return;
        switch (feature) {
            // The three balance features share one list screen and the three history features
            // share another, each titled by the feature's own string resource.
            case AR_BALANCE:
            case AP_BALANCE:
            case INVOICE_BALANCE:
                openInvoiceBalance(feature.getFeatureName());
                break;
            case TOTAL_INCOME:
            case TOTAL_EXPENDITURE:
            case ORDER_HISTORY:
                openTransactionList(feature.getFeatureName());
                break;
            case SALES_QUOTATION:
                openSalesQuotation();
                break;
            case SALES_ORDER:
                if (salesOrderEnabled) {
                    openSalesOrder();
                } else {
                    showToast(R.string.m18erpcore_label_add_sales_order);
                }
                break;
            case PURCHASE_ORDER:
                openPurchaseOrder();
                break;
        }
    }

    public final void openInvoiceBalance(@StringRes int titleResId) {
        final ClientInvoiceFragment fragment = new ClientInvoiceFragment();
        // The local presenter shadows the field, hence this.presenter; the only difference from
        // openTransactionList is the true third argument.
        final InvoiceListPresenter presenter = new InvoiceListPresenter(fragment, this.presenter.getClient(), true);
        presenter.setTitleResId(titleResId);
        fragment.setPresenter(presenter);
        addChildFragment(fragment);
    }

    public final void openTransactionList(@StringRes int titleResId) {
        final ClientInvoiceFragment fragment = new ClientInvoiceFragment();
        final InvoiceListPresenter presenter = new InvoiceListPresenter(fragment, this.presenter.getClient(), false);
        presenter.setTitleResId(titleResId);
        fragment.setPresenter(presenter);
        addChildFragment(fragment);
    }


    @Override
    public int getLayoutId() {
        return R.layout.m18erpcore_fragment_client_detail;
    }

    public final void openPurchaseOrder() {
        // Purchase orders open only for a client whose type is "ven"; for any other type the tap
        // does nothing.
        if (!presenter.getClient().getClientType().equals("ven")) return;
        Bundle bundle = new Bundle();
        Parcelable businessEntity = presenter.getBusinessEntity();
        // The business entity is optional and left out of the bundle when null, while the client
        // is always added under "client".
        if (businessEntity != null) {
            bundle.putParcelable("businessEntity", businessEntity);
        }
        bundle.putParcelable("client", presenter.getClient());

        ModuleRequestFactory.startModule(hostContext, ModuleNode.PURCHASE_ORDER, bundle);
    }

    public final void openSalesOrder() {
        // Same steps as openPurchaseOrder, but it requires client type "cus" and starts the sales
        // order module.
        if (!presenter.getClient().getClientType().equals("cus")) return;

        Bundle bundle = new Bundle();
        Parcelable businessEntity = presenter.getBusinessEntity();
        if (businessEntity != null) {
            bundle.putParcelable("businessEntity", businessEntity);
        }
        bundle.putParcelable("client", presenter.getClient());
        ModuleRequestFactory.startModule(hostContext, ModuleNode.SALES_ORDER, bundle);
    }

    public final void openSalesQuotation() {
        // Unlike the two order methods, this checks the presenter's module node rather than the
        // client type.
        if (presenter.getModuleNode() != ModuleNode.CUSTOMER) {
            return;
        }

        Bundle bundle = new Bundle();
        Parcelable businessEntity = presenter.getBusinessEntity();
        if (businessEntity != null) {
            bundle.putParcelable("businessEntity", businessEntity);
        }
        bundle.putParcelable("client", presenter.getClient());
        ModuleRequestFactory.startModule(hostContext, ModuleNode.SALES_QUOTATION, bundle);
    }


    public final void dialTelephone() {
        // TextUtils.isEmpty covers both null and "", so no call is attempted without a number; the
        // number is read from the presenter twice.
        if (!TextUtils.isEmpty(presenter.getTel())) {
            PhoneCallHelper.callPhone(getActivityContext(), presenter.getTel());
        }
    }

    public final void openWebSite() {
        // Same guard as dialTelephone: a null or empty address opens nothing.
        if (!TextUtils.isEmpty(presenter.getWebSite())) {
            DrawableUtils.openUrl(getActivityContext(), presenter.getWebSite());
        }
    }

    public void setSalesOrderEnabled(boolean enabled) {
        this.salesOrderEnabled = enabled;
    }

    public void setPresenter(ClientDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public final void bindClientData() {
        tvTitle.setText(getPageTitle());
        tvClient.setText(presenter.getClientName());
        tvAddress.setText(presenter.getAddress());
        tvTel.setText(presenter.getTel());
        // The String overload used here and the resource-id overload below both leave the
        // CombineTextView's stored label equal to its shown text.
        ctvBeDesc.setLabelText(getString(R.string.m18erpcore_label_business_entity));
        ctvBeDesc.setValueText(presenter.getBusinessEntityDesc());
        ctvWebSite.setLabelText(R.string.m18erpcore_label_website);
        ctvWebSite.setValueText(presenter.getWebSite());
        // Only the CUSTOMER module node gets sales and receipt labels; every other node gets the
        // purchase and payment labels, while the values come from the same four presenter getters
        // either way.
        if (presenter.getModuleNode() == ModuleNode.CUSTOMER) {
            ctvMonthAmt.setLabelText(R.string.m18erpcore_label_sales_this_month);
            ctvYearAmt.setLabelText(R.string.m18erpcore_label_sales_this_year);
            ctvMonthReceipt.setLabelText(R.string.m18erpcore_label_receipt_this_month);
            ctvYearReceipt.setLabelText(R.string.m18erpcore_label_receipt_this_year);
        } else {
            ctvMonthAmt.setLabelText(R.string.m18erpcore_label_purchase_this_month);
            ctvYearAmt.setLabelText(R.string.m18erpcore_label_purchase_this_year);
            ctvMonthReceipt.setLabelText(R.string.m18erpcore_label_pay_this_month);
            ctvYearReceipt.setLabelText(R.string.m18erpcore_label_pay_this_year);
        }
        ctvMonthAmt.setValueText(presenter.getMonthAmount());
        ctvYearAmt.setValueText(presenter.getYearAmount());
        ctvMonthReceipt.setValueText(presenter.getMonthReceipt());
        ctvYearReceipt.setValueText(presenter.getYearReceipt());
        // One flag, isBalanceVisible, controls both receipt rows and the invoice balance block, so
        // they show or hide together.
        ctvMonthReceipt.setVisibility(presenter.isBalanceVisible() ? View.VISIBLE : View.GONE);
        ctvYearReceipt.setVisibility(presenter.isBalanceVisible() ? View.VISIBLE : View.GONE);

        // The contact list is hidden when ListUtils2 reports the list empty, and the adapter still
        // receives that list so earlier rows are replaced.
        rvMan.setVisibility(!ListUtils2.isEmpty(presenter.getManList()) ? View.VISIBLE : View.GONE);
        manAdapter.setNewData(presenter.getManList());
        tvTotalBalance.setText(presenter.getTotalBalance());
        llInvoiceBalance.setVisibility(presenter.isBalanceVisible() ? View.VISIBLE: View.GONE);
        featureAdapter.setNewData(presenter.getFeatureList());
    }

    @Override
    public void refreshView() {
        bindClientData();
    }

    @Override
    public void initView() {
        // Listeners are set once here; bindClientData only changes content, so it can run again
        // without adding more listeners.
        ivBack.setOnClickListener(view -> onBackClick(view));
        tvTel.setOnClickListener(view -> onTelephoneClick(view));
        ctvWebSite.setOnClickListener(view -> onWebSiteClick(view));
        rvMan.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with no data; rows arrive later through setNewData in bindClientData.
        manAdapter = new ManAdapter(null);
        manAdapter.bindToRecyclerView(rvMan);
        // Nested scrolling is turned off so this list does not scroll on its own inside its
        // parent.
        rvMan.setNestedScrollingEnabled(false);
        // The adapter is registered as its own item-child click listener, so taps on the children
        // of a row are handled inside ManAdapter.
        manAdapter.setOnItemChildClickListener(manAdapter);

        // Two columns, so features are laid out in pairs; for example, five features take three
        // rows.
        rvFeature.setLayoutManager(new GridLayoutManager(getContext(), 2));
        featureAdapter = new FeatureAdapter(null);
        featureAdapter.bindToRecyclerView(rvFeature);
        rvFeature.setNestedScrollingEnabled(false);
        featureAdapter.setOnItemClickListener((adapter, view, position) -> onFeatureItemClick(adapter, view, position));
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Rebinding each time the fragment becomes visible refreshes every row from the presenter
        // instead of keeping the values from the first bind.
        bindClientData();
    }

    @Override
    public ClientDetailPresenter getPresenter() {
        return presenter;
    }
}
