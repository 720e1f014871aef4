/*
 * Tests TimeField's value formats and its picker dialog. The arrow opens a PickerDialog fragment
 * whose first three pickers hold date or time parts. The positive button commits the picked value
 * to the field and to the date-select listener, unless the before-select listener returns false.
 * The field's type must be set before its value, because the type decides the format.
 */
package com.zaldator.m18base.custom.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18mobile.DateType;
import com.zaldator.m18mobile.PickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Dates show as yyyy-MM-dd and times as HH:mm:ss; the server's empty date 1900-01-01 shows empty. */
@RunWith(RobolectricTestRunner.class)
public class TimeFieldTest {

    /**
     * Clicking the arrow adds a dialog fragment tagged "PickerDialogTag".
     * executePendingTransactions adds it now instead of later, and the looper drain lets the
     * dialog show before the fragment is looked up.
     */
    private PickerDialog openPicker(AppCompatActivity activity, TimeField field) {
        field.ivArrow.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PickerDialog) activity.getSupportFragmentManager().findFragmentByTag("PickerDialogTag");
    }

    private void confirm(PickerDialog picker) {
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void formatsAndTheEmptyDate() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TimeField field = new TimeField(activity);
        activity.setContentView(field);
        AtomicReference<String> picked = new AtomicReference<>();
        field.setOnDateSelectListener(picked::set);

        field.setValue("1900-01-01");
        // The empty date 1900-01-01 reads back and displays as "".
        assertEquals("", field.getValue());
        assertEquals("", field.getText().toString());

        // a date: the picker starts on the shown date and gives back yyyy-MM-dd
        field.setType(DateType.YEAR_MONTH_DAY);
        field.setValue("2024-03-05");
        PickerDialog picker = openPicker(activity, field);
        // For YEAR_MONTH_DAY the pickers hold year, month and day, and they start on the shown
        // date; month 3 is March, so the month count starts at 1.
        assertEquals(2024, picker.getPickers().get(0).getValue());
        assertEquals(3, picker.getPickers().get(1).getValue());
        picker.getPickers().get(2).setValue(20);
        confirm(picker);
        // Changing the day picker to 20 and confirming gives "2024-03-20" both to the listener and
        // as the field's value.
        assertEquals("2024-03-20", picked.get());
        assertEquals("2024-03-20", field.getValue());

        // a time of day: HH:mm:ss
        field.setType(DateType.HOUR_MIN_SECOND);
        field.setValue("08:15:00");
        picker = openPicker(activity, field);
        assertEquals(8, picker.getPickers().get(0).getValue());
        // In HOUR_MIN_SECOND the third picker holds seconds, so 08:15:00 becomes 08:15:42.
        picker.getPickers().get(2).setValue(42);
        confirm(picker);
        assertEquals("08:15:42", field.getValue());

        // a veto keeps the old value
        picked.set(null);
        // A before-select listener that returns false vetoes the pick. The listener is then not
        // called, and the field keeps 08:15:42.
        field.setBeforeDateSelectListener(date -> false);
        confirm(openPicker(activity, field));
        assertNull(picked.get());
        assertEquals("08:15:42", field.getValue());
    }
}
