/*
 * Enquiry screen with three tabs: a client list, an order history list and an order fulfilment
 * list. Each tab is a child fragment paired with its own presenter and given this screen's module
 * name. initView builds the three pages, hands them to a TabFragmentPagerAdapter with titles from
 * getTabTitles, and links the TabLayout to the ViewPager. Both the presenter and clientTabEnabled
 * are read inside initView, so setPresenter and setClientTabEnabled must be called before it runs.
 */
package com.zaldator.m18erpcore.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.R2;
import com.zaldator.m18mobile.BaseHomeFragment;
import com.zaldator.m18mobile.ClientEnquiryPresenter;
import com.zaldator.m18mobile.ClientEnquiryView;
import com.zaldator.m18mobile.ClientPresenter;
import com.zaldator.m18mobile.OrderFulfillPresenter;
import com.zaldator.m18mobile.OrderHistoryListPresenter;
import com.zaldator.m18mobile.TabFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClientEnquiryFragment extends BaseHomeFragment implements ClientEnquiryView {

    public ClientEnquiryPresenter presenter;
    /**
     * Passed to the client tab as its select mode when initView builds it; changing it afterwards
     * does not affect a tab that is already built.
     */
    public boolean clientTabEnabled = true;

    @BindView(R2.id.iv_back)
    public ImageView ivBack;

    @BindView(R2.id.tv_title)
    public TextView tvTitle;

    @BindView(R2.id.tl_menu)
    public TabLayout tabMenu;

    @BindView(R2.id.vp_fragment)
    public ViewPager viewPager;

    private void onBackClick(View view) {
        onBackPressed();
    }

    public void setClientTabEnabled(boolean clientTabEnabled) {
        this.clientTabEnabled = clientTabEnabled;
    }

    public void setPresenter(ClientEnquiryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.m18erpcore_fragment_client_enquiry;
    }

    @Override
    public void initView() {
        ivBack.setOnClickListener(view -> onBackClick(view));
        tvTitle.setText(getPageTitle());
        final List<Fragment> fragmentList = new ArrayList<>();
        ClientFragment clientFragment = new ClientFragment();
        clientFragment.setSelectMode(clientTabEnabled);
        // Each presenter is built around its fragment and then handed back to it through
        // setPresenter, which links view and presenter both ways.
        ClientPresenter clientPresenter = new ClientPresenter(clientFragment);
        clientFragment.setModuleInfo(getModuleName());
        clientFragment.setPresenter(clientPresenter);

        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
        OrderHistoryListPresenter orderHistoryPresenter = new OrderHistoryListPresenter(orderHistoryFragment);
        orderHistoryFragment.setModuleInfo(getModuleName());
        orderHistoryFragment.setPresenter(orderHistoryPresenter);

        OrderFulfillFragment orderFulfillFragment = new OrderFulfillFragment();
        OrderFulfillPresenter orderFulfillPresenter = new OrderFulfillPresenter(orderFulfillFragment);
        orderFulfillFragment.setModuleInfo(getModuleName());
        orderFulfillFragment.setPresenter(orderFulfillPresenter);

        // The order of the add calls fixes the page positions: client at 0, order history at 1,
        // fulfilment at 2.
        fragmentList.add(clientFragment);
        fragmentList.add(orderHistoryFragment);
        fragmentList.add(orderFulfillFragment);

        final TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getChildManager(), getTabTitles(), fragmentList);
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // The true argument makes the tabs refresh when the adapter's data changes.
        tabMenu.setupWithViewPager(viewPager, true);
    }


    @Override
    public ClientEnquiryPresenter getPresenter() {
        return presenter;
    }

    public final List<String> getTabTitles() {
        List<String> titleList;
        // CUSTOMER uses the customer tab titles; any other module node uses the vendor titles.
        if (presenter.getModuleNode() == ModuleNode.CUSTOMER) {
            titleList = Arrays.asList(getAppResources().getStringArray(R.array.m18erpcore_array_customer_enquiry_tab));
        } else {
            titleList = Arrays.asList(getAppResources().getStringArray(R.array.m18erpcore_array_vendor_enquiry_tab));
        }
        return titleList;
    }
}
