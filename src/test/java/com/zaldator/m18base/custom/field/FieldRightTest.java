/*
 * Checks that a field's FieldRight controls what it shows and allows, using a CharTextField and a
 * NumEditorField built directly in an activity. Each setFieldRight call is followed at once by
 * assertions on the field's child views.
 */
package com.zaldator.m18base.custom.field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.field.charTextField.CharTextField;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.DescFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every field honours its FieldRight: editable, read-only (grey, no editing), censored (masked), hidden. */
@RunWith(RobolectricTestRunner.class)
public class FieldRightTest {

    @Test
    public void rightsChangeWhatTheFieldShowsAndAllows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        CharTextField text = new CharTextField(activity);
        text.setLabel("Remark");
        text.setValue("secret");
        assertEquals("Remark", text.tvLabel.getText().toString());
        assertEquals("secret", text.tvContent.getText().toString());
        // Censoring replaces only the shown text with DescFormat.MASK; getValue still returns the
        // real value.
        text.setFieldRight(FieldRight.CENSORED);
        assertEquals(DescFormat.MASK, text.tvContent.getText().toString());
        assertEquals("secret", text.getValue());
        text.setFieldRight(FieldRight.NORMAL);
        assertEquals("secret", text.tvContent.getText().toString());
        text.setFieldRight(FieldRight.HIDDEN);
        assertEquals(View.GONE, text.getVisibility());

        NumEditorField number = new NumEditorField(activity);
        number.setValue(12.5);
        // A required field shows its ivRequire marker.
        number.setRequire(true);
        assertEquals(View.VISIBLE, number.ivRequire.getVisibility());
        assertEquals(View.VISIBLE, number.netContent.getVisibility());
        // Read-only hides the netContent edit box, shows the value in tvContent and paints the
        // background with the gray_300 colour.
        number.setFieldRight(FieldRight.READ_ONLY);
        assertEquals(View.GONE, number.netContent.getVisibility());
        assertEquals("12.5", number.tvContent.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.gray_300), ((ColorDrawable) number.getBackground()).getColor());
        // With editor type 2 the edit icon is disabled while the field is read-only, and it is
        // enabled and visible again under NORMAL.
        number.setEditorType(2);
        assertFalse(number.ivEdit.isEnabled());
        number.setFieldRight(FieldRight.NORMAL);
        assertTrue(number.ivEdit.isEnabled());
        assertEquals(View.VISIBLE, number.ivEdit.getVisibility());
    }
}
