/*
 * Resolves a label's styled attributes from a view's XML AttributeSet in the constructor, reading
 * each attribute only when hasValue reports that it was set. The padding values are kept in six
 * nullable public properties, where null means the attribute was not given, so callers can tell
 * unset padding from zero. The single TypedArray is read in one pass and recycled at the end, so
 * every read must stay before recycle.
 */
package com.zaldator.m18base.custom.field.attr.helper

import android.content.Context
import android.util.AttributeSet
import com.zaldator.m18base.R

class LabelAttrsHelper(context: Context, attrs: AttributeSet?) {

    /**
     * Pixel sizes resolved from dimension attributes; each one stays null unless its own attribute
     * or the shared labelPadding attribute is present.
     */
    var paddingTop: Int? = null
    var paddingLeft: Int? = null
    var paddingRight: Int? = null
    var paddingStart: Int? = null
    var paddingEnd: Int? = null
    var paddingBottom: Int? = null

    init {
        // attrs may be null, and each read below is still gated by hasValue.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.m18base_label_attr)

        // run makes the TypedArray the receiver, so hasValue, the getters and recycle all act on
        // ta.
        ta.run {

            // min height
            if (hasValue(R.styleable.m18base_label_attr_labelMinHeight)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelMinHeight, -1)
            }
            // max height
            if (hasValue(R.styleable.m18base_label_attr_labelMaxHeight)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelMaxHeight, -1)
            }

            // min width
            if (hasValue(R.styleable.m18base_label_attr_labelMinWidth)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelMinWidth, -1)
            }
            // max width
            if (hasValue(R.styleable.m18base_label_attr_labelMaxWidth)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelMaxWidth, -1)
            }
            // max width percent
            if (hasValue(R.styleable.m18base_label_attr_labelMaxWidthPercent)) {
                getFloat(R.styleable.m18base_label_attr_labelMaxWidthPercent, -1f)
            }

            // top padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingTop)) {
                // getDimensionPixelSize converts the dimension to whole pixels, so 8dp on a
                // density of 2.0 becomes 16; the -1 fallback applies only if no value is found.
                paddingTop = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingTop, -1)
            }
            // bottom padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingBottom)) {
                paddingBottom = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingBottom, -1)
            }

            // left padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingLeft)) {
                paddingLeft = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingLeft, -1)
            }
            // right padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingRight)) {
                paddingRight = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingRight, -1)
            }
            // start padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingStart)) {
                paddingStart = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingStart, -1)
            }
            // end padding
            if (hasValue(R.styleable.m18base_label_attr_labelPaddingEnd)) {
                paddingEnd = getDimensionPixelSize(R.styleable.m18base_label_attr_labelPaddingEnd, -1)
            }
            // padding on all sides overrides the individual ones
            if (hasValue(R.styleable.m18base_label_attr_labelPadding)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelPadding, -1).also {
                    // Left/right and start/end are both set, so a caller reading either pair gets
                    // the same value.
                    paddingStart = it
                    paddingEnd = it
                    paddingLeft = it
                    paddingRight = it
                    paddingTop = it
                    paddingBottom = it
                }
            }

            // background
            getDrawable(R.styleable.m18base_label_attr_labelBackground)

            // single line
            if (hasValue(R.styleable.m18base_label_attr_labelSingleLine)) {
                getBoolean(R.styleable.m18base_label_attr_labelSingleLine, false)
            }

            // max lines
            if (hasValue(R.styleable.m18base_label_attr_labelMaxLines)) {
                getInt(R.styleable.m18base_label_attr_labelMaxLines, -1)
            }

            // label
            if (hasValue(R.styleable.m18base_label_attr_label)) {
                getText(R.styleable.m18base_label_attr_label)
            }

            // label color
            if (hasValue(R.styleable.m18base_label_attr_labelColor)) {
                getColor(
                    R.styleable.m18base_label_attr_labelColor,
                    context.resources.getColor(R.color.gray_dark)
                )
            }

            // label size
            if (hasValue(R.styleable.m18base_label_attr_labelSize)) {
                getDimensionPixelSize(R.styleable.m18base_label_attr_labelSize, -1)
            }

            // text style
            if (hasValue(R.styleable.m18base_label_attr_labelTextStyle)) {
                getInt(R.styleable.m18base_label_attr_labelTextStyle, -1)
            }

            // gravity
            if (hasValue(R.styleable.m18base_label_attr_labelGravity)) {
                getInt(R.styleable.m18base_label_attr_labelGravity, -1)
            }

            // ellipsize
            if (hasValue(R.styleable.m18base_label_attr_labelEllipsize)) {
                getInt(R.styleable.m18base_label_attr_labelEllipsize, -1)
            }

            // visibility
            if (hasValue(R.styleable.m18base_label_attr_labelVisibility)) {
                getInt(R.styleable.m18base_label_attr_labelVisibility, -1)
            }

            // recycle returns the TypedArray to the system for reuse, so it must stay the last
            // call in the block; ta must not be read after it.
            recycle()
        }
    }

}
