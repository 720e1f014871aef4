/*
 * Shows a label and a check box on one row and mirrors the box's state in checked, reporting the
 * box's own changes to an optional CheckListener. Construction inflates the layout, binds the
 * views, installs onCheckChanged on the box and then applies label attributes, keeping the helper
 * for onMeasure. setSelected and isSelected stand for the check state, and setSelected changes the
 * box without notifying the listener. onMeasure caps the label width as a fraction of the offered
 * width before the normal measure pass. setFieldRight changes enabling, background and visibility
 * and does not store the right.
 */
package com.zaldator.m18base.custom.field.checkField;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.CheckListener;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.ScrollableMovementMethod;

/**
 * A horizontal field that shows a label and a CheckBox.
 * Expose the setter {@link #setLabel(String)} for title and
 * {@link #setOnCheckListener(CheckListener)} & {@link #setSelected(boolean)} for the state.
 */
public class CheckFieldHorizontal extends LinearLayout {

    @BindView(R2.id.tv_label)
    public AppCompatTextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.checkbox)
    public AppCompatCheckBox checkBox;

    /**
     * Assigned only by setLabel; null until then.
     */
    public String label;
    /**
     * Mirrors the box; updated by onCheckChanged and by setSelected, false at start.
     */
    public boolean checked;
    /**
     * Kept so onMeasure can read the label ratio; null when the view is built without attributes.
     */
    public LabelAttrHelper labelHelper;

    /**
     * Optional; when null a change only updates checked.
     */
    public CheckListener checkListener;


    public CheckFieldHorizontal(Context context) {
        this(context, null);
    }

    public CheckFieldHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckFieldHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // initView must run first because the helper styles the bound tvLabel.
        initAttrs(context, attrs);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            labelHelper = new LabelAttrHelper(context, attrs);
            labelHelper.apply(tvLabel);
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.m18base_view_check_field_horizontal, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new ScrollableMovementMethod(this, tvLabel));

        // setSelected detaches and reattaches this handler, so any other listener put on checkBox
        // directly is lost at the next setSelected.
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored first, so a listener that calls isSelected sees the new state.
        this.checked = isChecked;
        // Then notifies the listener, if one is set.
        if (checkListener != null) {
            checkListener.onCheck(isChecked);
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Does not call super, so the View's own selected flag is never changed here.
     */
    @Override
    public void setSelected(boolean checked) {
        // Ticks the box with its change listener detached, so a value set in code is not reported.
        this.checked = checked;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
    }

    /**
     * Reports the mirrored check state, not the View's selected flag.
     */
    @Override
    public boolean isSelected() {
        return checked;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Despite its name this is the whole width offered by the parent.
        int labelSize = MeasureSpec.getSize(widthMeasureSpec);
        // An absent or non-positive ratio falls back to 2/5; example: 800 px offered caps the
        // label at 320 px, and a ratio of 0.25 would give 200 px.
        float labelRatio = labelHelper != null && labelHelper.getRatio() > 0 ? labelHelper.getRatio() : 1f / 5 * 2;
        tvLabel.setMaxWidth((int) (labelSize * labelRatio));
        // The cap is set before the parent measures, so it applies in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applies the field right: the check box is enabled for NORMAL, disabled on a grey
     * background for READ_ONLY and CENSORED, and the field is hidden for HIDDEN.
     *
     * @param right right
     */
    public void setFieldRight(@NonNull FieldRight right) {

        // NORMAL and HIDDEN restore the enabled box and white background, undoing the grey look of
        // READ_ONLY and CENSORED, which are handled the same way.
        switch (right) {
            case NORMAL:
                checkBox.setEnabled(true);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                setVisibility(VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                checkBox.setEnabled(false);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                setVisibility(VISIBLE);
                break;
            case HIDDEN:
                checkBox.setEnabled(true);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                setVisibility(GONE);

                break;
        }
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

    public void setLabelSize(float size) {
        tvLabel.setTextSize(size);
    }

    public void setOnCheckListener(CheckListener checkListener) {
        // Replaces any earlier listener; null stops notifications.
        this.checkListener = checkListener;
    }

    public void setRequire(boolean require) {
        // INVISIBLE keeps the marker's space, so the label stays in place when the requirement
        // changes.
        ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
    }


}
