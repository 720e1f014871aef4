/*
 * Makes a LinearLayoutManager measure its RecyclerView itself instead of auto-measuring.
 */
package com.zaldator.m18base.custom.layoutmanager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerLayoutManager(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false makes RecyclerView call the onMeasure override below instead of running its
     * own automatic measuring passes.
     */
    override fun isAutoMeasureEnabled() = false

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        // With no items there is no position 0 to fetch, so the default measuring is used.
        if (state.itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec)
            return
        }

        // Height covers at most five items, all assumed as tall as the first one
        val itemCount = if (state.itemCount < 5) state.itemCount else 5
        val view: View = recycler.getViewForPosition(0)
        view.measure(widthSpec, heightSpec)
        // Width is the spec's size whatever its mode. For example, a first row measured at 48px
        // with 8 items gives 48 × 5 = 240px of height.
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), view.measuredHeight * itemCount)
    }
}
