/*
 * Shows a label beside a check box and mirrors the box's state in checked, reporting the box's own
 * changes to an optional CheckListener. Construction inflates the layout, binds the views,
 * installs onCheckChanged on the box and then applies label attributes. setSelected and isSelected
 * are overridden to mean the check state, not View selection, and setSelected changes the box
 * without notifying the listener. setFieldRight changes only enabling, background and visibility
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

public class CheckField extends LinearLayout {

    @BindView(R2.id.tv_label)
    public AppCompatTextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.checkbox)
    public AppCompatCheckBox checkBox;

    /**
     * Assigned only by setLabel, so it is null until that is called.
     */
    public String label;
    /**
     * Mirrors the box; set by onCheckChanged when the box changes and by setSelected, and false at
     * start.
     */
    public boolean checked;

    /**
     * May be null, in which case a change only updates checked.
     */
    public CheckListener checkListener;


    public CheckField(Context context) {
        this(context, null);
    }

    public CheckField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        // Binding must come first because the label helper styles tvLabel.
        initAttrs(context, attrs);
    }

    public final void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
            labelAttrHelper.apply(tvLabel);
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.m18base_view_check_field, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new ScrollableMovementMethod(this, tvLabel));

        // setSelected detaches and reattaches this same handler, so any other listener set on
        // checkBox directly is replaced on every setSelected call.
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);

        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // State is stored before the listener runs, so a listener that calls isSelected sees the
        // new value.
        this.checked = isChecked;
        if (checkListener != null) {
            checkListener.onCheck(isChecked);
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Does not call super, so the View's own selected flag and its drawable state are left
     * untouched.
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
     * Returns the mirrored check state rather than the View's selected flag.
     */
    @Override
    public boolean isSelected() {
        return checked;
    }

    /**
     * Applies the field right: the check box is enabled for NORMAL, disabled on a grey
     * background for READ_ONLY and CENSORED, and the field is hidden for HIDDEN.
     *
     * @param right right
     */
    public void setFieldRight(@NonNull FieldRight right) {

        // NORMAL and HIDDEN both restore the enabled box and white background, so leaving
        // READ_ONLY or CENSORED undoes the grey look; CENSORED is treated exactly as READ_ONLY.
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
        // INVISIBLE keeps the marker's space, so the label does not move when the requirement
        // changes.
        ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
    }


}
