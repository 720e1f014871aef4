/*
 * Tests LookupField's three callbacks. The arrow sends the field itself, Enter sends the typed
 * code, and the scan icon sends 0. All three listeners append to one list, so list positions show
 * the order of events.
 */
package com.zaldator.m18base.custom.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.model.FieldRight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The lookup field's arrow asks for a lookup, Enter hands over the typed code, scan reports its card. */
@RunWith(RobolectricTestRunner.class)
public class LookupFieldTest {

    @Test
    public void arrowInputAndScanCallbacks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LookupField field = new LookupField(activity);
        activity.setContentView(field);
        List<Object> events = new ArrayList<>();
        field.setOnLookupListener(events::add);
        field.setOnInputListener(events::add);
        field.setOnCardClickListener(events::add);

        field.ivArrow.performClick();
        assertSame(field, events.get(0));
        // Once the field is read-only, the arrow sends nothing and the list stays at one event.
        field.setFieldRight(FieldRight.READ_ONLY);
        field.ivArrow.performClick();
        assertEquals(1, events.size());

        field.tvContent.setText("LOC-01");
        // The search action hands over "LOC-01" and clears the box.
        field.tvContent.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("LOC-01", events.get(1));
        assertEquals("", field.getText().toString());

        // The scan icon stays hidden until the module is set to "wms".
        assertEquals(View.GONE, field.ivScan.getVisibility());
        field.setModule("wms");
        assertEquals(View.VISIBLE, field.ivScan.getVisibility());
        field.ivScan.performClick();
        assertEquals(0, events.get(2));
    }
}
