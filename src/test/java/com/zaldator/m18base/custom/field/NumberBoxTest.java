/*
 * Tests NumEditorField's netContent box by replaying keystrokes as single-character edits, so each
 * edit passes the box's rules one at a time. These rules cover the sign allowed by the numeric
 * format, integer and decimal lengths, thousand separators, min and max limits, and deletions that
 * would leave an invalid number. setUp builds a fresh field per test, so each test starts from the
 * default format 1.
 */
package com.zaldator.m18base.custom.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Editable;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.view.NumericAppCompatEditText;
import com.zaldator.m18base.custom.view.NumericMaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The number box's rules, typed the way a keyboard types: one edit at the cursor at a time. */
@RunWith(RobolectricTestRunner.class)
public class NumberBoxTest {

    private NumEditorField field;
    private NumericAppCompatEditText box;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        field = new NumEditorField(activity);
        activity.setContentView(field);
        box = field.netContent;
    }

    /**
     * Each character goes in at the selection end, or at the end of the text when there is no
     * selection. One replace per character is what the box sees from a keyboard.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            Editable text = box.getText();
            int cursor = box.getSelectionEnd() < 0 ? text.length() : box.getSelectionEnd();
            text.replace(cursor, cursor, String.valueOf(key));
        }
    }

    private void clear() {
        box.getText().clear();
    }

    @Test
    public void signRuleFollowsTheNumericFormat() {
        // 1: positive only, the minus is refused
        type("-5");
        // The default format 1 accepts only positive numbers, so the minus is dropped.
        assertEquals("5", box.getText().toString());
        // 0: either sign
        field.setNumericFormat(0);
        clear();
        type("-5");
        assertEquals("-5", box.getText().toString());
        // 2: negative only; the sign stays when everything is deleted
        field.setNumericFormat(2);
        clear();
        // Format 2 keeps the minus sign even after clear(), and digits then go in after it.
        assertEquals("-", box.getText().toString());
        type("7");
        assertEquals("-7", box.getText().toString());
    }

    @Test
    public void integerAndDecimalLengthsAndThousandSeparators() {
        field.setIntegerLength(5);
        field.setDecimalLength(2);
        type("1234567");
        // An integer length of 5 lets only "12345" of "1234567" in; it shows as "12,345". A
        // decimal length of 2 then keeps ".67" of ".678".
        assertEquals("12,345", box.getText().toString());
        type(".678");
        assertEquals("12,345.67", box.getText().toString());
        assertEquals(12345.67, field.getDouble(), 0);
        // a point typed first gets its zero
        clear();
        type(".5");
        // Typed first, the point is preceded by a 0.
        assertEquals("0.5", box.getText().toString());
    }

    @Test
    public void minAndMaxRejectTheEditAndShowTheMessage() {
        field.setMaxValue(new BigDecimal("100"));
        field.setMaxValueLimitMessage("at most 100");
        type("100");
        assertNull(box.getError());
        // After "100", the next "0" would make 1000, which is over the 100 limit; the box keeps
        // "100" and shows the limit message.
        type("0");
        assertEquals("100", box.getText().toString());
        assertEquals("at most 100", box.getError().toString());
        field.setNumericFormat(0);
        field.setMinValue(new BigDecimal("-10"));
        clear();
        // Against a minimum of -10, "-1" is allowed but "-11" is not, so the second 1 is dropped.
        type("-11");
        assertEquals("-1", box.getText().toString());
    }

    @Test
    public void aDeletionThatBreaksTheNumberIsRefusedButTheFieldCanBeEmptied() {
        field.setMaxValue(new BigDecimal("100"));
        type("99.5");
        // Deleting the point from "99.5" would leave 995, which is over 100, so the box is left as
        // it was.
        box.getText().delete(2, 3);
        assertEquals("99.5", box.getText().toString());
        clear();
        type("0.5");
        // Deleting the leading 0 of "0.5" would leave ".5", which is refused. Deleting from the
        // end leaves "0.", then "0", then "", and each of these is allowed.
        box.getText().delete(0, 1);
        assertEquals("0.5", box.getText().toString());
        box.getText().delete(2, 3);
        box.getText().delete(1, 2);
        box.getText().delete(0, 1);
        assertEquals("", box.getText().toString());
        // the number dialog's box refuses it alike
        NumericMaterialEditText dialogBox = new NumericMaterialEditText(box.getContext());
        dialogBox.setText("0.5");
        dialogBox.getText().delete(0, 1);
        assertEquals("0.5", dialogBox.getText().toString());
    }

    @Test
    public void emptyAndLoneMinusReadAsZeroAndLargeValuesShowInFull() {
        // An empty box reads as 0, and so does a lone minus under format 0.
        assertEquals(0, field.getDouble(), 0);
        field.setNumericFormat(0);
        type("-");
        assertEquals(0, field.getDouble(), 0);
        field.setValue(1.0E7);
        // Ten million is shown with separators in full, not in exponent form, and reads back as
        // the same double.
        assertEquals("10,000,000", field.getString());
        assertEquals(1.0E7, field.getDouble(), 0);
    }
}
