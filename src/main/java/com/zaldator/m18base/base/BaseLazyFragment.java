/*
 * Lazy-loading base fragment that stays registered with the default EventBus from onCreate to
 * onDestroy, with an empty EmptyHolder subscriber that gives it a subscriber method. On stop it
 * hides the keyboard for the host activity; requireActivity throws if there is no host at that
 * point.
 */
package com.zaldator.m18base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldator.m18mobile.EmptyHolder;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.LazyMacFragment;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLazyFragment extends LazyMacFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtil.hideKeyboard(requireActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNullEvent(EmptyHolder emptyHolder) {
        //空的订阅方法，使注册时至少有一个订阅方法
    }
}
