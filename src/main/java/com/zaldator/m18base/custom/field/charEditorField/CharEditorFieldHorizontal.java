/*
 * Uses the horizontal layout and, on every measure, caps the label at 40% of the offered width
 * before the normal LinearLayout measuring runs.
 */
package com.zaldator.m18base.custom.field.charEditorField;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldator.m18base.R;

/**
 * {@link CharEditorField} with the label beside the value; the label takes at most 40% of the width.
 */
public class CharEditorFieldHorizontal extends CharEditorField {

    public CharEditorFieldHorizontal(Context context) {
        this(context, null);
    }

    public CharEditorFieldHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharEditorFieldHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.m18base_view_char_editor_field_horizontal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super so the cap holds for this pass; e.g. 1000px gives 400. It replaces any
        // labelMaxWidth applied from XML.
        tvLabel.setMaxWidth((int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
