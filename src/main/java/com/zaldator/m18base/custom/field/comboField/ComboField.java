/*
 * Provides a labelled dropdown form field built on two parallel lists: stored values and the
 * labels shown for them. setOptions copies both lists, builds the spinner adapter on the label
 * list and resets the choice to the first entry. setSelection, selectByValue and the spinner
 * listener all keep selectedValue, displayText, the value text and the spinner in step with each
 * other. setFieldRight chooses whether the spinner or the plain value text is shown, then
 * reapplies the current value so that masking takes effect.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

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

public class ComboField extends LinearLayout {

    /**
     * Labels shown in the spinner, paired by index with optionValues. The adapter holds this same
     * list, so the list is only cleared and refilled, never replaced.
     */
    public final List<String> options = new ArrayList<>();
    public final List<String> optionValues = new ArrayList<>();
    public String label;
    /**
     * Stored value of the current choice, null when there are no options. The spinner listener
     * compares a new pick against it to decide whether the selection really changed.
     */
    public String selectedValue;
    public String displayText;
    public OnTextChangeListener textChangeListener;
    /**
     * Controls which view is visible and whether the shown label is masked. It starts as the
     * editable state.
     */
    public FieldRight fieldRight = FieldRight.NORMAL;

    @BindView(R2.id.tv_label) public TextView tvLabel;
    @BindView(R2.id.spinner) public M18AppCompatSpinner spinner;
    @BindView(R2.id.tv_value) public TextView tvValue;
    @BindView(R2.id.iv_require) public ImageView ivRequire;


    public ComboField (Context context) {
        this(context, null);
    }

    public ComboField (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because it binds tvLabel, which applyLabelAttrs then styles.
     */
    public ComboField (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyLabelAttrs(context, attrs);
    }

    public String getSelection() {
        return selectedValue;
    }

    public CharSequence getText() {
        return displayText;
    }

    public final void applyLabelAttrs(Context context, AttributeSet attrs) {
        // Without XML attributes, as for views built in code, the label keeps the defaults from
        // its layout.
        if (attrs != null) {
            LabelAttrHelper helper = new LabelAttrHelper(context, attrs);
            helper.applyTo(tvLabel);
        }
    }

    public final void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.m18base_view_combo_field, this, true);
        // Fills the @BindView fields from the inflated layout. Every later method relies on those
        // fields being non-null.
        ButterKnife.bind(this, root);
        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        // Installs an empty adapter and listener and clears the selection, so the field works
        // before any options are supplied.
        setOptions(null, null);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    /** The choices read from resource arrays: stored values and the labels shown for them. */
    public void setItems(List<String> optionValues, List<String> options) {
        setOptions(optionValues, options);
    }

    public void setOptions(List<String> optionValues, List<String> options) {
        if (optionValues == null) optionValues = new ArrayList<>();
        if (options == null) options = new ArrayList<>();
        // Labels and values are matched by index, so a length mismatch is rejected before either
        // stored list changes. For example, 3 values with 2 labels throws and keeps the previous
        // options.
        if (options.size() != optionValues.size()) {
            throw new RuntimeException("Options Error");
        }
        this.optionValues.clear();
        this.optionValues.addAll(optionValues);
        this.options.clear();
        this.options.addAll(options);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.m18base_item_combo_box, this.options);
        adapter.setDropDownViewResource(R.layout.m18base_item_combo_box_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                // Called for user picks and also for the spinner's own callback after a
                // programmatic setSelection.
                String optionText = ComboField.this.options.get(position);
                String optionValue = ComboField.this.optionValues.get(position);
                // Programmatic selection stores selectedValue before moving the spinner, so the
                // spinner's later callback returns here. Only a real change of value reaches the
                // listener.
                if (optionValue.equals(selectedValue)) {
                    return;
                } else {
                    displayText = optionText;
                    selectedValue = optionValue;
                    // In CENSORED mode the read-only text shows a masked label, while the
                    // accessibility description set below still receives the plain label.
                    tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(ComboField.this.options.get(position)) : ComboField.this.options.get(position));
                    if(textChangeListener != null) {
                        textChangeListener.onTextChange(selectedValue);
                    }
                    spinner.setContentDescription(ComboField.this.options.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });
        // Selecting index 0 stores its value first, so the callback that follows does not notify
        // the listener. For example, values [A, B] leave selectedValue as A with no onTextChange
        // call.
        if(!ListUtils2.isEmpty(this.options)) {
            setSelection(0);
        } else {
            selectedValue = null;
            displayText = null;
            tvValue.setText("");
        }
    }

    /**
     * Selects the first index whose value equals selectValue. If nothing matches, or selectValue
     * is null, nothing changes. The listener is not called, because selectedValue is already
     * updated when the spinner callback arrives.
     */
    public void selectByValue(String selectValue, boolean animate) {
        if(options.isEmpty()) return;
        for (int i = 0; i < optionValues.size(); i++) {
            if (optionValues.get(i).equals(selectValue)) {
                displayText = options.get(i);
                selectedValue = optionValues.get(i);
                spinner.setSelection(i, animate);
                tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(displayText) : displayText);
                spinner.setContentDescription(displayText);
                break;
            }
        }
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // READ_ONLY and CENSORED replace the spinner with the plain value text on a grey
        // background. HIDDEN removes the whole field from the layout.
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
        // Rewrites the value text under the new right; for example, switching to CENSORED replaces
        // the shown label with its masked form. A null selectedValue matches nothing and leaves
        // the text unchanged.
        setSelection(selectedValue);
    }

    public void setLabel(@StringRes int label_res) {
        setLabel(getContext().getString(label_res));
    }

    public void setLabel(String label) {
        // A null label becomes an empty string, so the stored label is never null.
        if (label == null) {
            label = "";
        }
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabelSize(float size) {
        tvLabel.setTextSize(size);
    }

    public OnTextChangeListener getOnTextChangeListener() {
        return textChangeListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setRequire(boolean require) {
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        ivRequire.setVisibility(require ? VISIBLE : INVISIBLE);
    }

    public void setSelection(int position) {
        // Only an empty list or a position at or past the end is ignored. For example, with 3
        // options, position 3 returns without any change.
        if(options.isEmpty() || options.size() <= position){
            return;
        }
        displayText = options.get(position);
        selectedValue = optionValues.get(position);
        // Passing false selects without animation. The callback that follows matches selectedValue
        // and does not notify the listener.
        spinner.setSelection(position, false);
        tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.mask(displayText) : displayText);
        spinner.setContentDescription(displayText);
    }

    public void setSelection(String value) {
        selectByValue(value, false);
    }
}
