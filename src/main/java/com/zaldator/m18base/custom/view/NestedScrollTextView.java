/*
 * A TextView that works as a nested-scrolling child. Each NestedScrollingChild method overridden
 * here passes straight to a NestedScrollingChildHelper bound to this view, so the helper holds the
 * enabled flag and the current nested parent. onTouchEvent asks the parent not to intercept
 * touches during a move, and lets it intercept again on down, up or cancel. After that the event
 * still goes to the normal TextView handling.
 */
package com.zaldator.m18base.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedScrollTextView extends AppCompatTextView implements NestedScrollingChild {

    /**
     * Created in initNestedScroll, or on demand in setNestedScrollingEnabled if that runs first.
     * Every delegate assumes it is non-null.
     */
    public NestedScrollingChildHelper nestedHelper;

    public NestedScrollTextView(Context context) {
        super(context);
        initNestedScroll();
    }

    public NestedScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNestedScroll();
    }

    public NestedScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNestedScroll();
    }

    /**
     * Each dispatch method returns the helper's answer, which is false when nested scrolling is
     * disabled or there is no nested parent.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    /**
     * The helper is replaced with a fresh one and then enabled. Whatever state an earlier
     * on-demand helper held, nested scrolling ends up enabled.
     */
    public final void initNestedScroll() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keep the parent from intercepting touches while the finger moves
        ViewGroup parent = (ViewGroup) getParent();
        // A detached view has no parent, so it only gets the base handling.
        if(parent != null) {
            int action = event.getAction();
            // Clearing on down releases any earlier request at the start of every gesture.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                parent.requestDisallowInterceptTouchEvent(false);
            } else if (action == MotionEvent.ACTION_MOVE) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Creating the helper on demand means a call that arrives before initNestedScroll does not
        // meet a null helper.
        if (nestedHelper == null) {
            nestedHelper = new NestedScrollingChildHelper(this);
        }
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returns true only when the helper finds an ancestor that accepts a nested scroll on the
        // given axes.
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }


}
