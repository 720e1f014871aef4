/*
 * An abstract activity that inflates a fixed layout and runs a set startup order in initBehavior:
 * the subclass binds its config, the fragment container id is resolved, the intent extras go to
 * initData, and initView runs last. The fragment helpers stamp the resolved container id and an
 * empty tag onto a BaseMobileFragment, then hand off to the base activity's overloads that take an
 * explicit container. Config lookups build a new ConfigProvider bound to this activity on every
 * call.
 */
package com.zaldator.m18base.base.m18;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.BaseActivity;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.ConfigProvider;
import com.zaldator.m18mobile.ModuleConfig;

public abstract class M18Activity extends BaseActivity {

    /**
     * Set in initBehavior before initData and initView; the fragment helpers read it, so calling
     * them before initBehavior passes 0 as the container.
     */
    @IdRes public int containerId;
    public String moduleName;

    @Override
    public int onBindLayoutID() {
        return R.layout.m18base_activity_m18;
    }

    /**
     * Runs first in initBehavior, before containerId and the intent data exist, so it must not
     * depend on either.
     */
    public abstract void bindConfig();

    @Override
    public void initBehavior(Bundle savedInstanceState) {
        bindConfig();
        containerId = onBindContainerId();
        Bundle data = getIntent().getExtras();
        // Missing extras become an empty Bundle, so initData never receives null.
        if (data == null) data = new Bundle();
        initData(data);
        // On recreation the fragment manager restores fragments itself, so calling initView again
        // would stack a second set. A screen that closed itself in initData shows nothing.
        if (savedInstanceState == null && !isFinishing()) {
            initView();
        }
    }

    public abstract void initData(Bundle data);

    public abstract void initView();

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type","Activity");
    }

    /**
     * The default id must name a view in the layout returned by onBindLayoutID; a subclass that
     * changes one must keep the other in step.
     */
    public int onBindContainerId() {
        return R.id.fl_m18_container;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * The fragment is given the container and an empty tag before it is attached, so it can later
     * place fragments in the same container.
     */
    public void replaceFragment(@NonNull BaseMobileFragment fragment) {
        fragment.setContainerId(containerId);
        fragment.setFragmentTag("");
        replaceFragment(containerId, fragment);
    }

    public void addFragment(@NonNull BaseMobileFragment fragment) {
        fragment.setContainerId(containerId);
        fragment.setFragmentTag("");
        addFragment(containerId, fragment);
    }

    public void openFragment(@NonNull BaseMobileFragment target,
                                @NonNull BaseMobileFragment newFragment) {
        openFragment(containerId, getSupportFragmentManager(), target, newFragment);
    }

    /**
     * Same lookup as getConfig; this overload is unrelated to the abstract no-argument bindConfig
     * that initBehavior calls.
     */
    public <T extends ModuleConfig> T bindConfig(Class<T> classOfT) {
        return new ConfigProvider(this).get(classOfT);
    }

    public <T extends ModuleConfig> T getConfig(Class<T> classOfT) {
        return new ConfigProvider(this).get(classOfT);
    }

}
