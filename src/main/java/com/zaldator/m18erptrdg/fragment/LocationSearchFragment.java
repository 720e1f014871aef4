/*
 * Extends the shared search screen with a scan icon and a choice of what happens after a
 * selection. With no follow-up fragment set, it goes back; otherwise it adds that fragment to the
 * hosting activity.
 */
package com.zaldator.m18erptrdg.fragment;

import android.widget.ImageView;

import butterknife.BindView;

import com.zaldator.m18base.R2;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18base.fragment.SearchFragment;
import com.zaldator.m18base.model.searchbean.single.LookupResult;
import com.zaldator.m18mobile.BaseMobileFragment;

public class LocationSearchFragment<T extends LookupResult> extends SearchFragment<T> {

    @BindView(R2.id.iv_scan)
    public ImageView ivScan;

    public BaseMobileFragment nextFragment;

    public void setNextFragment(BaseMobileFragment nextFragment) {
        this.nextFragment = nextFragment;
    }

    /**
     * If a next fragment is set but the host is not an M18Activity, this method does nothing.
     */
    @Override
    public void onNextAction() {
        if (nextFragment == null) {
            goBack();
        } else {
            if (getActivity() instanceof M18Activity) {
                this.showInActivity();
                ((M18Activity) getActivity()).addFragment(nextFragment);
            }
        }
    }
}
