/*
 * A labelled form row that shows a date or time string and opens a picker dialog when its arrow
 * icon is tapped. Construction inflates the row layout, binds its label, required marker, content
 * and arrow views, and then styles the label and content from XML attributes. An arrow tap picks a
 * dialog by type and seeds it from the shown text. A pick is formatted back to a string, can be
 * vetoed by an optional listener, and is then stored in value, shown and reported. setFieldRight
 * switches between editable, read-only, censored and hidden states and re-renders value, so in the
 * censored state the shown text is DescFormat output while value keeps the raw string.
 */
package com.zaldator.m18base.custom.field.timeField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DateType;
import com.zaldator.m18mobile.DateUtil;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.LabelMovementMethod;
import com.zaldator.m18mobile.PickerDialog;
import com.zaldator.m18mobile.PickerHelper;
import com.zaldator.m18mobile.ResourceUtils;

@SuppressLint("ViewConstructor")
public class TimeField extends LinearLayout {
    @BindView(R2.id.tv_label)
    public TextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.tv_content)
    public TextView tvContent;
    @BindView(R2.id.iv_arrow)
    public ImageView ivArrow;

    /**
     * Kept for the picker methods, which cast it to AppCompatActivity to reach a fragment manager.
     */
    public Context context;
    /**
     * Stored rather than attached to the row, so it fires only from arrow taps (see
     * setOnClickListener).
     */
    public View.OnClickListener onClickListener;
    public OnDateSelectListener dateSelectListener;
    public BeforeDateSelectListener beforeDateSelectListener;
    public String label;
    /**
     * Raw string last set by setValue or a pick; unlike getText, it is never the censored display
     * form.
     */
    public String value;
    /**
     * Defaults to a date picker, but the arrow icon only changes once setType is called.
     */
    public DateType type = DateType.YEAR_MONTH_DAY;

    public FieldRight fieldRight = FieldRight.NORMAL;

    public TimeField(Context context) {
        this(context, null);
    }

    public TimeField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * initView must run before initAttrs, because the attribute helpers style tvLabel and
     * tvContent, which are null until the layout is bound.
     */
    public TimeField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // Rows created in code have no attributes and keep the layout's own styling.
        if (attrs != null) {
            LabelAttrHelper labelAttrHelper = new LabelAttrHelper(context, attrs);
            ContentAttrHelper contentAttrHelper = new ContentAttrHelper(context, attrs);
            labelAttrHelper.apply(this.tvLabel);
            contentAttrHelper.apply(this.tvContent);
        }
    }

    public final void initView(Context context) {
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.m18base_view_time_field, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        ivArrow.setOnClickListener(this::onArrowClick);
        // The same white that setFieldRight restores for NORMAL and HIDDEN.
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public String getLabel() {
        return label;
    }

    public CharSequence getText() {
        return tvContent.getText();
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public String getValue() {
        return value;
    }

    /**
     * The picker opens only in NORMAL state and only for YEAR_MONTH_DAY, HOUR_MIN and
     * HOUR_MIN_SECOND; the click listener runs afterwards in every state, even when no dialog
     * opened.
     */
    private void onArrowClick(View view) {
        if (fieldRight == FieldRight.NORMAL) {
            switch (type) {
                case YEAR_MONTH_DAY:
                    showDatePicker();
                    break;
                case HOUR_MIN:
                    showHourMinPicker();
                    break;
                case HOUR_MIN_SECOND:
                    showHourMinSecondPicker();
                    break;
            }
        }

        if (this.onClickListener != null) {
            this.onClickListener.onClick(view);
        }
    }

    /**
     * Seeds the dialog from the shown text when it parses as HH:mm, so reopening starts at the
     * last pick; empty or unparsable text starts at the current time. The context must be an
     * AppCompatActivity, or the cast throws ClassCastException.
     */
    public final void showHourMinPicker() {

        String date = tvContent.getText().toString();
        long millis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(date) && DateUtil.isValidFormat(date, "HH:mm")) {
            millis = DateUtil.parse(date, "HH:mm");
        }

        final PickerDialog.Builder builder = PickerHelper.createBuilder(context, millis);
        builder.setType(type);
        builder.setListener((picker, millis1) -> onHourMinPicked(picker, millis1));
        PickerDialog pickerDialog = builder.build();

        pickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "PickerDialogTag");

    }

    /**
     * A veto that returns false drops the pick: value, the shown text and the select listener are
     * all left untouched.
     */
    private void onHourMinPicked(PickerDialog picker, long millis) {
        String date = DateUtil.formatHourMinute(millis);
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }

    /**
     * Works like showHourMinPicker but parses and formats with seconds.
     */
    public final void showHourMinSecondPicker() {
        String date = tvContent.getText().toString();
        long millis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(date) && DateUtil.isValidFormat(date, "HH:mm:ss")) {
            millis = DateUtil.parse(date, "HH:mm:ss");
        }

        final PickerDialog.Builder builder = PickerHelper.createBuilder(context, millis);
        builder.setType(type);
        builder.setListener((picker, millis1) -> onHourMinSecondPicked(picker, millis1));
        PickerDialog pickerDialog = builder.build();

        pickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "PickerDialogTag");
    }


    private void onHourMinSecondPicked(PickerDialog picker, long millis) {
        String date = DateUtil.formatHourMinuteSecond(millis);
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }

    /**
     * Works like showHourMinPicker with the yyyy-MM-dd format, which onDatePicked also uses, so a
     * picked date seeds the next dialog.
     */
    public final void showDatePicker() {
        String date = tvContent.getText().toString();
        long millis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(date) && DateUtil.isValidFormat(date, "yyyy-MM-dd")) {
            millis = DateUtil.parse(date, "yyyy-MM-dd");
        }

        final PickerDialog.Builder builder = PickerHelper.createBuilder(context, millis);
        builder.setType(type);
        builder.setListener((picker, millis1) -> onDatePicked(picker, millis1));
        PickerDialog pickerDialog = builder.build();

        pickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(),
                "PickerDialogTag");
    }

    private void onDatePicked(PickerDialog picker, long millis) {
        String date = DateUtil.format(millis, "yyyy-MM-dd");
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }


    public void setBeforeDateSelectListener(BeforeDateSelectListener beforeDateSelectListener) {
        this.beforeDateSelectListener = beforeDateSelectListener;
    }

    /**
     * Only enables or disables the arrow; setFieldRight later resets this for NORMAL, READ_ONLY
     * and CENSORED.
     */
    public void setEditEnable(boolean enabled) {
        ivArrow.setEnabled(enabled);
    }

    public void setEditVisibility(boolean visible) {
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * HIDDEN leaves the arrow's enabled state as it was and only hides the row. The closing
     * setValue call re-renders the stored value, so switching to or from CENSORED updates the
     * shown text at once.
     */
    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        switch (fieldRight) {
            case NORMAL:
                this.ivArrow.setEnabled(true);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                this.setVisibility(VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                this.ivArrow.setEnabled(false);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                this.setVisibility(VISIBLE);
                break;
            case HIDDEN:
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                this.setVisibility(GONE);
                break;
        }
        //refresh value
        setValue(this.value);
    }

    /**
     * Resolves the resource so getLabel returns the same text the label view shows.
     */
    public void setLabel(@StringRes int stringResId) {
        this.label = getContext().getString(stringResId);
        tvLabel.setText(stringResId);
    }

    public void setLabel(String label) {
        // A null label becomes empty, so getLabel never returns null after this call.
        if (label == null) label = "";
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabelSize(float textSize) {
        tvLabel.setTextSize(textSize);
    }

    /**
     * Deliberately not passed to super, so taps on the row itself do nothing; onArrowClick calls
     * this listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnDateSelectListener getOnDateSelectListener() {
        return dateSelectListener;
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setRequire(boolean isRequire) {
        this.ivRequire.setVisibility(isRequire ? VISIBLE : GONE);
    }

    /**
     * Only swaps the icon; onArrowClick reads the type on each tap to choose the dialog.
     */
    public void setType(DateType type) {
        this.type = type;
        switch (type) {
            case YEAR:
            case YEAR_MONTH:
            case YEAR_MONTH_DAY:
                this.ivArrow.setImageResource(R.drawable.m18base_ic_date_field);
                this.ivArrow.setColorFilter(getResources().getColor(R.color.colorPrimary));
                break;
            case HOUR_MIN:
            case HOUR_MIN_SECOND:
                this.ivArrow.setImageResource(R.drawable.m18base_ic_time_field);
                this.ivArrow.setColorFilter(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }


    /**
     * The literal placeholder date is cleared to an empty string before being stored, so it
     * neither shows nor seeds a picker. A null value is stored and displayed as given.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value) && value.equals("1900-01-01")) {
            value = "";
        }
        this.value = value;
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(value) : value);
    }

    /**
     * Called with the formatted string before it is stored; returning false rejects the pick.
     */
    public interface BeforeDateSelectListener {
        boolean accept(String date);
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

}
