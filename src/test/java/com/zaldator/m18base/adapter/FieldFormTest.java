/*
 * Robolectric tests that build one ten-row form with two adapters and check that both adapters
 * report edits: FieldAdapter through RecordingFieldAdapter, and AppSettingFooterAdapter through
 * RecordingFooterAdapter. footers() builds the rows. show() attaches an adapter to a RecyclerView
 * in a live activity and drains the main looper so every row is bound. control() then finds a
 * row's control with the depth-first findByClass. Each recording subclass appends its callbacks to
 * plain lists, and the assertions read those lists after each simulated edit. FIELD_CONTROLS
 * lists, by row position, the control each row is expected to hold.
 */
package com.zaldator.m18base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldator.m18base.R;
import com.zaldator.m18base.adpater.AppSettingFooterAdapter;
import com.zaldator.m18base.custom.field.charEditorField.CharEditorField;
import com.zaldator.m18base.custom.field.comboField.ComboField;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.imageField.ImageField;
import com.zaldator.m18base.custom.field.lookup.LookupInputField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.field.switchField.SwitchField;
import com.zaldator.m18base.custom.field.textAreaField.TextAreaField;
import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18base.model.LookupSearch;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

/** A form built from the server's footer list: each item type gets its control, and edits are reported. */
@RunWith(RobolectricTestRunner.class)
public class FieldFormTest {

    /**
     * Every item gets the label name + " label" and is marked editable; callers then set only the
     * properties their row needs.
     */
    private static AppSettingFooter footer(String name, String displayAs, String fieldType, String lookupType) {
        AppSettingFooter item = new AppSettingFooter();
        item.setFieldName(name);
        item.setFieldLabel(name + " label");
        item.setDisplayAs(displayAs);
        item.setFieldType(fieldType);
        item.setLookupType(lookupType);
        item.setEdit(true);
        return item;
    }

    /**
     * The order here is load-bearing: FIELD_CONTROLS and every position used in the tests (0 to 9)
     * index into this list.
     */
    private static List<AppSettingFooter> footers() {
        AppSettingFooter code = footer("code", "textfield", "varchar", "tranno");
        // A width of 10 is what makes the appended "so-0001-extra" come back as the ten characters
        // "SO-0001-EX".
        code.setFieldWidth(10);
        code.setdDesc("");
        AppSettingFooter amount = footer("amount", "textfield", "decimal", "");
        amount.setPrecision(10);
        amount.setScale(2);
        amount.setMax(new BigDecimal("1000"));
        amount.setValue(new BigDecimal("12.5"));
        AppSettingFooter due = footer("due", "textfield", "datetime", "");
        // 1900-01-01 is the server's empty date, so the TimeField for this row is expected to read
        // as "".
        due.setdDesc("1900-01-01");
        AppSettingFooter urgent = footer("urgent", "checkbox", "", "");
        urgent.setValue(false);
        AppSettingFooter status = footer("status", "combobox", "varchar", "");
        AppSettingFooter.Option open = new AppSettingFooter.Option();
        open.setValue("O");
        open.setLabel("Open");
        AppSettingFooter.Option closed = new AppSettingFooter.Option();
        closed.setValue("C");
        closed.setLabel("Closed");
        status.setOptions(new ArrayList<>(Arrays.asList(open, closed)));
        // The value "C" is stored and the combo is expected to show the matching label "Closed".
        status.setValue("C");
        status.setdDesc("C");
        AppSettingFooter staff = footer("staff", "lookup", "varchar", "staff");
        AppSettingFooter note = footer("note", "textarea", "varchar", "");
        note.setdDesc("first line");
        // A bigint row with lookup type fileId is expected to become a FileField; the html and
        // imgCode rows below become an HtmlField and an ImageField.
        AppSettingFooter file = footer("file", "textfield", "bigint", "fileId");
        AppSettingFooter remarks = footer("remarks", "textarea", "varchar", "html");
        remarks.setdDesc("<b>bold</b>");
        AppSettingFooter photo = footer("photo", "textfield", "varchar", "imgCode");
        photo.setdDesc("img/photo.png");
        return new ArrayList<>(Arrays.asList(code, amount, due, urgent, status, staff, note, file, remarks, photo));
    }

    /**
     * The entry at position 5 (staff) is null because the two adapters build different lookup
     * controls, LookupInputField and LookupField; each test checks that row separately.
     */
    private static final Class<?>[] FIELD_CONTROLS = {CharEditorField.class, NumEditorField.class, TimeField.class,
            SwitchField.class, ComboField.class, null, TextAreaField.class, FileField.class, HtmlField.class,
            ImageField.class};

    private RecyclerView show(AppCompatActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // tall enough that every row is laid out
        list.setLayoutParams(new android.widget.FrameLayout.LayoutParams(1080, 20000));
        list.setAdapter(adapter);
        // Layout and binding run on the main looper, which Robolectric leaves paused until it is
        // drained here.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Looks up the bound row at this adapter position and fails with a message naming the row and
     * the type if no matching view is found inside it.
     */
    private static <T extends View> T control(RecyclerView list, int position, Class<T> type) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View found = findByClass(row, type);
        assertNotNull("row " + position + " holds a " + type.getSimpleName(), found);
        return type.cast(found);
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type, which can be the
     * view itself; it returns null when nothing matches.
     */
    private static View findByClass(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByClass(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** FieldAdapter.kt: records what its subclass is told. */
    static class RecordingFieldAdapter extends FieldAdapter {
        /**
         * changes holds {field name, value, text as String or null} and lookups holds {field name,
         * LookupSearch}, in the order the callbacks arrive.
         */
        final List<Object[]> changes = new ArrayList<>();
        final List<Object[]> lookups = new ArrayList<>();

        RecordingFieldAdapter(List<AppSettingFooter> data) {
            super(data);
        }

        @Override public void onValueChanged(AppSettingFooter data, Object value, CharSequence text) {
            changes.add(new Object[]{data.getFieldName(), value, text == null ? null : text.toString()});
        }
        @Override public void onLookupResult(AppSettingFooter data, LookupSearch result) {
            lookups.add(new Object[]{data.getFieldName(), result});
        }
        /**
         * Filters three fixed names by case-insensitive substring and ignores page; each match is
         * built from the full name and its first word, and Observable.just emits the list at once.
         * For "ann" the matches are Ann Lee and Annie Wong.
         */
        @Override public Observable<List<LookupSearch>> searchLookup(AppSettingFooter data, String keyWord, Integer page) {
            List<LookupSearch> found = new ArrayList<>();
            for (String name : new String[]{"Ann Lee", "Bob Chan", "Annie Wong"}) {
                if (name.toLowerCase().contains(keyWord.toLowerCase())) found.add(new LookupSearch(name, name.split(" ")[0]));
            }
            return Observable.just(found);
        }
        @Override public void onFileDownload(AppSettingFooter data, long fileId) { }
        @Override public void bindFileField(FileField view, long longValue) { }
        @Override public void onScanClick(AppSettingFooter data) { }
        @Override public void onFileSelect(AppSettingFooter data) { }
        @Override public void onLookupClick(AppSettingFooter data) { }
        @Override public void onImageSelect(AppSettingFooter data) { }
        @Override public void onImageDownload(AppSettingFooter data, String imgKey) { }
        @Override public void onBlueScanned(AppSettingFooter data, String scannedData) { }
        @Override public void onHtmlChanged(AppSettingFooter data) { }
        /**
         * The image row's shown text is built on this base URL.
         */
        @Override public String getBaseUrl() { return "http://127.0.0.1/"; }
    }

    @Test
    public void fieldAdapterBuildsTheFormAndReportsEdits() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordingFieldAdapter adapter = new RecordingFieldAdapter(footers());
        RecyclerView list = show(activity, adapter);
        // Checks that each row holds its expected control class.
        for (int i = 0; i < FIELD_CONTROLS.length; i++) {
            if (FIELD_CONTROLS[i] != null) control(list, i, FIELD_CONTROLS[i].asSubclass(View.class));
        }
        LookupInputField staff = control(list, 5, LookupInputField.class);

        // filled from the footers
        CharEditorField code = control(list, 0, CharEditorField.class);
        assertEquals("code label", code.tvLabel.getText().toString());
        assertEquals("12.5", control(list, 1, NumEditorField.class).getString());
        assertEquals("", control(list, 2, TimeField.class).getValue());
        assertEquals("Closed", control(list, 4, ComboField.class).getText().toString());
        assertEquals("first line", control(list, 6, TextAreaField.class).getText().toString());
        assertEquals("http://127.0.0.1/img/photo.png", control(list, 9, ImageField.class).getText().toString());

        // an edit in the code box (upper case, at most 10 characters) is reported with its text
        code.metContent.getText().append("so-0001-extra");
        Object[] change = adapter.changes.get(adapter.changes.size() - 1);
        assertEquals("code", change[0]);
        assertEquals("SO-0001-EX", change[1]);
        assertEquals("SO-0001-EX", change[2]);

        // the lookup searches what is typed and reports the picked row
        staff.contentView.requestFocus();
        staff.contentView.setText("ann");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, staff.resultLayout.getVisibility());
        // "ann" matches two of the three names, with Annie Wong as the second child.
        assertEquals(2, staff.resultLayout.getChildCount());
        assertEquals("Annie Wong", ((TextView) staff.resultLayout.getChildAt(1)).getText().toString());
        // Picking a row reports the LookupSearch whose getResult() is the first name, "Annie", and
        // the result list is then hidden.
        staff.resultLayout.getChildAt(1).performClick();
        assertEquals("staff", adapter.lookups.get(0)[0]);
        assertEquals("Annie", ((LookupSearch) adapter.lookups.get(0)[1]).getResult());
        assertEquals(View.GONE, staff.resultLayout.getVisibility());
    }

    /** AppSettingFooterAdapter.java: records what it saves. */
    static class RecordingFooterAdapter extends AppSettingFooterAdapter {
        final List<Object[]> saved = new ArrayList<>();

        RecordingFooterAdapter(List<AppSettingFooter> list) {
            super(list);
        }

        @Override public void saveValue(AppSettingFooter item, Object value, CharSequence text) {
            saved.add(new Object[]{item.getFieldName(), value, text == null ? null : text.toString()});
            // The write-back is what lets refreshItem rebind the row with the new number rather
            // than the footer's old 12.5.
            item.setValue(value);
        }
        @Override public String getBaseUrl() { return "http://127.0.0.1/"; }
        @Override public void setFileValue(FileField field, long fileId) { }
        @Override public void editHtml(AppSettingFooter item) { }
        @Override public void openLookup(AppSettingFooter item) { }
        @Override public void saveImage(AppSettingFooter item, String imageUrl) { }
        @Override public void saveFileId(AppSettingFooter item, long fileId) { }
        @Override public void selectImage(AppSettingFooter item) { }
        @Override public void selectFile(AppSettingFooter item) { }
    }

    @Test
    public void footerAdapterBuildsTheFormAndReportsEdits() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<AppSettingFooter> items = footers();
        // Makes the switch row read-only and hides the text area row, for the checks below.
        items.get(3).setFieldRight(AppSettingFooter.FIELD_RIGHT_READ_ONLY);
        items.get(6).setFieldRight(AppSettingFooter.FIELD_RIGHT_HIDDEN);
        RecordingFooterAdapter adapter = new RecordingFooterAdapter(items);
        RecyclerView list = show(activity, adapter);
        for (int i = 0; i < FIELD_CONTROLS.length; i++) {
            if (FIELD_CONTROLS[i] != null) control(list, i, FIELD_CONTROLS[i].asSubclass(View.class));
        }
        control(list, 5, LookupField.class);
        // A hidden row still holds its control; only the control's visibility is GONE.
        assertEquals(View.GONE, control(list, 6, TextAreaField.class).getVisibility());

        // the number is edited through its dialog (editor type 2)
        NumEditorField amount = control(list, 1, NumEditorField.class);
        assertEquals(View.VISIBLE, amount.ivEdit.getVisibility());
        assertEquals("12.5", amount.tvContent.getText().toString());
        amount.ivEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View box = DialogCustomViewExtKt.getCustomView(dialog);
        assertEquals("12.5", ((TextView) box.findViewById(R.id.met_number)).getText().toString());
        // The add button raises 12.5 to 13.5. The positive button then saves that value as the
        // Double 13.5.
        box.findViewById(R.id.iv_add).performClick();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] number = adapter.saved.get(adapter.saved.size() - 1);
        assertEquals("amount", number[0]);
        assertEquals(13.5, number[1]);
        // laid out again, the field shows the number it keeps
        adapter.refreshItem(items.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13.5", control(list, 1, NumEditorField.class).tvContent.getText().toString());

        // a read-only switch refuses the tap; an editable one reports it
        SwitchField urgent = control(list, 3, SwitchField.class);
        assertTrue(!urgent.switchButton.isEnabled());
        // Once the right becomes editable and the row is rebound, the control is fetched again
        // before it is tapped.
        items.get(3).setFieldRight(AppSettingFooter.FIELD_RIGHT_EDITABLE);
        adapter.refreshItem(items.get(3));
        shadowOf(Looper.getMainLooper()).idle();
        urgent = control(list, 3, SwitchField.class);
        urgent.switchButton.performClick();
        Object[] saved = adapter.saved.get(adapter.saved.size() - 1);
        assertEquals("urgent", saved[0]);
        assertEquals(Boolean.TRUE, saved[1]);
        // A switched-on value is reported as true, with a check-mark character as its text.
        assertEquals("\u2713", saved[2]);
    }
}
