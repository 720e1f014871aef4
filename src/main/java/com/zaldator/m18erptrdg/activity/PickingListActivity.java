/*
 * Opens the picking list screen behind a location lookup. initData stores the default location in
 * the PickingListConfig, and initView places a location search that leads to the picking list
 * fragment. onLookupSearchEvent writes the chosen location into the same config when the event
 * carries this activity's hashCode. Enter key presses are swallowed outside text fields.
 */
package com.zaldator.m18erptrdg.activity;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaldator.m18base.base.m18.M18Activity;
import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.fragment.PickingListFragment;
import com.zaldator.m18mobile.RouterHolder;
import com.zaldator.m18mobile.LocationLookup;
import org.greenrobot.eventbus.ThreadMode;
import com.zaldator.m18mobile.PickingListPresenter;
import com.zaldator.m18mobile.AppSession;
import com.zaldator.m18mobile.PickingListConfig;
import com.zaldator.m18mobile.ErrorInfo;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/m18erplsp/PickingListActivity")
public class PickingListActivity extends M18Activity {

    @Override
    public void bindConfig() {
        bindConfig(PickingListConfig.class);
    }

    public final PickingListConfig getConfig() {
        return getConfig(PickingListConfig.class);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed unless an input field has the focus
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (getCurrentFocus() instanceof EditText) {
                return super.dispatchKeyEvent(event);
            }

            // Returning true marks the key as handled, so neither the down nor the up action of
            // Enter reaches other views.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initBehavior(Bundle bundle) {
        // Registered before the base setup runs, so onLookupSearchEvent can receive events from
        // then on.
        EventBus.getDefault().register(this);
        super.initBehavior(bundle);
    }

    @Override
    public void initData(Bundle bundle) {
        moduleName = bundle.getString("moduleName",
                getString(R.string.m18erptrdg_name_picking_list));

        // Taken from the shared RouterHolder instance when the screen starts.
        getConfig().setDefaultLocation(RouterHolder.Companion.getInstance().getDefaultLocation());
    }

    @Override
    public void initView() {
        PickingListFragment pickingListFragment = new PickingListFragment();
        pickingListFragment.setPresenter(new PickingListPresenter(pickingListFragment));

        // The lookup offers the locations of the session's business entities, uses the field key
        // "lsppickt.locId", and opens the picking list after a pick.
        LocationLookup lookupSearch = new LocationLookup(getString(R.string.m18erptrdg_label_location),
                "lsppickt.locId", AppSession.getEntityIds());
        // This hash is what onLookupSearchEvent compares against the event's request code.
        lookupSearch.setRequesterHash(hashCode());
        addFragment(lookupSearch.createSearchFragment(pickingListFragment));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLookupSearchEvent(ErrorInfo event) {
        if (event.getRequestCode() != this.hashCode()) {
            return;
        }

        // The lookup's result becomes the config's location.
        getConfig().setLocation(event.getResult());
    }

}
