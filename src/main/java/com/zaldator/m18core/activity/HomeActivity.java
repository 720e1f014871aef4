/*
 * Main screen activity: it hosts a HomeFragment wired to a HomePresenter, requests storage read
 * permission, and needs a second back press to close.
 */
package com.zaldator.m18core.activity;

import android.Manifest;
import android.os.Bundle;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18core.R;
import com.zaldator.m18core.fragment.HomeFragment;
import com.zaldator.m18mobile.HomePresenter;
import com.zaldator.m18mobile.PermissionHelper;

public class HomeActivity extends M18Activity {

    /**
     * Time in ms of the last back press that showed the exit hint; at 0 the first press always
     * shows the hint.
     */
    public long lastBackPressTime = 0L;

    @Override
    public void initView() {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setPresenter(new HomePresenter(fragment));
        addFragment(fragment);
        // Both callbacks are empty, so the permission result changes nothing here.
        PermissionHelper.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(data -> {
                })
                .onDenied(data -> {
                })
                .start();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindConfig() {

    }

    // Exits only when back is pressed twice within 2.5 seconds
    @Override
    public void onBackPressedSupport() {
        // Example: a press at 10000 ms stores 10000, a second press at 11000 ms (gap 1000)
        // finishes, and one at 13000 ms (gap 3000) shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            lastBackPressTime = System.currentTimeMillis();
            showSnackBar(R.string.m18base_click_again_to_exit);
        } else {
            finish();
        }
    }
}
