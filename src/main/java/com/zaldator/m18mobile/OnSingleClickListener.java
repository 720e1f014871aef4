package com.zaldator.m18mobile;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through and ignores repeats within half a second. */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
