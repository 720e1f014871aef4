package com.zaldator.m18mobile;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click and ignores the repeats of a quick double tap. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 600;
    private long lastClick;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onSingleClick(view);
    }
}
