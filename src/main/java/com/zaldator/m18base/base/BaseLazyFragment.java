package com.zaldator.m18base.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zaldator.m18mobile.EmptyHolder;
import com.zaldator.m18mobile.KeyboardUtil;
import com.zaldator.m18mobile.LazyMacFragment;
import com.zaldator.m18mobile.j44;
import com.zaldator.m18mobile.v34;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseLazyFragment extends LazyMacFragment {

    @Override
    public void l2(@Nullable Bundle savedInstanceState) {
        super.l2(savedInstanceState);
        v34.c().o(this);
    }

    @Override
    public void q2() {
        super.q2();
        v34.c().q(this);
    }

    @Override
    public void J2() {
        super.J2();
        KeyboardUtil.hideKeyboard(O0());
    }

    @Subscribe(threadMode = j44.MAIN)
    public void onNullEvent(EmptyHolder emptyHolder) {
        //空的订阅方法，使注册时至少有一个订阅方法
    }
}
