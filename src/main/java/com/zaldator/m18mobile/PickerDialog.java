/*
 * The builder writes the type, seed time and listener straight into the fragment's fields, not
 * into its arguments. onCreateDialog builds one NumberPicker per part of the type from a Calendar
 * set to the seed, recording each wheel's Calendar field in a list kept index-aligned with the
 * wheels. Confirming rebuilds the time from the seed, applies the wheels in order (year, month,
 * day), and passes the result to the listener.
 */
package com.zaldator.m18mobile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zaldator.m18base.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A date or time picker dialog: one wheel per part of its {@link DateType} (year, month, day or hour, minute,
 * second), seeded from a time in milliseconds. Confirm tells the listener the picked time in milliseconds.
 */
public class PickerDialog extends DialogFragment {

    private DateType type = DateType.YEAR_MONTH_DAY;
    /**
     * The seed is the current time unless setCurrentMillis was called.
     */
    private long millis = System.currentTimeMillis();
    private OnDateSetListener listener;
    private final List<NumberPicker> pickers = new ArrayList<>();
    /**
     * The Calendar field of each wheel, at the same index as that wheel in pickers.
     */
    private final List<Integer> fields = new ArrayList<>();

    public DateType getType() {
        return type;
    }

    /** The wheels, in order (year, month, day or hour, minute, second, as far as the type goes). */
    public List<NumberPicker> getPickers() {
        return pickers;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. on rotation), it has lost its listener, a callback of the
        // field that opened it, so no pick could reach that field: the dialog goes.
        if (savedInstanceState != null && listener == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Cleared because the dialog can be built again for the same fragment; stale wheels would
        // stay in the lists and break the pairing with fields.
        pickers.clear();
        fields.clear();
        switch (type) {
            case YEAR:
                // Years run from 1900 to 2100.
                addWheel(wheels, calendar, Calendar.YEAR, 1900, 2100);
                break;
            case YEAR_MONTH:
                addWheel(wheels, calendar, Calendar.YEAR, 1900, 2100);
                // The wheel shows months 1 to 12 while Calendar counts 0 to 11; addWheel adds one
                // and getPickedMillis takes it off.
                addWheel(wheels, calendar, Calendar.MONTH, 1, 12);
                break;
            case YEAR_MONTH_DAY:
                addWheel(wheels, calendar, Calendar.YEAR, 1900, 2100);
                addWheel(wheels, calendar, Calendar.MONTH, 1, 12);
                // The wheel always offers 31 days; getPickedMillis trims a day the month lacks.
                addWheel(wheels, calendar, Calendar.DAY_OF_MONTH, 1, 31);
                break;
            case HOUR_MIN:
                addWheel(wheels, calendar, Calendar.HOUR_OF_DAY, 0, 23);
                addWheel(wheels, calendar, Calendar.MINUTE, 0, 59);
                break;
            case HOUR_MIN_SECOND:
                addWheel(wheels, calendar, Calendar.HOUR_OF_DAY, 0, 23);
                addWheel(wheels, calendar, Calendar.MINUTE, 0, 59);
                addWheel(wheels, calendar, Calendar.SECOND, 0, 59);
                break;
        }
        return new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(R.string.m18base_btn_confirm, (dialog, which) -> onConfirm())
                .setNegativeButton(R.string.m18base_btn_cancel, null)
                .create();
    }

    private void addWheel(LinearLayout parent, Calendar calendar, int field, int min, int max) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        int value = calendar.get(field) + (field == Calendar.MONTH ? 1 : 0);
        // A seed outside the wheel's range is clamped to it: a year of 1850 shows as 1900.
        picker.setValue(Math.max(min, Math.min(max, value)));
        parent.addView(picker);
        pickers.add(picker);
        fields.add(field);
    }

    /** The picked time; parts the type has no wheel for keep the seed's. */
    public long getPickedMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Milliseconds are always zeroed; for the hour-and-minute type the seconds stay as in the
        // seed.
        calendar.set(Calendar.MILLISECOND, 0);
        if (type == DateType.YEAR_MONTH_DAY || type == DateType.YEAR_MONTH || type == DateType.YEAR) {
            // Setting day 1 first keeps a month change from rolling over: with a seed of 31
            // January and February picked, day 31 would carry the date into March. For the year
            // and year-month types the result is the first of the month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        for (int i = 0; i < pickers.size(); i++) {
            int field = fields.get(i);
            int value = pickers.get(i).getValue();
            if (field == Calendar.MONTH) {
                // Undoes the one added in addWheel: wheel value 3 is Calendar month 2, March.
                calendar.set(Calendar.MONTH, value - 1);
            } else if (field == Calendar.DAY_OF_MONTH) {
                // The year and month are already set here, because their wheels come first:
                // picking 2024, 2, 31 gives 29 February.
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            } else {
                calendar.set(field, value);
            }
        }
        return calendar.getTimeInMillis();
    }

    private void onConfirm() {
        // No listener means the pick is dropped; a recreated dialog has none.
        if (listener != null) {
            listener.onDateSet(this, getPickedMillis());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(PickerDialog dialog, long millis);
    }

    public static class Builder {

        /**
         * One builder makes one dialog; build returns the same instance on each call.
         */
        private final PickerDialog dialog = new PickerDialog();

        public Builder setType(DateType type) {
            dialog.type = type;
            return this;
        }

        public Builder setCurrentMillis(long millis) {
            dialog.millis = millis;
            return this;
        }

        public Builder setListener(OnDateSetListener listener) {
            dialog.listener = listener;
            return this;
        }

        public PickerDialog build() {
            return dialog;
        }
    }
}
