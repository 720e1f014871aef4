/*
 * Extends FrameLayout with the three standard view constructors, and each one calls a shared init
 * step after the superclass has applied attributes and style.
 */
package com.zaldator.m18base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SearchView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Every constructor calls this, so any setup placed here reaches all three ways of creating
     * the view.
     */
    fun init() {

    }
}
