/*
 * Opens the point-of-sale screen. It sets the module name, with a default from a string resource,
 * and adds one PosFragment wired to a PosPresenter.
 */
package com.zaldator.m18erptrdg.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.fragment.PosFragment;
import com.zaldator.m18mobile.PosPresenter;

@Route(path = "/m18erptrdg/PosActivity")
public class PosActivity extends M18Activity {


    /**
     * Binds no config, so this activity has no typed getConfig.
     */
    @Override
    public void bindConfig() {

    }

    @Override
    public void initData(Bundle bundle) {
        moduleName = bundle.getString("moduleName",
                getString(R.string.m18erptrdg_name_pos));
    }

    @Override
    public void initView() {
        PosFragment posFragment = new PosFragment();
        posFragment.setPresenter(new PosPresenter(posFragment));
        addFragment(posFragment);
    }
}
