/*
 * Edits a purchase order. The header holds lookups for business entity, template, vendor and
 * contact person, a tax rate field and an amount label, above three tabs for order lines,
 * discounts and charges, and other info. The header reads and writes through the PurchaseOrderView
 * presenter, which must be set before initViews or updateViews run. initViews builds the three tab
 * fragments, each with its own presenter. refreshAll redraws the header and tells every tab that
 * its data changed. onDisableView and onEnableView hide and restore the action buttons, and the
 * actionsHidden flag stops tab switches from showing the add button while the view is disabled.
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
import com.afollestad.materialdialogs.MaterialDialog;
import com.zaldator.m18mobile.DialogBuilder;
import com.zaldator.m18mobile.AddButtonHelper;
import com.zaldator.m18mobile.OtherInfoFragment;
import com.zaldator.m18mobile.OtherInfoPresenter;
import com.zaldator.m18mobile.POChargePresenter;
import com.zaldator.m18mobile.PurchaseOrderFragmentContract;
import com.zaldator.m18mobile.PurchaseOrderPresenter2;
import com.zaldator.m18mobile.PurchaseOrderView;
import com.zaldator.m18mobile.TabFragmentPagerAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderFragment extends TransactionFragment implements PurchaseOrderFragmentContract {

  @BindView(R2.id.iv_back)
  public ImageView ivBack;

  @BindView(R2.id.tv_title)
  public TextView tvTitle;

  @BindView(R2.id.iv_save)
  public ImageView ivSave;

  @BindView(R2.id.iv_save_as)
  public ImageView ivSaveAs;

  @BindView(R2.id.iv_delete)
  public ImageView ivDelete;

  @BindView(R2.id.iv_add)
  public ImageView ivAdd;

  @BindView(R2.id.iv_transaction_search)
  public ImageView ivTransactionSearch;

  @BindView(R2.id.ctf_amount)
  public CharTextField ctfAmount;
  @BindView(3156)
  public LookupFieldHorizontal lfBusinessEntity;
  @BindView(3161)
  public LookupFieldHorizontal lfTemplate;
  @BindView(R2.id.lf_vendor)
  public LookupField lfVendor;
  @BindView(R2.id.lf_person)
  public LookupField lfPerson;

  @BindView(R2.id.nef_tax)
  public NumEditorField nefTax;

  @BindView(R2.id.sfv_search)
  public SearchFilterView sfvSearch;

  @BindView(R2.id.dv_filter)
  public DropDownMenuView dvFilter;

  @BindView(R2.id.tl_menu)
  public TabLayout tabMenu;

  @BindView(R2.id.vp_fragment)
  public ViewPager viewPager;

  /**
   * Created in initViews; refreshAll and onRefreshData dereference them, so those must not run
   * before initViews.
   */
  public POFooterFragment footerFragment;
  public POChargeFragment chargeFragment;
  public OtherInfoFragment otherInfoFragment;
  public PurchaseOrderView presenter;
  /**
   * True while the view is disabled, so selecting a tab leaves the add button hidden.
   */
  private boolean actionsHidden = false;

  @Override
  public int getLayoutId() {
    return R.layout.m18erptrdg_fragment_purchase_order;
  }

  @Override
  public void refreshAll() {
    // The header is redrawn first, then each tab in tab order.
    updateViews();
    footerFragment.onDataChanged();
    chargeFragment.onDataChanged();
    otherInfoFragment.onDataChanged();
  }

  @Override
  public PurchaseOrderView getPresenter() {
    return presenter;
  }

  @Override
  public void updateViews() {
    dvFilter.closeMenu();

    lfBusinessEntity.setValue(presenter.getKey());
    lfTemplate.setValue(presenter.getCode());

    lfVendor.setFieldRight(presenter.getVendorFieldRight());
    lfVendor.setValue(presenter.getCliDesc());

    lfPerson.setFieldRight(presenter.getPersonFieldRight());
    lfPerson.setValue(presenter.getManDesc());

    nefTax.setFieldRight(presenter.getTaxFieldRight());
    nefTax.setValue(presenter.getTaxRateText());

    updateAmountLabel();
    // Delete is shown only when the presenter reports the order as editable; GONE also frees its
    // space.
    ivDelete.setVisibility(presenter.isEditable() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void initViews() {
    ivBack.setOnClickListener(this::onBackClick);
    ivTransactionSearch.setOnClickListener(this::onTransactionSearchClick);
    ivSave.setOnClickListener(this::onSaveClick);
    ivSaveAs.setOnClickListener(this::onSaveAsClick);
    ivDelete.setOnClickListener(this::onDeleteClick);
    ivAdd.setOnClickListener(this::onAddClick);
    lfBusinessEntity.setOnLookupListener(this::onBusinessEntityLookupClick);
    lfTemplate.setOnLookupListener(this::onTemplateLookupClick);
    sfvSearch.setOnClickListener(this::onSearchClick);
    lfVendor.setOnLookupListener(this::onVendorLookupClick);
    lfPerson.setOnLookupListener(this::onPersonLookupClick);

    nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
    nefTax.setOnTextChangeListener(this::onTaxChanged);

    List<Fragment> fragmentList = new ArrayList<>();
    List<String> tabList = new ArrayList<>();

    // footer
    footerFragment = new POFooterFragment();
    // Each tab gets its own presenter built around that tab's fragment; the order-lines tab uses
    // PurchaseOrderPresenter2.
    footerFragment.setPresenter(new PurchaseOrderPresenter2(footerFragment));
    // All three tabs receive the same parentView as this fragment.
    footerFragment.setParentView(parentView);
    fragmentList.add(footerFragment);
    tabList.add(getString(R.string.m18erptrdg_tab_purchase_order));
    // charge
    chargeFragment = new POChargeFragment();
    chargeFragment.setPresenter(new POChargePresenter(chargeFragment));
    chargeFragment.setParentView(parentView);
    fragmentList.add(chargeFragment);
    tabList.add(getString(R.string.m18erptrdg_tab_discount_charge));
    // other fragment
    otherInfoFragment = new OtherInfoFragment();
    otherInfoFragment.setPresenter(new OtherInfoPresenter(otherInfoFragment));
    otherInfoFragment.setParentView(parentView);
    fragmentList.add(otherInfoFragment);
    tabList.add(getString(R.string.m18erptrdg_tab_other_info));

    // The tab fragments are added through the manager returned by getChildManager.
    FragmentManager fm = getChildManager();
    TabFragmentPagerAdapter tabPagerAdapter = new TabFragmentPagerAdapter(fm, tabList, fragmentList);

    // Keeping all three pages alive off screen means each tab keeps its view while another tab is
    // shown.
    viewPager.setOffscreenPageLimit(fragmentList.size());
    viewPager.setAdapter(tabPagerAdapter);

    tabMenu.setupWithViewPager(viewPager, true);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Tab changes are ignored while the view is disabled; onEnableView reapplies the current
        // tab's state.
        if (!actionsHidden) PurchaseOrderFragment.this.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    viewPager.setCurrentItem(0);

    dvFilter.closeMenu();

    tvTitle.setText(getTitle());
    sfvSearch.setHint(R.string.m18erptrdg_label_be_template);
    lfBusinessEntity.setLabel(R.string.m18erptrdg_label_business_entity);
    lfTemplate.setLabel(R.string.m18erptrdg_label_template);
    lfVendor.setLabel(R.string.m18erptrdg_label_vendor);
    lfPerson.setLabel(R.string.m18erptrdg_label_contact_person);
    nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
    nefTax.setLabel(R.string.m18erptrdg_label_tax_rate_percent);
    // Tax rate input is limited to 0 to 100 with two decimals, for example 12.50.
    nefTax.setMinValue(BigDecimal.valueOf(0.0));
    nefTax.setMaxValue(BigDecimal.valueOf(100.0));
    nefTax.setDecimalLength(2);
  }

  @Override
  public void onDisableView() {
    dvFilter.closeMenu();
    // INVISIBLE rather than GONE, so the toolbar keeps its layout while the buttons are hidden.
    ivAdd.setVisibility(View.INVISIBLE);
    ivSave.setVisibility(View.INVISIBLE);
    ivSaveAs.setVisibility(View.INVISIBLE);
    ivTransactionSearch.setVisibility(View.INVISIBLE);
    // Stops later tab selections from making ivAdd visible again until onEnableView clears it.
    actionsHidden = true;
    super.onDisableView();
  }

  @Override
  public void updateAmountLabel() {
    String amountLabel = getString(R.string.m18erptrdg_label_amount);
    // The label is built in up to two steps. With tax on and a currency description of "USD", it
    // becomes the with_more string formatted from the after-tax label and "USD". With no currency
    // description, the plain or after-tax label is used alone.
    if (presenter.isTaxEnabled()) {
      amountLabel = getString(R.string.m18erptrdg_label_after_tax_amount);
    }
    if (!TextUtils.isEmpty(presenter.getCurDesc())) {
      amountLabel = getString(R.string.m18erptrdg_label_with_more, amountLabel, presenter.getCurDesc());
    }
    ctfAmount.setLabel(amountLabel);
    ctfAmount.setValue(presenter.getAmountText());
  }

  public void onPageSelected(int position) {
    // Tabs 0 and 1 show the add button, set up by AddButtonHelper for order lines or charges; tab
    // 2 hides it. Any other position changes nothing.
    switch (position) {
      case 0:
        ivAdd.setVisibility(View.VISIBLE);
        AddButtonHelper.showForFooter(hostContext, ivAdd);
        break;
      case 1:
        ivAdd.setVisibility(View.VISIBLE);
        AddButtonHelper.showForCharge(hostContext, ivAdd);
        break;
      case 2:
        ivAdd.setVisibility(View.GONE);
        break;
    }
  }

  public void setPresenter(PurchaseOrderView presenter) {
    this.presenter = presenter;
  }

  public void toggleFilter() {
    if (dvFilter.isMenuShowing()) {
      dvFilter.closeMenu();
    } else {
      dvFilter.showMenu();
    }
  }

  @Override
  public void confirmChangeVendor(LookupResult result) {
    DialogBuilder builder = new DialogBuilder();
    builder.setMessage(R.string.m18erptrdg_dialog_change_vendor);
    // Confirming passes the lookup result on to the presenter; cancelling drops it.
    builder.setPositiveButton(R.string.m18base_btn_confirm, dialog -> onChangeVendorConfirmed(result, dialog));
    builder.setNegativeButton(R.string.m18base_btn_cancel);
    builder.build(hostContext).show();
  }

  @Override
  public void onEnableView() {
    super.onEnableView();
    actionsHidden = false;
    ivAdd.setVisibility(View.VISIBLE);
    ivSave.setVisibility(View.VISIBLE);
    ivSaveAs.setVisibility(View.VISIBLE);
    ivTransactionSearch.setVisibility(View.VISIBLE);
    // Redraws everything, then reapplies the add-button state for the current tab, since tab
    // selections were skipped while the view was disabled.
    refreshAll();
    onPageSelected(viewPager.getCurrentItem());
  }

  @Override
  public void onRefreshData() {
    // Only the order-lines tab is told to refresh; the header and the other tabs are not.
    footerFragment.onDataChanged();
  }

  private void onBackClick(View view) {
    navigateBack();
  }

  private void onTransactionSearchClick(View view) {
    openTransactionSearch();
  }

  private void onPersonLookupClick(View view) {
    presenter.onPersonLookup();
  }

  private void onTaxChanged(String text) {
    presenter.onTaxRateChanged(text);
  }

  private void onSaveClick(View view) {
    presenter.save();
  }

  private void onSaveAsClick(View view) {
    saveAs();
  }

  private void onDeleteClick(View view) {
    deleteTransaction();
  }

  // The add button acts on the currently shown tab
  private void onAddClick(View view) {
    // Tab 2, other info, has no add action, so a click there does nothing.
    if (viewPager.getCurrentItem() == 0) {
      presenter.addOrderItem();
    } else if (viewPager.getCurrentItem() == 1) {
      presenter.addCharge();
    }
  }

  private void onBusinessEntityLookupClick(View view) {
    presenter.onBusinessEntityLookup();
  }

  private void onTemplateLookupClick(View view) {
    presenter.onTemplateLookup();
  }

  private void onSearchClick(View view) {
    toggleFilter();
  }

  private void onVendorLookupClick(View view) {
    presenter.onVendorLookup();
  }

  private void onChangeVendorConfirmed(LookupResult result, MaterialDialog dialog) {
    // Only a result the user has confirmed reaches the presenter's onLookupResult.
    presenter.onLookupResult(result);
  }
}
