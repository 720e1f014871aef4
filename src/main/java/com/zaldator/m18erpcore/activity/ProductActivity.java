/*
 * Opens the product enquiry screen at its route. It binds a ProductEnquiryConfig, takes the title
 * from the "moduleName" extra or a default string, and adds a ProductEnquiryFragment wired to its
 * presenter.
 */
package com.zaldator.m18erpcore.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erpcore.R;
import com.zaldator.m18erpcore.fragment.ProductEnquiryFragment;
import com.zaldator.m18mobile.ProductEnquiryConfig;
import com.zaldator.m18mobile.ProductEnquiryPresenter;

@Route(path = "/m18erpcore/ProductActivity")
public class ProductActivity extends M18Activity {
    @Override
    public void bindConfig() {
        bindConfig(ProductEnquiryConfig.class);
    }

    @Override
    public void initData(Bundle bundle) {
        moduleName = bundle.getString("moduleName", getString(R.string.m18erpcore_name_product));
    }

    @Override
    public void initView() {
        // The presenter is built around the fragment and then set on it, so both links exist
        // before the fragment is added.
        ProductEnquiryFragment fragment = new ProductEnquiryFragment();
        fragment.setPresenter(new ProductEnquiryPresenter(fragment));
        addFragment(fragment);
    }
}
