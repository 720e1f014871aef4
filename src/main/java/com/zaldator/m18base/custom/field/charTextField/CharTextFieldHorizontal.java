/*
 * Shows a label and a value on one row, with no typing, and hides the field or masks the value
 * according to a FieldRight. Construction inflates the layout, binds the views and then applies
 * XML attributes, keeping the helpers for onMeasure. onMeasure caps each text view's width as a
 * fraction of the width offered by the parent, before the normal measure pass runs. setFieldRight
 * re-runs setValue, so the shown text is always rebuilt from the stored raw value under the
 * current right. Every touch event also asks the parent not to intercept.
 */
package com.zaldator.m18base.custom.field.charTextField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ScrollableMovementMethod;

/**
 * A horizontal field that shows a label and a text value without manual input.
 * Expose the setter {@link #setLabel(String)} and {@link #setValue(String)} for text.
 * The label takes at most 40% of the width unless a ratio is given in the attributes.
 * <p>
 * Expose the setter {@link #setFieldRight(FieldRight)} to show, hide or censor the field.
 */
@SuppressLint("ViewConstructor")
public class CharTextFieldHorizontal extends LinearLayout {

    @BindView(R2.id.tv_label)
    public TextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.tv_content)
    public TextView tvContent;
    /**
     * Assigned only by setLabel; stays null until then.
     */
    public String label;
    /**
     * Unmasked value; getValue returns it even while CENSORED.
     */
    public String value;

    /**
     * Kept from initAttrs so onMeasure can read the ratios; both stay null when the view is built
     * without attributes.
     */
    public LabelAttrHelper labelHelper;
    public ContentAttrHelper contentHelper;

    /**
     * Read by setValue to decide whether to mask; starts as NORMAL.
     */
    public FieldRight fieldRight = FieldRight.NORMAL;

    public CharTextFieldHorizontal(Context context) {
        this(context, null);
    }

    public CharTextFieldHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharTextFieldHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // initView must run first because the helpers apply styling to the text views that binding
        // assigns.
        initAttrs(context, attrs);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            labelHelper = new LabelAttrHelper(context, attrs);
            contentHelper = new ContentAttrHelper(context, attrs);
            labelHelper.apply(tvLabel);
            contentHelper.apply(tvContent);
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.m18base_view_char_field_horizontal, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new ScrollableMovementMethod(this, tvLabel));
        tvContent.setMovementMethod(new ScrollableMovementMethod(this, tvContent));

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event, so no gesture that starts in this field is taken over by its
        // parent, such as a drag on the scrollable text.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name this is the whole width offered by the parent; both caps are fractions
        // of it.
        int labelSize = MeasureSpec.getSize(widthMeasureSpec);
        // An absent or non-positive label ratio falls back to 2/5. Example: 1000 px offered gives
        // a 400 px label cap, and a ratio of 0.3 would give 300 px.
        float labelRatio = labelHelper != null && labelHelper.getRatio() > 0 ? labelHelper.getRatio() : 1f / 5 * 2;
        tvLabel.setMaxWidth((int) (labelSize * labelRatio));

        // The content is capped only when a positive ratio was set; example: 1000 px with ratio
        // 0.5 gives 500 px, otherwise the content width is left unchanged.
        if (contentHelper != null && contentHelper.getRatio() > 0) {
            float contentRatio = contentHelper.getRatio();
            tvContent.setMaxWidth((int) (labelSize * contentRatio));
        }
        // The caps are set before the parent measures, so they apply in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applies the field right: hides the field for HIDDEN and censors the value for CENSORED.
     *
     * @param right right
     */
    public void setFieldRight(@NonNull FieldRight right) {
        this.fieldRight = right;

        switch (right) {
            case NORMAL:
            case READ_ONLY:
            case CENSORED:

                setVisibility(VISIBLE);

                break;
            case HIDDEN:

                setVisibility(GONE);

                break;
        }

        // Rebuilds the shown text under the new right; with no value set yet this stores and shows
        // an empty string.
        setValue(value);
    }

    public void setLabelSize(float size) {
        tvLabel.setTextSize(size);
    }

    public void setLabel(String label) {
        if (label == null) {
            label = "";
        }
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabel(@StringRes int label) {
        setLabel(getContext().getString(label));
    }

    public void setRequire(boolean require) {
        // GONE frees the marker's space, so the label moves when the requirement changes.
        ivRequire.setVisibility(require ? VISIBLE : GONE);
    }

    public void setValue(String value) {
        if (value == null) {
            value = "";
        }
        this.value = value;
        // Example: value "ABC" under CENSORED shows DescFormat.censor("ABC") while the field keeps
        // "ABC".
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor(value) : value);
        // Puts the scroll offset back to the start so new text is not shown at the old position.
        tvContent.scrollTo(0, 0);
    }

    /**
     * Convenience overload of {@link #setValue(String)}.
     *
     * @param value The value to set.
     */
    public void setValue(@StringRes int value) {
        setValue(getContext().getString(value));
    }

}
