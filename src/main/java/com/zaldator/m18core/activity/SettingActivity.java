/*
 * Settings screen activity that adds a SettingFragment with a presenter given both the fragment
 * and this activity; intent extras are not passed on.
 */
package com.zaldator.m18core.activity;

import android.os.Bundle;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18core.fragment.SettingFragment;
import com.zaldator.m18mobile.SettingPresenterImpl;

public class SettingActivity extends M18Activity {

    @Override
    public void initView() {
        SettingFragment fragment = new SettingFragment();
        fragment.setPresenter(new SettingPresenterImpl(fragment, this));
        addFragment(fragment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindConfig() {

    }
}
