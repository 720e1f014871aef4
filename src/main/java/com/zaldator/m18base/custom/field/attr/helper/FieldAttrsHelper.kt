/*
 * Reads the field style attributes of a view once, in the constructor, and recycles the TypedArray
 * before returning; the class keeps no state afterwards.
 */
package com.zaldator.m18base.custom.field.attr.helper

import android.content.Context
import android.util.AttributeSet
import com.zaldator.m18base.R

class FieldAttrsHelper(context: Context, attrs: AttributeSet?) {

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.m18base_field_attr)

        ta.run {

            // required
            if (hasValue(R.styleable.m18base_field_attr_required)) {
                getBoolean(R.styleable.m18base_field_attr_required, false)
            }

            recycle()
        }
    }

}
