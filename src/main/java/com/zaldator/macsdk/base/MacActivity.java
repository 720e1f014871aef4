package com.zaldator.macsdk.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zaldator.m18mobile.FragmentDelegate;
import com.zaldator.m18mobile.MacFragmentContract;

import java.util.List;

/**
 * Base activity: sets the layout the subclass names, binds its views, then hands over to
 * initBehavior. Fragments in its containers are added, replaced and closed through one
 * FragmentDelegate; back goes to the visible fragment first.
 */
public abstract class MacActivity extends AppCompatActivity {
    private final FragmentDelegate fragmentDelegate = new FragmentDelegate();

    @LayoutRes
    public abstract int onBindLayoutID();

    public abstract void initBehavior(Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onBindLayoutID());
        ButterKnife.bind(this);
        initBehavior(savedInstanceState);
    }

    public FragmentDelegate getMacFragmentDelegate() {
        return fragmentDelegate;
    }

    public void addFragment(int containerId, Fragment fragment) {
        fragmentDelegate.addFragment(containerId, getSupportFragmentManager(), null, fragment);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        fragmentDelegate.replaceFragment(containerId, getSupportFragmentManager(), null, fragment);
    }

    public void openFragment(int containerId, FragmentManager fm, Fragment target, Fragment newFragment) {
        fragmentDelegate.addFragment(containerId, fm, target, newFragment);
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.isVisible() && fragment instanceof MacFragmentContract) {
                if (((MacFragmentContract) fragment).onBackPressed()) return;
                break;
            }
        }
        onBackPressedSupport();
    }

    /** Back with no fragment taking it: closes the activity. */
    public void onBackPressedSupport() {
        finish();
    }
}
