/*
 * Opens the client enquiry screen for vendors. It binds ModuleSelection, sets its node to VENDOR,
 * and adds a ClientEnquiryFragment with a ClientEnquiryPresenter. The client tab setting is left
 * at the fragment's default.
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

@Route(path = "/m18erpcore/VendorActivity")
public class VendorActivity extends M18Activity {

    @Override
    public void bindConfig() {
        bindConfig(ModuleSelection.class);
    }

    @Override
    public void initData(Bundle bundle) {
        // Falls back to the vendor name string when no moduleName extra is given.
        moduleName = bundle.getString("moduleName", getString(R.string.m18erpcore_name_vendor));
    }

    @Override
    public void initView() {
        // The node is set in initView rather than initData, and still before the fragment and
        // presenter are created.
        getModuleConfig().setModuleNode(ModuleNode.VENDOR);
        ClientEnquiryFragment fragment = new ClientEnquiryFragment();
        fragment.setPresenter(new ClientEnquiryPresenter(fragment));
        addFragment(fragment);
    }

    public final ModuleSelection getModuleConfig() {
        return getConfig(ModuleSelection.class);
    }

}
