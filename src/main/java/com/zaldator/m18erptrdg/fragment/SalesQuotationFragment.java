/*
 * Drives the sales quotation editing screen with the same header fields and three-page pager as
 * SalesOrderFragment, but with no quotation search icon and no permission check on the tabs. Here
 * bindListeners both wires the taps to the SalesQuotationPresenter and builds the footer,
 * discount/charge and other-info tab fragments. For that reason it must run before refreshAll,
 * refreshFooter, reloadData or showActions, all of which use those fragments. setupTabs and
 * onReload are empty, and showActions takes on their work. As on the order screen, actionsHidden
 * keeps page changes from showing Add while hideActions is in effect.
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
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.AddButtonHelper;
import com.zaldator.m18mobile.SalesQuotationChargePresenter;
import com.zaldator.m18mobile.SalesQuotationFooterPresenter;
import com.zaldator.m18mobile.OtherInfoFragment;
import com.zaldator.m18mobile.SalesQuotationOtherInfoPresenter;
import com.zaldator.m18mobile.SalesQuotationPresenter;
import com.zaldator.m18mobile.SalesQuotationView;
import com.zaldator.m18mobile.TabFragmentPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SalesQuotationFragment extends TransactionFragment implements SalesQuotationView {

    /**
     * Public so the view binding can assign each view to its field by id.
     */
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.iv_transaction_search)
    public ImageView ivTransactionSearch;
    @BindView(R2.id.iv_save)
    public ImageView ivSave;
    @BindView(R2.id.iv_save_as)
    public ImageView ivSaveAs;
    @BindView(R2.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R2.id.iv_add)
    public ImageView ivAdd;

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
     * Amount display whose label updateAmountField rebuilds from the tax mode and suffix.
     */
    @BindView(R2.id.ctf_amount)
    public CharTextField ctfAmount;

    @BindView(R2.id.tl_menu)
    public TabLayout tabMenu;
    @BindView(R2.id.vp_fragment)
    public ViewPager viewPager;

    public TabFragmentPagerAdapter pagerAdapter;
    /**
     * Must be set through setPresenter before bindListeners triggers any refresh.
     */
    public SalesQuotationPresenter presenter;

    /**
     * Created in bindListeners; these fields stay null until it runs.
     */
    public SQFooterFragment footerFragment;
    public SQChargeFragment chargeFragment;
    public OtherInfoFragment otherInfoFragment;
    /**
     * Set by hideActions and cleared by showActions; checked on every page selection.
     */
    private boolean actionsHidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_sales_quotation;
    }

    /**
     * Header first, then each tab; all three fragments must already exist from bindListeners.
     */
    @Override
    public void refreshAll() {
        refreshViews();
        footerFragment.refreshData();
        chargeFragment.refreshData();
        otherInfoFragment.reload();
    }

    @Override
    public SalesQuotationPresenter getPresenter() {
        return presenter;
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
        // Delete shows only when presenter.canDelete() is true; GONE removes its space.
        ivDelete.setVisibility(presenter.canDelete() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindListeners() {
        ivBack.setOnClickListener(this::onBackClicked);

        ivTransactionSearch.setOnClickListener(this::onTransactionSearchClicked);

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

        // The tabs are built here instead of in setupTabs, and none of them receives a permission
        // flag.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        footerFragment = new SQFooterFragment();
        footerFragment.setPresenter(new SalesQuotationFooterPresenter(footerFragment));
        footerFragment.setAdapter(this.adapter);
        fragmentList.add(footerFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_sales_quotation));

        chargeFragment = new SQChargeFragment();
        chargeFragment.setPresenter(new SalesQuotationChargePresenter(chargeFragment));
        chargeFragment.setAdapter(adapter);
        fragmentList.add(chargeFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_discount_charge));

        otherInfoFragment = new OtherInfoFragment();
        otherInfoFragment.setPresenter(new SalesQuotationOtherInfoPresenter(otherInfoFragment));
        otherInfoFragment.setAdapter(adapter);
        fragmentList.add(otherInfoFragment);
        titleList.add(getString(R.string.m18erptrdg_tab_other_info));

        FragmentManager fm = getChildFragmentManager();
        pagerAdapter = new TabFragmentPagerAdapter(fm, titleList, fragmentList);
        // The limit of three keeps every page created, so the refresh calls reach each tab
        // fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(pagerAdapter);
        tabMenu.setupWithViewPager(viewPager, true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There is no permission redirect here: any selected page re-applies Add unless
                // actions are hidden.
                if (!actionsHidden) updateAddButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        dvFilter.close();

        tvTitle.setText(getTitle());

        sfvSearch.setHint(R.string.m18erptrdg_label_be_template);

        lfBusinessEntity.setLabel(R.string.m18erptrdg_label_business_entity);
        lfTemplate.setLabel(R.string.m18erptrdg_label_template);
        lfCustomer.setLabel(R.string.m18erptrdg_label_customer);
        lfPerson.setLabel(R.string.m18erptrdg_label_contact_person);

        nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
        nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
        // Limits the tax rate to 0 through 100 with two decimal places.
        nefTax.setMinValue(BigDecimal.valueOf(0.0));
        nefTax.setMaxValue(BigDecimal.valueOf(100.0));
        nefTax.setDecimalLength(2);
    }

    /**
     * INVISIBLE keeps the icons' space; the flag is set before the superclass hides the rest.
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

    private void onBackClicked(View myView) {
        navigateBack();
    }

    private void onTransactionSearchClicked(View view) {
        performTransactionSearch();
    }

    private void onSaveClicked(View myView) {
        presenter.save();
    }

    private void onSaveAsClicked(View myView) {
        performSaveAs();
    }

    private void onDeleteClicked(View myView) {
        performDelete();
    }

    /**
     * Page 0 adds a footer line and page 1 adds a charge; page 2 does nothing, since Add is GONE
     * there.
     */
    private void onAddClicked(View myView) {
        if (viewPager.getCurrentItem() == 0) {
            presenter.addFooter();
        } else if (viewPager.getCurrentItem() == 1) {
            presenter.addCharge();
        }
    }

    private void onTaxRateChanged(String taxRate) {
        presenter.updateTaxRate(taxRate);
    }

    private void onBusinessEntityLookup(View myView) {
        presenter.showBusinessEntityLookup();
    }

    private void onTemplateLookup(View myView) {
        presenter.showTemplateLookup();
    }

    private void onSearchFilterClicked(View myView) {
        toggleFilterPanel();
    }

    private void onCustomerLookup(View myView) {
        presenter.showCustomerLookup();
    }

    private void onPersonLookup(View myView) {
        presenter.showPersonLookup();
    }

    /** The presenter's refresh (SalesQuotationView's), over the base fragment's empty one. */
    @Override
    public void refreshView() { refreshAll(); }

    /**
     * Redraws only the footer tab and leaves the header and the other tabs as they are.
     */
    @Override
    public void refreshFooter() { footerFragment.refreshData(); }

    /** The tabs are built with the listeners (bindListeners); the settings' load needs no more. */
    @Override
    public void setupTabs(boolean hasPermission) {
    }

    @Override
    public void reloadData() {
        otherInfoFragment.reload();
    }

    /** showActions, which follows, refreshes every tab. */
    @Override
    public void onReload() {
    }

    @Override
    public void updateAmountField() {
        // Plain amount label, swapped for the after-tax label when isAfterTax() is true, then
        // wrapped with a non-empty suffix S as label_with_more(label, S); a null or empty suffix
        // leaves it as is.
        String amountLabel = getString(R.string.m18erptrdg_label_amount);

        if (presenter.isAfterTax()) {
            amountLabel = getString(R.string.m18erptrdg_label_after_tax_amount);
        }

        if (!TextUtils.isEmpty(presenter.getAmountSuffix())) {
            amountLabel = getString(R.string.m18erptrdg_label_with_more, amountLabel, presenter.getAmountSuffix());
        }

        ctfAmount.setLabel(amountLabel);
        ctfAmount.setValue(presenter.getAmount());
    }

    /**
     * Like the order screen's mapping, but AddButtonHelper uses its quotation variants; page 2
     * hides Add, and other indexes change nothing.
     */
    public void updateAddButton(int pos) {
        switch (pos) {
            case 0:
                ivAdd.setVisibility(View.VISIBLE);
                AddButtonHelper.showForQuotationFooter(context, ivAdd);
                break;
            case 1:
                ivAdd.setVisibility(View.VISIBLE);
                AddButtonHelper.showForQuotationCharge(context, ivAdd);
                break;
            case 2:
                ivAdd.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Must be called before bindListeners, whose tab setup and later refreshes read this field.
     */
    public void setPresenter(SalesQuotationPresenter presenter) {
        this.presenter = presenter;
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
     * Each call refreshes every tab and sets the Add button for the current page.
     */
    @Override
    public void showActions() {
        super.showActions();
        actionsHidden = false;
        // Add is made visible first, and updateAddButton then sets it per page; on page 2 it ends
        // GONE.
        ivAdd.setVisibility(View.VISIBLE);
        ivSave.setVisibility(View.VISIBLE);
        ivSaveAs.setVisibility(View.VISIBLE);
        ivTransactionSearch.setVisibility(View.VISIBLE);
        refreshAll();
        updateAddButton(viewPager.getCurrentItem());
    }
}
