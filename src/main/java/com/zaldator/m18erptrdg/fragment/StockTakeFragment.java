/*
 * Runs the stock take screen. It shows header values taken from a StockTakePresenter (business
 * entity, template, location and the adjust choice) and hosts two tab pages, other info and stock
 * take, in a ViewPager. bindListeners wires every click and lookup handler and creates both page
 * fragments. refreshAll, loadFooter and loadOtherInfo therefore only work after it has run, and
 * every view method also needs setPresenter to have been called first. User choices go into the
 * presenter, and refreshViews copies the presenter's state back into the widgets. The changed flag
 * is set by the adjust radio group and cleared again in onPause.
 */
package com.zaldator.m18erptrdg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.dropdownmenuview.DropDownMenuView;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.lookupField.LookupFieldHorizontal;
import com.zaldator.m18base.custom.view.SearchFilterView;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.R2;
import com.zaldator.m18mobile.STFooterPresenter;
import com.zaldator.m18mobile.OtherInfoPresenter;
import com.zaldator.m18mobile.OtherInfoFragment;
import com.zaldator.m18mobile.StockTakePresenter;
import com.zaldator.m18mobile.StockTakeView;
import com.zaldator.m18mobile.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StockTakeFragment extends TransactionFragment implements StockTakeView {

    @BindView(R2.id.iv_back) public ImageView ivBack;
    @BindView(R2.id.tv_title) public TextView tvTitle;
    @BindView(R2.id.iv_transaction_search) public ImageView ivTransactionSearch;
    @BindView(R2.id.iv_save) public ImageView ivSave;
    @BindView(R2.id.iv_save_as) public ImageView ivSaveAs;
    @BindView(R2.id.iv_delete) public ImageView ivDelete;

    @BindView(R2.id.lf_business_entity) public LookupFieldHorizontal lfBusinessEntity;
    @BindView(R2.id.lf_template) public LookupFieldHorizontal lfTemplate;
    @BindView(R2.id.dv_filter) public DropDownMenuView dvFilter;
    @BindView(R2.id.sfv_search) public SearchFilterView sfvSearch;

    @BindView(R2.id.lf_location) public LookupField lfLocation;
    @BindView(R2.id.cb_check) public TextView cbCheck;
    @BindView(R2.id.rb_adjust) public RadioButton rbAdjust;
    @BindView(R2.id.rb_not_adjust) public RadioButton rbNotAdjust;
    @BindView(R2.id.rg_group) public RadioGroup rgGroup;

    @BindView(R2.id.tl_menu) public TabLayout tabMenu;
    @BindView(R2.id.vp_fragment) public ViewPager viewPager;

    /**
     * Set only through setPresenter. Every refresh, action and handler method dereferences it, so
     * it must be set before the fragment's views are used.
     */
    public StockTakePresenter presenter;
    /**
     * Created in bindListeners and null until then; loadFooter depends on it.
     */
    public STFooterFragment footerFragment;
    /**
     * Created in bindListeners and null until then; loadOtherInfo and reloadData depend on it.
     */
    public OtherInfoFragment otherInfoFragment;

    @Override
    public int getLayoutId() {
        return R.layout.m18erptrdg_fragment_stock_take;
    }

    /**
     * Refreshes the header widgets first, then the footer page, then the other info page. onReload
     * delegates here.
     */
    @Override
    public void refreshAll() {
        refreshViews();
        loadFooter();
        loadOtherInfo();
    }

    @Override
    public StockTakePresenter getPresenter() {
        return presenter;
    }

    public void loadOtherInfo() {
        otherInfoFragment.refreshData();
    }

    @Override
    public void refreshViews() {
        dvFilter.closeMenu();
        lfBusinessEntity.setValue(presenter.getBusinessEntity());
        lfTemplate.setValue(presenter.getTemplate());
        lfLocation.setValue(presenter.getLocation());
        // Checks the button that matches the adjust flag. Once bindListeners has set the group
        // listener, a change of the checked button here also runs onAdjustCheckedChanged, which
        // writes the same value back and marks the presenter changed.
        rgGroup.check((presenter.isAdjust() ? rbAdjust : rbNotAdjust).getId());
        // GONE also removes the icon's layout space, unlike the INVISIBLE used for the other
        // action icons.
        ivDelete.setVisibility(presenter.canDelete() ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the filter menu and hides save, save as and search with INVISIBLE, so the toolbar
     * keeps its layout, before the superclass hides its own part.
     */
    @Override
    public void hideActions() {
        dvFilter.closeMenu();
        ivSave.setVisibility(View.INVISIBLE);
        ivSaveAs.setVisibility(View.INVISIBLE);
        ivTransactionSearch.setVisibility(View.INVISIBLE);

        super.hideActions();
    }

    @Override
    public void showActions() {
        // The superclass runs first here, the reverse of hideActions. Every call ends by starting
        // a location lookup through the presenter.
        super.showActions();

        ivSave.setVisibility(View.VISIBLE);
        ivSaveAs.setVisibility(View.VISIBLE);
        ivTransactionSearch.setVisibility(View.VISIBLE);

        presenter.lookupLocation();
    }

    public void loadFooter() {
        footerFragment.refreshData();
    }

    @Override
    public void bindListeners() {
        // Title and search hint are set here rather than in refreshViews, so they are set once per
        // binding.
        tvTitle.setText(getTitle());
        sfvSearch.setHint(R.string.m18erptrdg_label_be_template);

        ivBack.setOnClickListener(this::onBackClick);
        ivTransactionSearch.setOnClickListener(this::onTransactionSearchClick);
        ivSave.setOnClickListener(this::onSaveClick);
        ivSaveAs.setOnClickListener(this::onSaveAsClick);
        ivDelete.setOnClickListener(this::onDeleteClick);
        lfBusinessEntity.setOnLookupListener(this::onBusinessEntityLookup);
        lfTemplate.setOnLookupListener(this::onTemplateLookup);
        sfvSearch.setOnClickListener(this::onSearchFilterClick);
        lfLocation.setOnLookupListener(this::onLocationLookup);
        rgGroup.setOnCheckedChangeListener(this::onAdjustCheckedChanged);

        // Pages and titles are added in the same order, so index 0 is other info and index 1 is
        // stock take in both lists.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        otherInfoFragment = new OtherInfoFragment();
        // Each page gets a fresh presenter built around that page, plus the adapter field
        // inherited from the superclass.
        otherInfoFragment.setPresenter(new OtherInfoPresenter(otherInfoFragment));
        otherInfoFragment.setAdapter(adapter);
        fragments.add(otherInfoFragment);
        titles.add(getString(R.string.m18erptrdg_tab_other_info));

        footerFragment = new STFooterFragment();
        footerFragment.setPresenter(new STFooterPresenter(footerFragment));
        footerFragment.setAdapter(adapter);
        fragments.add(footerFragment);
        titles.add(getString(R.string.m18erptrdg_tab_stock_take));

        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(fragmentManager, titles, fragments);
        // The limit equals the page count (2), so neither page's view is torn down while the other
        // tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // All three callbacks are empty, so this listener has no effect on paging.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Passing true makes the tabs rebuild themselves when the pager adapter's data changes.
        tabMenu.setupWithViewPager(viewPager, true);
    }

    /** The tabs are built with the listeners (bindListeners), before the settings load. */
    @Override
    public void setupTabs(boolean hasPermission) {
    }

    /**
     * Reloads only the other info page; the header and footer are refreshed only through
     * refreshAll.
     */
    @Override
    public void reloadData() {
        loadOtherInfo();
    }

    @Override
    public void onReload() {
        refreshAll();
    }

    /** A stock take has no amount. */
    @Override
    public void updateAmountField() {
    }

    public void setPresenter(StockTakePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Opens the filter menu when it is closed and closes it when it is open.
     */
    public void toggleFilter() {
        if (dvFilter.isMenuShowing()) {
            dvFilter.closeMenu();
        } else {
            dvFilter.showMenu();
        }
    }

    @Override
    public void onPause() {
        // Clears the presenter's changed flag before the superclass pause handling runs.
        presenter.setChanged(false);
        super.onPause();
    }

    /**
     * Matches the checked id against both buttons. An id that matches neither, such as -1 when the
     * group is cleared, leaves the adjust flag as it was but still marks the presenter changed.
     */
    private void onAdjustCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rbAdjust.getId()) {
            presenter.setAdjust(true);
        }
        if (checkedId == rbNotAdjust.getId()) {
            presenter.setAdjust(false);
        }
        presenter.setChanged(true);
    }

    private void onLocationLookup(View view) {
        presenter.lookupLocation();
    }

    private void onSearchFilterClick(View view) {
        toggleFilter();
    }

    private void onTemplateLookup(View view) {
        presenter.lookupTemplate();
    }

    private void onBusinessEntityLookup(View view) {
        presenter.lookupBusinessEntity();
    }

    private void onDeleteClick(View view) {
        performDelete();
    }

    private void onSaveAsClick(View view) {
        performSaveAs();
    }

    /**
     * Save goes straight to the presenter, while save as, delete and transaction search go through
     * the inherited perform methods.
     */
    private void onSaveClick(View view) {
        presenter.save();
    }

    private void onTransactionSearchClick(View view) {
        performTransactionSearch();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

}
