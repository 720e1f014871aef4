/*
 * Builds a horizontal LinearLayoutCompat in code: a fixed-size search icon, then a single-line
 * hint that takes the rest of the width. It holds no input field, so its only use is as a
 * clickable bar whose listener the screen sets.
 */
package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zaldator.m18base.R;

/**
 * A search bar that is not typed into: a search icon and a hint; the screen opens its search or filter when it is
 * tapped (setOnClickListener).
 */
public class SearchFilterView extends LinearLayoutCompat {

    /**
     * Final and public, created in the constructor, so callers can restyle them directly.
     */
    public final AppCompatImageView ivSearch;
    public final AppCompatTextView tvHint;

    public SearchFilterView(Context context) {
        this(context, null);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Marked clickable so the bar itself takes taps and passes them to its listener.
        setClickable(true);
        // 24dp in pixels, truncated: density 2.75 gives 66.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        ivSearch = new AppCompatImageView(context);
        ivSearch.setImageResource(R.drawable.m18base_ic_search);
        addView(ivSearch, new LayoutParams(size, size));
        tvHint = new AppCompatTextView(context);
        tvHint.setSingleLine(true);
        // Width 0 with weight 1 lets the hint fill whatever width the icon leaves.
        addView(tvHint, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Both overloads set only the hint text, since nothing is ever typed here.
     */
    public void setHint(@StringRes int hint) {
        tvHint.setHint(hint);
    }

    public void setHint(CharSequence hint) {
        tvHint.setHint(hint);
    }
}
