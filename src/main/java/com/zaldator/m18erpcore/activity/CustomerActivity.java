/*
 * Opens the client enquiry screen for customers at its route. It binds a ModuleSelection config,
 * sets its node to CUSTOMER, and adds a ClientEnquiryFragment wired to a ClientEnquiryPresenter. A
 * "hidden" extra turns off the fragment's client tab.
 */
package com.zaldator.m18erpcore.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.fragment.ClientEnquiryFragment;
import com.zaldator.m18mobile.ClientEnquiryPresenter;
import com.zaldator.m18mobile.ModuleSelection;

@Route(path = "/m18erpcore/CustomerActivity")
public class CustomerActivity extends M18Activity {

    /**
     * Stays true unless initData finds "hidden". initView reads it, so initData has to run first.
     */
    public boolean showDetail = true;

    @Override
    public void bindConfig() {
        bindConfig(ModuleSelection.class);
    }

    @Override
    public void initData(Bundle bundle) {
        getModuleConfig().setModuleNode(ModuleNode.CUSTOMER);
        // Falls back to the customer name string when no moduleName extra is given.
        moduleName = bundle.getString("moduleName", getString(R.string.m18erpcore_name_customer));
        // Only the presence of the key counts, and its value is ignored.
        if(bundle.containsKey("hidden")){
            showDetail = false;
        }
    }

    @Override
    public void initView() {
        ClientEnquiryFragment fragment = new ClientEnquiryFragment();
        fragment.setClientTabEnabled(showDetail);
        fragment.setPresenter(new ClientEnquiryPresenter(fragment));
        addFragment(fragment);
    }

    public final ModuleSelection getModuleConfig() {
        return getConfig(ModuleSelection.class);
    }
}
