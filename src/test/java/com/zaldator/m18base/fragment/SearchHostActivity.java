/*
 * Test host activity whose initView adds a RequesterFragment. That fragment's main-thread
 * subscribers keep the last ErrorInfo and DialogRequest events whose request code equals its
 * hashCode. Tests open lookups through it and read back what they answered.
 */
package com.zaldator.m18base.fragment;

import android.os.Bundle;

import com.zaldator.m18base.R;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18mobile.BasePresenter;
import com.zaldator.m18mobile.BaseMobileFragment;
import com.zaldator.m18mobile.DialogRequest;
import com.zaldator.m18mobile.ErrorInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Test host: an M18Activity showing one screen that opens lookups and keeps what they answer. */
public class SearchHostActivity extends M18Activity {
    /**
     * Created and added in initView, so it exists once the activity has been set up.
     */
    public RequesterFragment requester;

    @Override
    public void bindConfig() {
    }

    @Override
    public void initData(Bundle data) {
    }

    @Override
    public void initView() {
        requester = new RequesterFragment();
        addFragment(requester);
    }

    /** The screen that opens the lookups, as a module screen does. */
    public static class RequesterFragment extends BaseMobileFragment {
        /**
         * The last single pick addressed to this fragment; null until one arrives.
         */
        public ErrorInfo picked;
        /**
         * The last multi-select result addressed to this fragment; null until one arrives.
         */
        public DialogRequest ticked;

        @Override
        public int getLayoutId() {
            // Borrows an existing layout only so the fragment has a view to show.
            return R.layout.m18base_activity_m18;
        }

        @Override
        public BasePresenter getPresenter() {
            return null;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLookupSearchEvent(ErrorInfo event) {
            // The request code must equal this instance's hashCode; events meant for another
            // requester are ignored.
            if (event.getRequestCode() == hashCode()) picked = event;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDialogRequest(DialogRequest event) {
            if (event.getRequestCode() == hashCode()) ticked = event;
        }
    }
}
