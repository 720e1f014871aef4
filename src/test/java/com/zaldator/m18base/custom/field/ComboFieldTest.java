/*
 * Checks that ComboField shows labels while reporting values, and that it reports only a user's
 * pick. setOptions takes parallel lists of values and labels. A pick set through the spinner
 * reaches the text-change listener, while setSelection from code stays silent.
 */
package com.zaldator.m18base.custom.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.m18base.custom.field.comboField.ComboField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The combo shows labels and reports values; only the user's pick is reported. */
@RunWith(RobolectricTestRunner.class)
public class ComboFieldTest {

    @Test
    public void labelsShownValuesReported() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ComboField combo = new ComboField(activity);
        activity.setContentView(combo);
        AtomicReference<String> reported = new AtomicReference<>();
        // The listener receives the value of the picked entry, not its label.
        combo.setOnTextChangeListener(reported::set);

        // Values and labels pair up by index; right after setOptions the first label, "Alpha", is
        // expected to show.
        combo.setOptions(Arrays.asList("A", "B", "C"), Arrays.asList("Alpha", "Beta", "Gamma"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha", combo.getText().toString());

        combo.setSelection("B");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", combo.getText().toString());
        // A selection set from code changes the shown label but reports nothing.
        assertNull(reported.get());

        // the user opens the list and picks the third entry
        combo.spinner.performClick();
        combo.spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("C", reported.get());
        assertEquals("Gamma", combo.getText().toString());

        // A values list and a labels list of different lengths (1 and 2) are expected to throw.
        assertThrows(RuntimeException.class, () -> combo.setOptions(Arrays.asList("A"), Arrays.asList("Alpha", "Beta")));
    }
}
