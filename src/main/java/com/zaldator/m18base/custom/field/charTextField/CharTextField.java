/*
 * Shows a label and a value that the user cannot type into, and hides the field or masks the value
 * according to a FieldRight. Construction inflates the layout, binds the views and only then
 * applies XML attributes, because the attribute helpers style the bound text views. setValue and
 * setFieldRight work together: the raw value is kept in a field, and setFieldRight re-runs
 * setValue. Changing the right later therefore re-masks or unmasks the value already stored.
 */
package com.zaldator.m18base.custom.field.charTextField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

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
 * A field that shows a label and a text value without manual input.
 * Expose the setter {@link #setLabel(String)} and {@link #setValue(String)} for text.
 * <p>
 * Expose the setter {@link #setFieldRight(FieldRight)} to show, hide or censor the field.
 */
@SuppressLint("ViewConstructor")
public class CharTextField extends LinearLayout {

    @BindView(R2.id.cl_root)
    public ConstraintLayout clRoot;
    @BindView(R2.id.tv_label)
    public TextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.tv_content)
    public TextView tvContent;

    /**
     * Only setLabel assigns this, so it stays null until that is called, even when XML attributes
     * styled the label view.
     */
    public String label;
    /**
     * Holds the unmasked value, so getValue returns the real text even while the field is
     * CENSORED.
     */
    public String value;

    /**
     * Read by setValue to choose between raw and masked text; starts as NORMAL, so values show as
     * given.
     */
    public FieldRight fieldRight = FieldRight.NORMAL;

    public CharTextField(Context context) {
        this(context, null);
    }

    public CharTextField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView must run first: initAttrs styles tvLabel and tvContent, which stay null until
        // ButterKnife binds them.
        initView(context);
        initAttrs(context, attrs);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        // A view built in code has no attributes, and the layout's own styling is then left
        // unchanged.
        if (attrs != null) {
            LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
            ContentAttrHelper contentAttrHelper = new ContentAttrHelper(context, attrs);
            labelAttrHelper.apply(tvLabel);
            contentAttrHelper.apply(tvContent);
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.m18base_view_char_field, this, true);
        // Uses the generated CharTextField_ViewBinding to assign clRoot, tvLabel, ivRequire and
        // tvContent from the inflated tree.
        ButterKnife.bind(this, view);

        // Both text views get a ScrollableMovementMethod that is also handed this field, so long
        // text can scroll inside its own view.
        tvLabel.setMovementMethod(new ScrollableMovementMethod(this, tvLabel));
        tvContent.setMovementMethod(new ScrollableMovementMethod(this, tvContent));

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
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

        // Re-applies the stored value so the shown text matches the new right; before any setValue
        // this stores and shows an empty string.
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
        // Example: with value "ABC" and right CENSORED, the view shows DescFormat.censor("ABC")
        // while the field still holds "ABC".
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.censor(value) : value);
        // Resets the scroll offset so new text starts at its beginning rather than at the previous
        // position.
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
