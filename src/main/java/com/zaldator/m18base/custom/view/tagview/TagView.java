/*
 * Sizes and draws a square view through a TagViewHelper built from the XML attributes. Each setter
 * passes its value to the helper and then calls invalidate, so the next onDraw repaints with it.
 */
package com.zaldator.m18base.custom.view.tagview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TagView extends View {

    public TagViewHelper helper;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new TagViewHelper(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        helper.draw(this, canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The side is the helper's size times √2, truncated to an int. A size of 100 gives 141,
        // the diagonal of a square of side 100. Width and height are both set to it, whatever the
        // measure specs ask for.
        int size = (int) (helper.getSize() * Math.sqrt(2));
        setMeasuredDimension(size, size);
    }

    public void setLabelBackGroundColor(int backGroundColor) {
        helper.setLabelBackgroundColor(backGroundColor);
        invalidate();
    }

    public void setTextContent(String content) {
        helper.setContent(content);
        invalidate();
    }

    public void setTextTitle(String title) {
        helper.setTitle(title);
        invalidate();
    }
}
