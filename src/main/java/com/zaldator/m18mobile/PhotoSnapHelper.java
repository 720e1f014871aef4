package com.zaldator.m18mobile;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontal photo strip stop on one photo at a time.
 */
public class PhotoSnapHelper extends PagerSnapHelper {

    public void attach(RecyclerView recyclerView) {
        attachToRecyclerView(recyclerView);
    }
}
