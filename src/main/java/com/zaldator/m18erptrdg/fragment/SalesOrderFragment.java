/*
 * Drives the sales order editing screen: header fields for business entity, template, customer,
 * contact person, tax rate and amount, plus a three-page pager holding the footer, discount/charge
 * and other-info tab fragments. Taps and field edits are forwarded to the SalesOrderPresenter, and
 * the SalesOrderView methods implemented here (refreshViews, updateAmountField,
 * showChangeCustomerDialog, hideActions, showActions) redraw the screen from the presenter's
 * getters. setPresenter must come before bindListeners, which calls presenter.init(). setupTabs
 * must come before refreshAll, reloadData or onReload, which use the tab fragments it creates. The
 * actionsHidden flag is set by hideActions and cleared by showActions, and while it is set, page
 * changes do not bring the Add button back.
 */
package com.zaldator.m18erptrdg.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.AddButtonHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.OtherInfoFragment;
import com.zaldator.m18mobile.SalesOrderChargePresenter;
import com.zaldator.m18mobile.SalesOrderFooterPresenter;
import com.zaldator.m18mobile.SalesOrderOtherInfoPresenter;
import com.zaldator.m18mobile.SalesOrderPresenter;
import com.zaldator.m18mobile.SalesOrderView;
import com.zaldator.m18mobile.TabFragmentPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * context, adapter, navigateBack, performTransactionSearch, performSaveAs and performDelete are
 * inherited members used here but not defined in this class.
 */
public class SalesOrderFragment extends TransactionFragment implements SalesOrderView {

    /**
     * Toolbar icons; each field is public because SalesOrderFragment_ViewBinding assigns it
     * directly by view id.
     */
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.iv_transaction_search)
    public ImageView ivTransactionSearch;
    @BindView(R2.id.iv_quotation_search)
    public ImageView ivQuotationSearch;
    @BindView(R2.id.iv_save)
    public ImageView ivSave;
    @BindView(R2.id.iv_save_as)
    public ImageView ivSaveAs;
    @BindView(R2.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R2.id.iv_add)
    public ImageView ivAdd;

    /**
     * Header lookups whose values refreshViews copies from the presenter and whose lookup taps
     * open the presenter's pickers.
     */
    @BindView(R2.id.lf_business_entity)
    public LookupFieldHorizontal lfBusinessEntity;
    @BindView(R2.id.lf_template)
    public LookupFieldHorizontal lfTemplate;

    @BindView(R2.id.dv_filter)
    public DropDownMenuView dvFilter;
    @BindView(R2.id.sfv_search)
    public SearchFilterView sfvSearch;

    @BindView(R2.id.lf_customer)
    public LookupField lfCustomer;
    @BindView(R2.id.lf_person)
    public LookupField lfPerson;
    @BindView(R2.id.nef_tax)
    public NumEditorField nefTax;

    /**
     * Amount display; its label is rebuilt by updateAmountField from the tax mode and the
     * presenter's suffix.
     */
    @BindView(R2.id.ctf_amount)
    public CharTextField iltAmount;

    @BindView(R2.id.tl_menu)
    public TabLayout tabMenu;
    @BindView(R2.id.vp_fragment)
    public ViewPager viewPager;

    public TabFragmentPagerAdapter pagerAdapter;
    /**
     * Must be set through setPresenter before bindListeners or any refresh, since every handler
     * dereferences it.
     */
    public SalesOrderPresenter presenter;

    /**
     * Tab fragments created by setupTabs; they stay null until then, so refreshAll, reloadData and
     * onReload need setupTabs to have run.
     */
    public SOFooterFragment footerFragment;
    public SOChargeFragment chargeFragment;
    public OtherInfoFragment otherInfoFragment;
    /**
     * Copied in setupTabs; it decides whether the footer tab is editable and whether page index 1
     * may be opened.
     */
    public boolean hasPermission = false;
    /**
     * True between hideActions and showActions; while it is set, page selections leave the Add
     * button untouched.
     */
    private boolean actionsHidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_sales_order;
    }

    /**
     * Redraws the header first, then asks each of the three tab fragments to refresh or reload.
     */
    @Override
    public void refreshAll() {
        refreshViews();
        footerFragment.refreshData();
        chargeFragment.refreshData();
        otherInfoFragment.reload();
    }

    @Override
    public SalesOrderPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setupTabs(boolean hasPermission) {
        this.hasPermission = hasPermission;

        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        // Only the footer tab receives the permission flag; all three tabs share the inherited
        // adapter.
        footerFragment = new SOFooterFragment();
        footerFragment.setPresenter(new SalesOrderFooterPresenter(footerFragment));
        footerFragment.setEditable(this.hasPermission);
        footerFragment.setAdapter(this.adapter);
        fragmentList.add(footerFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_sales_order));

        chargeFragment = new SOChargeFragment();
        chargeFragment.setPresenter(new SalesOrderChargePresenter(chargeFragment));
        chargeFragment.setAdapter(adapter);
        fragmentList.add(chargeFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_discount_charge));

        otherInfoFragment = new OtherInfoFragment();
        otherInfoFragment.setPresenter(new SalesOrderOtherInfoPresenter(otherInfoFragment));
        otherInfoFragment.setAdapter(adapter);
        fragmentList.add(otherInfoFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_other_info));

        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new TabFragmentPagerAdapter(fm, titleList, fragmentList);
        // The limit equals the page count (3), so no page is torn down while swiping, and
        // refreshAll can call into every fragment whichever page is visible.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
        // Passing true makes the tab strip rebuild its titles if the adapter's data changes.
        tabMenu.setupWithViewPager(viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Example: without permission, swiping to page 1 shows the message and jumps to page
            // 0; that jump fires onPageSelected(0), which sets up Add for the footer unless
            // actions are hidden.
            @Override
            public void onPageSelected(int position) {
                // Without permission the second tab cannot be opened; go back to the first one.
                if (position == 1 && !SalesOrderFragment.this.hasPermission) {
                    showMessage(getString(R.string.m18erptrdg_tab_other_permission));
                    viewPager.setCurrentItem(0);
                } else if (!actionsHidden) {
                    updateAddButton(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void reloadData() {
        otherInfoFragment.reload();
    }

    @Override
    public void refreshViews() {
        // Closes the filter drop-down so each refresh starts with it collapsed.
        dvFilter.close();

        lfBusinessEntity.setValue(presenter.getBusinessEntity());
        lfTemplate.setValue(presenter.getTemplate());
        lfCustomer.setFieldRight(presenter.getCustomerFieldRight());
        lfCustomer.setValue(presenter.getCustomer());
        lfPerson.setFieldRight(presenter.getPersonFieldRight());
        lfPerson.setValue(presenter.getPerson());
        nefTax.setFieldRight(presenter.getTaxFieldRight());
        nefTax.setValue(presenter.getTaxRate());
        updateAmountField();
        // Delete shows only when presenter.canDelete() is true; GONE also removes its space from
        // the toolbar.
        ivDelete.setVisibility(presenter.canDelete() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindListeners() {
        ivBack.setOnClickListener(this::onBackClicked);

        tvTitle.setText(getTitle());

        ivTransactionSearch.setOnClickListener(this::onTransactionSearchClicked);

        ivQuotationSearch.setOnClickListener(this::onQuotationSearchClicked);

        ivSave.setOnClickListener(this::onSaveClicked);

        ivSaveAs.setOnClickListener(this::onSaveAsClicked);

        ivDelete.setOnClickListener(this::onDeleteClicked);

        ivAdd.setOnClickListener(this::onAddClicked);

        lfBusinessEntity.setOnLookupListener(this::onBusinessEntityLookup);

        lfTemplate.setOnLookupListener(this::onTemplateLookup);

        sfvSearch.setOnClickListener(this::onSearchFilterClicked);

        lfCustomer.setOnLookupListener(this::onCustomerLookup);
        lfPerson.setOnLookupListener(this::onPersonLookup);

        nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
        nefTax.setOnTextChangeListener(this::onTaxRateChanged);

        // init runs only after every listener is attached and needs setPresenter to have been
        // called.
        presenter.init();
        dvFilter.close();

        sfvSearch.setHint(R.string.m18erptrdg_label_be_template);

        lfBusinessEntity.setLabel(R.string.m18erptrdg_label_business_entity);
        lfTemplate.setLabel(R.string.m18erptrdg_label_template);
        lfCustomer.setLabel(R.string.m18erptrdg_label_customer);
        lfPerson.setLabel(R.string.m18erptrdg_label_contact_person);
        nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);

        // Limits the tax rate to 0 through 100 with two decimal places, matching the percent
        // label.
        nefTax.setMinValue(BigDecimal.valueOf(0.0));
        nefTax.setMaxValue(BigDecimal.valueOf(100.0));
        nefTax.setDecimalLength(2);
    }

    /**
     * Only the positive button reaches presenter.changeCustomer with the customer passed in here;
     * cancel has no callback, so the current customer stays.
     */
    @Override
    public void showChangeCustomerDialog(LookupResult customer) {
        final DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18erptrdg_dialog_change_customer);
        builder.setPositiveButton(R.string.m18base_btn_confirm, dialog -> onChangeCustomerConfirmed(customer, dialog));
        builder.setNegativeButton(R.string.m18base_btn_cancel);
        builder.create(context).show();
    }

    /**
     * INVISIBLE keeps the icons' space in the toolbar. The flag is set before the superclass does
     * its own hiding.
     */
    @Override
    public void hideActions() {
        dvFilter.close();
        ivAdd.setVisibility(View.INVISIBLE);
        ivSave.setVisibility(View.INVISIBLE);
        ivSaveAs.setVisibility(View.INVISIBLE);
        ivTransactionSearch.setVisibility(View.INVISIBLE);
        actionsHidden = true;
        super.hideActions();
    }

    private void onBackClicked(View view) {
        navigateBack();
    }

    private void onTransactionSearchClicked(View view) {
        performTransactionSearch();
    }

    private void onQuotationSearchClicked(View view) {
        presenter.loadFromQuotation();
    }

    private void onSaveClicked(View view) {
        presenter.save();
    }

    private void onSaveAsClicked(View view) {
        performSaveAs();
    }

    private void onDeleteClicked(View view) {
        performDelete();
    }

    /**
     * Page 0 adds a footer line and page 1 adds a charge; page 2 does nothing, and updateAddButton
     * hides the button there.
     */
    private void onAddClicked(View view) {
        if (viewPager.getCurrentItem() == 0) {
            presenter.addFooter();
        } else if (viewPager.getCurrentItem() == 1) {
            presenter.addCharge();
        }
    }

    private void onBusinessEntityLookup(View view) {
        presenter.showBusinessEntityLookup();
    }

    private void onTemplateLookup(View view) {
        presenter.showTemplateLookup();
    }

    private void onSearchFilterClicked(View view) {
        toggleFilterPanel();
    }

    private void onCustomerLookup(View view) {
        presenter.showCustomerLookup();
    }

    private void onPersonLookup(View view) {
        presenter.showPersonLookup();
    }

    private void onTaxRateChanged(String taxRate) {
        presenter.updateTaxRate(taxRate);
    }

    /**
     * The dialog argument only matches the button callback's shape; the customer captured when the
     * dialog was built is the one applied.
     */
    private void onChangeCustomerConfirmed(LookupResult customer, MaterialDialog dialog) {
        presenter.changeCustomer(customer);
    }

    /**
     * Confirming this dialog has the same effect as tapping the quotation search icon.
     */
    private void onLoadFromSqConfirmed(MaterialDialog dialog) {
        presenter.loadFromQuotation();
    }

    /**
     * Refreshes everything, then re-applies the Add button for whichever page is showing.
     */
    @Override
    public void onReload() {
        refreshAll();
        updateAddButton(viewPager.getCurrentItem());
    }

    @Override
    public void updateAmountField() {
        // The label starts as the plain amount label and becomes the after-tax label when
        // isAfterTax() is true. A non-empty suffix S then wraps it through label_with_more, so
        // after-tax with S gives that format filled with (after-tax label, S). A null or empty
        // suffix leaves the label unchanged.
        String amountLabel = getString(R.string.m18erptrdg_label_amount);

        if (presenter.isAfterTax()) {
            amountLabel = getString(R.string.m18erptrdg_label_after_tax_amount);
        }

        if (!TextUtils.isEmpty(presenter.getAmountSuffix())) {
            amountLabel = getString(R.string.m18erptrdg_label_with_more, amountLabel, presenter.getAmountSuffix());
        }

        iltAmount.setLabel(amountLabel);
        iltAmount.setValue(presenter.getAmount());
    }

    /**
     * Pages 0 and 1 show Add and let AddButtonHelper set it up for footer lines or charges; page 2
     * hides it with GONE; any other index changes nothing.
     */
    public void updateAddButton(int pos) {
        switch (pos) {
            case 0:
                ivAdd.setVisibility(View.VISIBLE);
                AddButtonHelper.showForFooter(context, ivAdd);
                break;
            case 1:
                ivAdd.setVisibility(View.VISIBLE);
                AddButtonHelper.showForCharge(context, ivAdd);
                break;
            case 2:
                ivAdd.setVisibility(View.GONE);
                break;
        }
    }

    public void setPresenter(SalesOrderPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * When a load from quotation is pending, the dialog is shown instead of setting up the Add
     * button for the current page.
     */
    @Override
    public void showActions() {
        super.showActions();
        actionsHidden = false;
        // All four icons become visible first, and updateAddButton may then change Add. On page 2
        // with no pending load, Add ends GONE. When a load from quotation is pending, Add stays
        // VISIBLE on any page.
        ivAdd.setVisibility(View.VISIBLE);
        ivSave.setVisibility(View.VISIBLE);
        ivSaveAs.setVisibility(View.VISIBLE);
        ivTransactionSearch.setVisibility(View.VISIBLE);

        if (presenter.shouldLoadFromSq()) {
            showLoadFromSqDialog();
        } else {
            updateAddButton(viewPager.getCurrentItem());
        }
    }

    /**
     * Flips the filter drop-down between open and closed.
     */
    public void toggleFilterPanel() {
        if (dvFilter.isOpen())
            dvFilter.close();
        else
            dvFilter.open();
    }

    /**
     * Declared final, so subclasses cannot override it; confirm runs onLoadFromSqConfirmed, and
     * cancel has no callback.
     */
    public final void showLoadFromSqDialog() {
        DialogBuilder builder = new DialogBuilder();
        builder.setTitle(R.string.m18erptrdg_dialog_load_from_sq);
        builder.setPositiveButton(R.string.m18base_btn_confirm, this::onLoadFromSqConfirmed);
        builder.setNegativeButton(R.string.m18base_btn_cancel);
        builder.create(context).show();
    }
}
