/*
 * Login screen activity: it lays out edge to edge behind transparent system bars, shows or hides a
 * floating-square background depending on a boolean resource, and adds a LoginFragment driven by a
 * LoginPresenter.
 */
package com.zaldator.m18core.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.custom.view.floatingSquare.FloatingSquare;
import com.zaldator.m18core.R;
import com.zaldator.m18core.R2;
import com.zaldator.m18core.fragment.LoginFragment;
import com.zaldator.m18mobile.LoginPresenter;

public class LoginActivity extends M18Activity {

    /**
     * Assigned by LoginActivity_ViewBinding from the fs_container view.
     */
    @BindView(R2.id.fs_container)
    public FloatingSquare floatingSquare;

    @Override
    public void initView() {
        if (getResources().getBoolean(R.bool.m18_login_animation_status)) {
            floatingSquare.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden view takes no layout space.
            floatingSquare.setVisibility(View.GONE);
        }
        addLoginFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindConfig() {

    }

    // Draws the layout behind transparent status and navigation bars
    @SuppressLint("ObsoleteSdkInt")
    @Override
    public int onBindLayoutID() {
        // requestFeature only takes effect before the content view is set, so it runs here, while
        // the layout id is being chosen, and not in initView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent bar colours and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS need API 21; on older
        // devices the default bars stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared because they would override the transparent
            // colours set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        return R.layout.m18core_activity_login;
    }

    public final void addLoginFragment() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(getIntent().getExtras());
        // This presenter receives both the activity and the fragment, while HomePresenter receives
        // only the fragment.
        fragment.setPresenter(new LoginPresenter(this, fragment));
        addFragment(fragment);
    }
}
