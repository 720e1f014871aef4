/*
 * Adds no behaviour to RecyclerView. Its three constructors forward to RecyclerView's, so it can
 * be created in code or inflated from XML.
 */
package com.zaldator.m18base.custom.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SmoothRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
