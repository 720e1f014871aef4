/*
 * Shows a form row that pairs a label with a toggle switch and a required-mark icon, inflated from
 * a layout and bound with ButterKnife during construction. The constructor calls initView before
 * initAttrs because the attribute styling is applied to the bound label view. The selected field
 * mirrors the switch: a toggle updates it through onCheckChanged and notifies the listener, while
 * setSelected changes the switch without that callback. setFieldRight turns an access level into
 * enabled state, background and visibility.
 */
package com.zaldator.m18base.custom.field.switchField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.OnCheckListener;
import com.zaldator.m18mobile.LabelMovementMethod;
import com.zaldator.m18mobile.ResourceUtils;

@SuppressLint("ViewConstructor")
public class SwitchField extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView and null before it runs.
     */
    @BindView(R2.id.tv_label)
    public AppCompatTextView tvLabel;
    @BindView(R2.id.switch_button)
    public SwitchButton switchButton;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;

    /**
     * Receives the new state on switch toggles only, not on setSelected; it may be null.
     */
    public OnCheckListener checkListener;

    /**
     * Only setLabel writes this, so it stays null until setLabel is called, whatever text the
     * label view shows.
     */
    public String label;
    /**
     * Mirrors the switch state and is read by isSelected in place of the View's own selected flag.
     */
    public boolean selected;

    public SwitchField(Context context) {
        this(context, null);
    }

    public SwitchField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        FieldRight fieldRight = FieldRight.NORMAL;

        // Order matters: initAttrs styles tvLabel, which exists only after initView has bound it.
        initView(context);
        initAttrs(context, attrs);
    }

    /**
     * Keeps selected in step with the switch before the listener hears of the change.
     */
    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        this.selected = isChecked;
        if (checkListener != null)
            checkListener.onChecked(isChecked);
    }

    /**
     * With no attrs, as in code-only construction, the label keeps its layout defaults.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
            labelAttrHelper.applyTo(tvLabel);
        }
    }

    public final void initView(Context context) {
        // With attachToRoot true the layout's views become children of this row, and the returned
        // view is this row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_swtich_field, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));

        // setSelected goes around this listener by using setCheckedNoEvent.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(buttonView, isChecked));

        this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    /**
     * @return label text
     */
    public String getLabel() {
        return label;
    }

    public CharSequence getText() {
        // Reads the switch itself rather than selected: a check mark when on, a cross when off.
        return switchButton.isChecked() ? "✓" : "✗";
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        // READ_ONLY and CENSORED look the same here; HIDDEN only changes visibility and leaves
        // enabled state and background as they were.
        switch (fieldRight) {
            case NORMAL:
                switchButton.setEnabled(true);
                setBackgroundResource(R.color.white);
                setVisibility(View.VISIBLE);
                break;

            case READ_ONLY:
            case CENSORED:
                switchButton.setEnabled(false);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                setVisibility(View.VISIBLE);
                break;

            case HIDDEN:
                setVisibility(View.GONE);
                break;
        }
    }

    public void setLabel(@StringRes int labelRes) {
        setLabel(getContext().getString(labelRes));
    }

    public void setLabel(String label) {
        // A null label becomes an empty string, so getLabel returns null only before any setLabel
        // call.
        this.label = label == null ? "" : label;
        tvLabel.setText(this.label);
    }

    public void setLabelSize(float size) {
        tvLabel.setTextSize(size);
    }

    public OnCheckListener getOnCheckListener() {
        return checkListener;
    }

    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setRequire(boolean require) {
        // INVISIBLE keeps the icon's space, so toggling it does not shift the row.
        ivRequire.setVisibility(require ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // setCheckedNoEvent skips onCheckChanged, so the listener is not told about changes made
        // in code.
        switchButton.setCheckedNoEvent(selected);
    }

    public void setWitchEnable(boolean enable) {
        // Despite its name this changes visibility: GONE removes the switch from the layout
        // entirely.
        switchButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
