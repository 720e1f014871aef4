/*
 * A horizontal variant of the date or time row, with a value view beside the label. It also
 * supports YEAR_MONTH, stored as a four-digit yyMM string. Construction inflates the horizontal
 * layout, binds views and styles them from XML attributes, keeping both attribute helpers in
 * fields so onMeasure can read their width ratios on every measure pass. A tap on the arrow
 * chooses a dialog by type and seeds it from the shown text. A pick passes an optional veto, then
 * updates value, the shown text and the select listener in that order. setFieldRight toggles
 * editability, background, visibility and censored display, and re-renders value through setValue.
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
public class TimeFieldHorizontal extends LinearLayout {
    @BindView(R2.id.tv_label)
    public TextView tvLabel;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    @BindView(R2.id.tv_value)
    public TextView tvValue;
    @BindView(R2.id.iv_arrow)
    public ImageView ivArrow;


    public Context context;
    public View.OnClickListener onClickListener;
    public OnDateSelectListener dateSelectListener;
    public BeforeDateSelectListener beforeDateSelectListener;
    public String label;
    public String value;

    /**
     * Null when the row is built without attributes; onMeasure falls back to defaults in that
     * case.
     */
    public ContentAttrHelper contentAttrHelper;
    public LabelAttrHelper labelAttrHelper;

    /**
     * setType is not called at construction, so the arrow keeps the layout's icon until setType
     * runs.
     */
    public DateType type = DateType.YEAR_MONTH_DAY;

    public FieldRight fieldRight = FieldRight.NORMAL;

    public TimeFieldHorizontal(Context context) {
        this(context, null);
    }

    public TimeFieldHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * initView binds the views before initAttrs styles them and creates the helpers that onMeasure
     * needs.
     */
    public TimeFieldHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            labelAttrHelper = new LabelAttrHelper(context, attrs);
            contentAttrHelper = new ContentAttrHelper(context, attrs);
            labelAttrHelper.apply(this.tvLabel);
            contentAttrHelper.apply(this.tvValue);
        }
    }

    public final void initView(Context context) {
        this.context = context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.m18base_view_time_field_horizontal, this, true);
        ButterKnife.bind(this, view);

        tvLabel.setMovementMethod(new LabelMovementMethod(this, tvLabel));
        // Taps on the arrow, not on the row, drive the pickers and the click listener.
        ivArrow.setOnClickListener(this::onArrowClick);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public String getLabel() {
        return label;
    }

    public CharSequence getText() {
        return tvValue.getText();
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public TextView getTvValue() {
        return tvValue;
    }

    public String getValue() {
        return value;
    }

    /**
     * The picker opens only in NORMAL state and only for YEAR_MONTH, YEAR_MONTH_DAY, HOUR_MIN and
     * HOUR_MIN_SECOND. The stored click listener then runs whatever the state.
     */
    private void onArrowClick(View view) {
        if (fieldRight == FieldRight.NORMAL) {
            switch (type) {
                case YEAR_MONTH:
                    showYearMonthPicker();
                    break;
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
     * Reads the visible text, so a previous pick in HH:mm form seeds the dialog; otherwise it
     * starts at the current time. The context must be an AppCompatActivity for the fragment
     * manager cast.
     */
    public final void showHourMinPicker() {

        String date = tvValue.getText().toString();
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
     * A rejected pick leaves value, the text and the select listener untouched.
     */
    private void onHourMinPicked(PickerDialog picker, long millis) {
        String date = DateUtil.formatHourMinute(millis);
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }

    public final void showHourMinSecondPicker() {
        String date = tvValue.getText().toString();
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


    /**
     * Same flow as onHourMinPicked with HH:mm:ss, matching the format showHourMinSecondPicker
     * parses.
     */
    private void onHourMinSecondPicked(PickerDialog picker, long millis) {
        String date = DateUtil.formatHourMinuteSecond(millis);
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }

    /**
     * Only text in the stored yyMM form seeds the picker; anything else starts at the current time.
     */
    public final void showYearMonthPicker() {
        String date = tvValue.getText().toString();
        long millis = System.currentTimeMillis();
        if (!TextUtils.isEmpty(date) && DateUtil.isValidFormat(date, "yyMM")) {
            millis = DateUtil.parse(date, "yyMM");
        }

        final PickerDialog.Builder builder = PickerHelper.createBuilder(context, millis);
        builder.setType(type);
        builder.setListener((picker, millis1) -> onYearMonthPicked(picker, millis1));
        PickerDialog pickerDialog = builder.build();

        pickerDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "PickerDialogTag");
    }


    /**
     * Formats with yyMM, the format showYearMonthPicker parses, so a picked month seeds the next
     * dialog.
     */
    private void onYearMonthPicked(PickerDialog picker, long millis) {
        String date = DateUtil.format(millis, "yyMM");
        if (this.beforeDateSelectListener == null || this.beforeDateSelectListener.accept(date)) {
            this.value = date;
            tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }

    /**
     * Width caps are set before super.onMeasure so they apply in this same pass. For example, a
     * 1000px spec with no label ratio caps the label at 400px, and a content ratio of 0.5 caps the
     * value at 500px. With no positive content ratio, the value's max width is left as it was.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // the attribute helpers are only created when the view is inflated with attributes
        float tvLabelRatio = labelAttrHelper != null && labelAttrHelper.getWidthRatio() > 0 ? labelAttrHelper.getWidthRatio() : 0.4f;
        this.tvLabel.setMaxWidth((int) (maxWidth * tvLabelRatio));

        if (contentAttrHelper != null && contentAttrHelper.getWidthRatio() > 0) {
            float tvContentRatio = contentAttrHelper.getWidthRatio();
            this.tvValue.setMaxWidth((int) (maxWidth * tvContentRatio));
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The yyyy-MM-dd text from onDatePicked seeds the dialog; empty or unparsable text starts at
     * the current time.
     */
    public final void showDatePicker() {
        String date = tvValue.getText().toString();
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
            tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(date) : date);
            if (this.dateSelectListener != null) {
                this.dateSelectListener.onDateSelected(date);
            }
        }
    }


    public void setBeforeDateSelectListener(BeforeDateSelectListener beforeDateSelectListener) {
        this.beforeDateSelectListener = beforeDateSelectListener;
    }

    public void setEditEnable(boolean enabled) {
        ivArrow.setEnabled(enabled);
    }

    public void setEditVisibility(boolean visible) {
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * HIDDEN only hides the row and resets the background, leaving the arrow's enabled state
     * unchanged. The final setValue call re-renders value, so a change into or out of CENSORED
     * updates the shown text.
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
     * Stores the resolved string so getLabel matches the displayed label.
     */
    public void setLabel(@StringRes int stringResId) {
        this.label = getContext().getString(stringResId);
        tvLabel.setText(stringResId);
    }

    public void setLabel(String label) {
        if (label == null) label = "";
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabelSize(float textSize) {
        tvLabel.setTextSize(textSize);
    }

    /**
     * Not forwarded to super, so only arrow taps reach this listener, through onArrowClick.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setRequire(boolean isRequire) {
        this.ivRequire.setVisibility(isRequire ? VISIBLE : GONE);
    }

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
     * Clears the literal placeholder date to empty before storing; null is stored and displayed as
     * given. In the CENSORED state the view shows DescFormat output while value keeps the raw
     * string.
     */
    public void setValue(String value) {
        if (!TextUtils.isEmpty(value) && value.equals("1900-01-01")) {
            value = "";
        }
        this.value = value;
        tvValue.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(value) : value);
    }

    /**
     * Returning false discards the formatted pick before anything is stored or shown.
     */
    public interface BeforeDateSelectListener {
        boolean accept(String date);
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

}
