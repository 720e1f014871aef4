/*
 * Provides a labelled dropdown form field laid out in one row, built on parallel lists of stored
 * values and display labels. setOptions copies both lists, builds the spinner adapter on the
 * labels and resets the choice to the first entry. setSelection, selectByValue and the spinner
 * listener keep selectedValue, displayText and the value text consistent with each other.
 * setFieldRight swaps between the spinner and the plain value text and then reapplies the current
 * value. onMeasure caps the label's width at a fraction of the row's width.
 */
package com.zaldator.m18base.custom.field.comboField;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.custom.view.M18AppCompatSpinner;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.ListUtils2;
import com.zaldator.m18mobile.OnTextChangeListener;
import com.zaldator.m18mobile.LabelMovementMethod;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ComboFieldHorizontal extends LinearLayout {

    /**
     * Labels shown in the spinner, paired by index with optionValues. The adapter is built on this
     * same list.
     */
    public final List<String> options = new ArrayList<>();
    public final List<String> optionValues = new ArrayList<>();
    public String label;
    /**
     * Stored value of the current choice, null with no options. The spinner listener compares
     * against it to detect real changes.
     */
    public String selectedValue;
    public String displayText;
    public OnTextChangeListener textChangeListener;
    public FieldRight fieldRight = FieldRight.NORMAL;

    @BindView(R2.id.tv_label) public AppCompatTextView tvLabel;
    @BindView(R2.id.spinner) public M18AppCompatSpinner spinner;
    @BindView(R2.id.tv_value) public AppCompatTextView tvValue;
    @BindView(R2.id.iv_require) public ImageView ivRequire;


    /**
     * Kept after construction so onMeasure can read the label width ratio. It stays null when the
     * view had no XML attributes.
     */
    public LabelAttrHelper labelAttrHelper;
    /**
     * Context used to build the spinner adapter in setOptions.
     */
    public Context context;


    public ComboFieldHorizontal (Context context) {
        this(context, null);
    }

    public ComboFieldHorizontal (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboFieldHorizontal (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // initView must run first because it binds tvLabel, which applyLabelAttrs then styles.
        applyLabelAttrs(context, attrs);
    }

    public String getSelection() {
        return selectedValue;
    }

    public CharSequence getText() {
        return displayText;
    }

    public final void applyLabelAttrs(Context context, AttributeSet attrs) {
        if(attrs != null) {
            labelAttrHelper = new LabelAttrHelper(context, attrs);
            labelAttrHelper.applyTo(tvLabel);
        }
    }

    public final void initView(Context context) {
        // Must be assigned before setOptions below, because setOptions builds its adapter from
        // this field.
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.m18base_view_combo_field_horizontal, this, true);
        ButterKnife.bind(this, root);
        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
        // Installs an empty adapter and clears the selection, so the field works before any
        // options arrive.
        setOptions(null, null);
    }

    public void setOptions(List<String> optionValues, List<String> options) {
        if (optionValues == null) optionValues = new ArrayList<>();
        if (options == null) options = new ArrayList<>();
        // Labels and values are matched by index, so unequal lengths throw before either stored
        // list changes. For example, 2 values with 3 labels keeps the old options.
        if (options.size() != optionValues.size()) {
            throw new RuntimeException("Options Error");
        }
        this.optionValues.clear();
        this.optionValues.addAll(optionValues);
        this.options.clear();
        this.options.addAll(options);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.m18base_item_combo_box, this.options);
        adapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                String optionText = ComboFieldHorizontal.this.options.get(position);
                String optionValue = ComboFieldHorizontal.this.optionValues.get(position);
                // After a programmatic selection, selectedValue already holds the new value, so
                // the spinner's callback stops here. Only a user's change of value reaches the
                // listener.
                if (optionValue.equals(selectedValue)) {
                    return;
                } else {
                    displayText = optionText;
                    selectedValue = optionValue;
                    // In CENSORED mode the read-only text shows a masked label. No content
                    // description is set here.
                    tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(optionText) : optionText);
                    if(textChangeListener != null) {
                        textChangeListener.onTextChange(selectedValue);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });
        // Selecting index 0 stores its value before the spinner callback, so loading options does
        // not notify the listener.
        if(!ListUtils2.isEmpty(this.options)) {
            setSelection(0);
        } else {
            selectedValue = null;
            displayText = null;
            tvValue.setText("");
        }
    }

    /**
     * Selects the first index whose value equals selectValue. With no match, or a null
     * selectValue, nothing changes and the listener is not called.
     */
    public void selectByValue(String selectValue, boolean animate) {
        if(options.isEmpty()) return;
        for (int i = 0; i < optionValues.size(); i++) {
            if (optionValues.get(i).equals(selectValue)) {
                selectedValue = selectValue;
                displayText = options.get(i);
                spinner.setSelection(i, animate);
                tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(displayText) : displayText);
                break;
            }
        }
    }

    // Limit the label to a fraction of the field width (40% unless set by attributes).
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a width of 1000 px with no ratio attribute gives the label a maximum width
        // of 400. A helper ratio of 0 or less also falls back to 0.4.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float ratio = labelAttrHelper != null && labelAttrHelper.getLabelWidthRatio() > 0f ? labelAttrHelper.getLabelWidthRatio() : 0.4f;
        tvLabel.setMaxWidth((int) (width * ratio));
        // The cap is set before the children are measured, so this same pass already uses it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // READ_ONLY and CENSORED show the plain value text on grey instead of the spinner. HIDDEN
        // removes the whole field from the layout.
        switch (fieldRight) {
            case NORMAL:
                spinner.setVisibility(VISIBLE);
                tvValue.setVisibility(GONE);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                setVisibility(VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                spinner.setVisibility(GONE);
                tvValue.setVisibility(VISIBLE);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                setVisibility(VISIBLE);
                break;
            case HIDDEN:
                spinner.setVisibility(VISIBLE);
                tvValue.setVisibility(GONE);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                setVisibility(GONE);
                break;
        }
        // Reapplies the value so that masking follows the new right. A null selectedValue matches
        // nothing and leaves the text as it was.
        setSelection(selectedValue);
    }

    public void setLabel(@StringRes int label_res) {
        setLabel(getContext().getString(label_res));
    }

    public void setLabel(String label) {
        // A null label is stored and shown as an empty string.
        if (label == null) {
            label = "";
        }
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabelSize(float size) {
        tvLabel.setTextSize(size);
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setRequire(boolean require) {
        // INVISIBLE keeps the marker's space in the row.
        ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
    }

    public void setSelection(int position) {
        // Only an empty list or a position at or past the end is ignored. For example, with 2
        // options, position 2 changes nothing.
        if(options.isEmpty() || options.size() <= position){
            return;
        }
        displayText = options.get(position);
        selectedValue = optionValues.get(position);
        spinner.setSelection(position, false);
        tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(displayText) : displayText);
    }

    public void setSelection(String value) {
        selectByValue(value, false);
    }
}
