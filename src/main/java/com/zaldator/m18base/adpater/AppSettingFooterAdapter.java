/*
 * Binds a list of footer settings to editable form rows, one row layout per field kind, and sends
 * user edits back through abstract hooks that a subclass implements. registerItemTypes maps each
 * kind to its layout. convert fills the row's field view from the item and attaches a listener
 * that captures that item. The private handlers turn each event into a call to saveValue,
 * editHtml, openLookup, saveImage, saveFileId, selectImage or selectFile. convert clears each
 * item's modified flag on bind, and refreshModifiedItems redraws only rows still flagged.
 */
package com.zaldator.m18base.adpater;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldator.m18base.R;
import com.zaldator.m18base.custom.adapter.BaseMultiItemAdapter;
import com.zaldator.m18base.custom.field.charEditorField.CharEditorField;
import com.zaldator.m18base.custom.field.colorField.ColorField;
import com.zaldator.m18base.custom.field.comboField.ComboField;
import com.zaldator.m18base.custom.field.fileField.FileField;
import com.zaldator.m18base.custom.field.htmlField.HtmlField;
import com.zaldator.m18base.custom.field.imageField.ImageField;
import com.zaldator.m18base.custom.field.lookupField.LookupField;
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField;
import com.zaldator.m18base.custom.field.switchField.SwitchField;
import com.zaldator.m18base.custom.field.textAreaField.TextAreaField;
import com.zaldator.m18base.custom.field.timeField.TimeField;
import com.zaldator.m18base.custom.view.HtmlWebView;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18base.model.appsetting.AppSettingFooter;
import com.zaldator.m18mobile.DateType;

import java.util.List;

/**
 * A adapter to display the footer data.
 */
public abstract class AppSettingFooterAdapter extends BaseMultiItemAdapter<AppSettingFooter, BaseViewHolder> {

    public AppSettingFooterAdapter(List<AppSettingFooter> list) {
        super(list);

        // Item types are registered right after the list is handed over, so the kinds have their
        // layouts before any row is created.
        registerItemTypes();
    }

    public void refreshModifiedItems() {
        // Walks every position and redraws rows whose item is flagged modified; since convert
        // clears the flag, a second call with no new changes redraws nothing.
        for (int index = 0; index < getData().size(); index++) {
            AppSettingFooter item = getItem(index);
            if (item == null || !item.isModified()) continue;
            notifyItemChanged(index, -1);
        }
    }

    public void refreshItem(@NonNull AppSettingFooter item) {
        // indexOf relies on the item's equals; an item not found in the list is ignored.
        int index = getData().indexOf(item);
        if (index != -1) {
            notifyItemChanged(index, -1);
        }
    }

    /**
     * Binder all item type to their layout.
     */
    public void registerItemTypes() {
        // INTEGER_FIELD and DECIMAL_FIELD share the numeric layout and one convert branch, where
        // the scale decides the decimals; DATE_FIELD and TIME_FIELD share the time layout, and
        // convert sets the picker type for each.
        addItemType(AppSettingFooter.VARCHAR_FIELD, R.layout.m18base_adapter_field_char_editor);
        addItemType(AppSettingFooter.INTEGER_FIELD, R.layout.m18base_adapter_field_num_editor);
        addItemType(AppSettingFooter.DECIMAL_FIELD, R.layout.m18base_adapter_field_num_editor);
        addItemType(AppSettingFooter.DATE_FIELD, R.layout.m18base_adapter_field_time);
        addItemType(AppSettingFooter.TEXT_AREA, R.layout.m18base_adapter_field_text_area);
        addItemType(AppSettingFooter.HTML_AREA, R.layout.m18base_adapter_field_html);
        addItemType(AppSettingFooter.CHECK_BOX, R.layout.m18base_adapter_field_check);
        addItemType(AppSettingFooter.COMBO_BOX, R.layout.m18base_adapter_field_combo);
        addItemType(AppSettingFooter.LOOK_UP, R.layout.m18base_adapter_field_lookup);
        addItemType(AppSettingFooter.COLOR_FIELD, R.layout.m18base_adapter_field_color);
        addItemType(AppSettingFooter.IMAGE_FIELD, R.layout.m18base_adapter_field_image);
        addItemType(AppSettingFooter.FILE_FIELD, R.layout.m18base_adapter_field_file);
        addItemType(AppSettingFooter.TIME_FIELD, R.layout.m18base_adapter_field_time);
    }

    @Override
    public void convert(BaseViewHolder helper, final AppSettingFooter item) {
        // The flag is cleared on every bind, so refreshModifiedItems skips this row until
        // something marks it again.
        item.setModified(false);
        switch (item.getItemType()) {
            case AppSettingFooter.VARCHAR_FIELD:
                final CharEditorField charEditor = helper.getView(R.id.field_char_editor);
                charEditor.setEditorType(2);
                // Each branch removes the old listener before filling in values, so setting this
                // item's value cannot fire a listener left from the item the recycled row showed
                // before; the new listener is attached last.
                charEditor.setOnTextChangeListener(null);
                charEditor.setLabel(item.getFieldLabel());
                charEditor.setMaxLength(item.getFieldWidth());
                // Only the "tranno" lookup forces upper case.
                charEditor.setUpperCase("tranno".equals(item.getLookupType()));
                charEditor.setValue(item.getdDesc());
                charEditor.setRequire(item.isFieldRequired());
                charEditor.setFieldRight(resolveFieldRight(item));
                charEditor.setOnTextChangeListener(text -> onCharChanged(item, charEditor, text));
                break;
            case AppSettingFooter.DECIMAL_FIELD:
            case AppSettingFooter.INTEGER_FIELD:
                final NumEditorField numEditor = helper.getView(R.id.field_num_editor);
                numEditor.setEditorType(2);
                numEditor.setOnTextChangeListener(null);
                numEditor.setLabel(item.getFieldLabel());
                numEditor.setNumericFormat(0);
                // Integer digits are precision minus scale; for precision 10 and scale 2 that
                // gives 8 digits before the point and 2 after.
                numEditor.setIntegerLength(item.getPrecision() - item.getScale());
                numEditor.setDecimalLength(item.getScale());
                // Limits are set only when the item has them.
                if (item.getMin() != null) numEditor.setMinValue(item.getMin());
                if (item.getMax() != null) numEditor.setMaxValue(item.getMax());
                // A null value is replaced by 0.0 and written back to the item. Any number type is
                // taken (a decimal read from JSON may be a BigDecimal).
                if (item.getValue() == null) {
                    item.setValue(0.0);
                }
                numEditor.setValue(((Number) item.getValue()).doubleValue());
                numEditor.setRequire(item.isFieldRequired());
                numEditor.setFieldRight(resolveFieldRight(item));
                numEditor.setOnTextChangeListener(text -> onNumChanged(item, numEditor, text));
                break;
            case AppSettingFooter.DATE_FIELD:
                final TimeField dateField = helper.getView(R.id.field_time);
                // Uses the same view id as TIME_FIELD; only the type set here makes it a date
                // picker.
                dateField.setType(DateType.YEAR_MONTH_DAY);
                dateField.setOnDateSelectListener(null);
                dateField.setLabel(item.getFieldLabel());
                dateField.setValue(item.getdDesc());
                dateField.setRequire(item.isFieldRequired());
                dateField.setFieldRight(resolveFieldRight(item));
                dateField.setOnDateSelectListener(date -> onDateChanged(item, dateField, date));
                break;
            case AppSettingFooter.TIME_FIELD:
                final TimeField timeField = helper.getView(R.id.field_time);
                timeField.setType(DateType.HOUR_MIN_SECOND);
                timeField.setOnDateSelectListener(null);
                timeField.setLabel(item.getFieldLabel());
                timeField.setValue(item.getdDesc());
                timeField.setRequire(item.isFieldRequired());
                timeField.setFieldRight(resolveFieldRight(item));
                timeField.setOnDateSelectListener(time -> onTimeChanged(item, timeField, time));
                break;
            case AppSettingFooter.TEXT_AREA:
                final TextAreaField textArea = helper.getView(R.id.field_text_area);
                textArea.setOnTextChangeListener(null);
                textArea.setLabel(item.getFieldLabel());
                textArea.setValue(item.getdDesc());
                textArea.setRequire(item.isFieldRequired());
                textArea.setFieldRight(resolveFieldRight(item));
                textArea.setOnTextChangeListener(text -> onTextAreaChanged(item, textArea, text));
                break;
            case AppSettingFooter.HTML_AREA:
                final HtmlField htmlField = helper.getView(R.id.field_html);
                htmlField.setOnHtmlEditListener(null);
                htmlField.setLabel(item.getFieldLabel());
                // The HTML is loaded against the subclass's base URL, which the image field below
                // uses too.
                htmlField.loadHtml(item.getdDesc(), getBaseUrl());
                htmlField.setRequire(item.isFieldRequired());
                htmlField.setFieldRight(resolveFieldRight(item));
                htmlField.setOnHtmlEditListener(htmlWebView -> onHtmlChanged(item, htmlField, htmlWebView));
                break;
            case AppSettingFooter.COMBO_BOX:
                final ComboField comboField = helper.getView(R.id.field_combo);
                comboField.setOnTextChangeListener(null);
                comboField.setLabel(item.getFieldLabel());
                // Options are set before the selection, so the stored description is applied to
                // this item's option list and not the previous row's.
                comboField.setOptions(item.getOptionValues(), item.getOptionLabels());
                comboField.setSelection(item.getdDesc());
                comboField.setRequire(item.isFieldRequired());
                comboField.setFieldRight(resolveFieldRight(item));
                comboField.setOnTextChangeListener(text -> onComboChanged(item, comboField, text));
                break;
            case AppSettingFooter.LOOK_UP:
                final LookupField lookupField = helper.getView(R.id.field_lookup);
                lookupField.setOnLookupListener(null);
                lookupField.setLabel(item.getFieldLabel());
                lookupField.setValue(item.getDDesc());
                lookupField.setRequire(item.isFieldRequired());
                lookupField.setFieldRight(resolveFieldRight(item));
                lookupField.setOnLookupListener(textView -> onLookupClick(item, lookupField, textView));
                break;
            case AppSettingFooter.CHECK_BOX:
                final SwitchField checkField = helper.getView(R.id.field_check);
                checkField.setOnCheckListener(null);
                checkField.setLabel(item.getFieldLabel());
                // A value that is not a Boolean, null included, is replaced by false and written
                // back, which keeps the cast on the next line from failing.
                if (!(item.getValue() instanceof Boolean)) {
                    item.setValue(false);
                }
                checkField.setSelected((boolean) item.getValue());
                checkField.setRequire(item.isFieldRequired());
                checkField.setFieldRight(resolveFieldRight(item));
                checkField.setOnCheckListener(isSelected -> onCheckChanged(item, checkField, isSelected));
                break;
            case AppSettingFooter.COLOR_FIELD:
                final ColorField colorField = helper.getView(R.id.field_color);
                colorField.setOnTextChangeListener(null);
                colorField.setLabel(item.getFieldLabel());
                colorField.setColor(item.getdDesc());
                colorField.setRequire(item.isFieldRequired());
                colorField.setFieldRight(resolveFieldRight(item));
                colorField.setOnTextChangeListener(color -> onColorChanged(item, colorField, color));
                break;
            case AppSettingFooter.IMAGE_FIELD:
                final ImageField imageField = helper.getView(R.id.field_image);
                // All three image listeners are removed before loading, for the same recycling
                // reason as the other branches.
                imageField.setOnSelectImageListener(null);
                imageField.setOnDownloadImageListener(null);
                imageField.setOnClearImageListener(null);
                imageField.setLabel(item.getFieldLabel());
                imageField.loadImage(item.getdDesc(), getBaseUrl());
                imageField.setRequire(item.isFieldRequired());
                imageField.setFieldRight(resolveFieldRight(item));
                // Clear and select need only the item; download also passes the field so its text
                // can be stored first.
                imageField.setOnClearImageListener(() -> onImageClearClick(item));
                imageField.setOnSelectImageListener(() -> onImageSelectClick(item));
                imageField.setOnDownloadImageListener(imageUrl -> onImageDownload(item, imageField, imageUrl));
                break;
            case AppSettingFooter.FILE_FIELD:
                final FileField fileField = helper.getView(R.id.field_file);
                // The file listeners are removed before the value is set, as in the image branch.
                fileField.setOnSelectFileListener(null);
                fileField.setOnDownloadFileListener(null);
                fileField.setOnClearFileListener(null);
                fileField.setLabel(item.getFieldLabel());
                fileField.setRequire(item.isFieldRequired());
                fileField.setFieldRight(resolveFieldRight(item));
                // A value that is not a number, null included, is shown as file id 0.
                if (item.getValue() instanceof Number) {
                    setFileValue(fileField, ((Number) item.getValue()).longValue());
                } else {
                    setFileValue(fileField, 0);
                }
                fileField.setOnClearFileListener(() -> onFileClearClick(item));
                fileField.setOnSelectFileListener(() -> onFileSelectClick(item));
                fileField.setOnDownloadFileListener((fileId, fileUrl) -> onFileDownload(item, fileId, fileUrl));
                break;
            // A type without a branch leaves the row as inflated.
            default:
                break;
        }
    }

    /**
     * The description is updated from the field text first, so editHtml sees the edited HTML.
     */
    private void onHtmlChanged(AppSettingFooter item, HtmlField field, HtmlWebView htmlWebView) {
        item.setdDesc(field.getText().toString());
        editHtml(item);
    }

    /**
     * Check, combo, colour, text, number, date and time changes all end in saveValue with the new
     * value and the field's current display text.
     */
    private void onCheckChanged(AppSettingFooter item, SwitchField field, boolean isSelected) {
        saveValue(item, isSelected, field.getText());
    }

    private void onComboChanged(AppSettingFooter item, ComboField field, String value) {
        saveValue(item, value, field.getText());
    }

    private void onLookupClick(AppSettingFooter item, LookupField field, View view) {
        // The new text is stored on the item before the lookup opens, so openLookup reads the current
        // description.
        item.setDDesc(field.getText().toString());
        openLookup(item);
    }

    private void onColorChanged(AppSettingFooter item, ColorField field, String color) {
        saveValue(item, color, field.getText());
    }

    private void onImageClearClick(AppSettingFooter item) {
        // Clearing stores an empty string as both value and display text; the file clear below
        // does the same.
        saveValue(item, "", "");
    }

    private void onCharChanged(AppSettingFooter item, CharEditorField field, String value) {
        saveValue(item, value, field.getText());
    }

    private void onNumChanged(AppSettingFooter item, NumEditorField field, String value) {
        // The number is taken from the field as a double, not from the callback's text, so
        // saveValue receives a numeric value.
        saveValue(item, field.getDouble(), field.getText());
    }

    private void onImageSelectClick(AppSettingFooter item) {
        selectImage(item);
    }

    private void onImageDownload(AppSettingFooter item, ImageField field, String imageUrl) {
        // The description is taken from the field before saveImage runs, so the hook sees the text
        // the field now shows.
        item.setdDesc(field.getText().toString());
        saveImage(item, imageUrl);
    }

    private void onFileClearClick(AppSettingFooter item) {
        saveValue(item, "", "");
    }

    private void onFileSelectClick(AppSettingFooter item) {
        selectFile(item);
    }

    private void onFileDownload(AppSettingFooter item, long fileId, String fileUrl) {
        // Only the file id is passed on to saveFileId.
        saveFileId(item, fileId);
    }

    private void onTimeChanged(AppSettingFooter item, TimeField field, String value) {
        saveValue(item, value, field.getText());
    }

    private void onDateChanged(AppSettingFooter item, TimeField field, String value) {
        saveValue(item, value, field.getText());
    }

    private void onTextAreaChanged(AppSettingFooter item, TextAreaField field, String value) {
        saveValue(item, value, field.getText());
    }

    /**
     * Base URL used by the HTML and image fields when loading their content.
     */
    public abstract String getBaseUrl();

    /**
     * Receives most edits: the item, the new value (a String, Boolean or Double depending on the
     * field) and the text the field displays.
     */
    public abstract void saveValue(AppSettingFooter item, Object value, CharSequence text);

    /**
     * Called while binding a file row with the item's file id, or 0 when the value is not a
     * number.
     */
    public abstract void setFileValue(FileField field, long fileId);

    /**
     * Called after the item's description has been set to the field's current HTML text.
     */
    public abstract void editHtml(AppSettingFooter item);

    /**
     * Called on a lookup click, after the item's description has been set from the field text.
     */
    public abstract void openLookup(AppSettingFooter item);

    /**
     * Gets the URL the image field reported; the item's description already holds the field text.
     */
    public abstract void saveImage(AppSettingFooter item, String imageUrl);

    /**
     * Gets the file id the file field reported for download.
     */
    public abstract void saveFileId(AppSettingFooter item, long fileId);

    /**
     * Called when the user asks to pick a new image; only the item is given.
     */
    public abstract void selectImage(AppSettingFooter item);

    /**
     * Called when the user asks to pick a new file; only the item is given.
     */
    public abstract void selectFile(AppSettingFooter item);

    /**
     * Field right 2 hides the row. Otherwise the row is editable only when the item allows editing
     * and its field right is 0; any other right value makes it read-only.
     */
    public FieldRight resolveFieldRight(AppSettingFooter item) {
        // The hidden check comes first, so a hidden right wins even when the item is not editable:
        // isEdit false with FIELD_RIGHT_HIDDEN gives HIDDEN, while isEdit true with
        // FIELD_RIGHT_EDITABLE gives NORMAL.
        if (item.getFieldRight() == AppSettingFooter.FIELD_RIGHT_HIDDEN) return FieldRight.HIDDEN;
        if (!item.isEdit()) return FieldRight.READ_ONLY;
        if (item.getFieldRight() != AppSettingFooter.FIELD_RIGHT_EDITABLE) return FieldRight.READ_ONLY;
        return FieldRight.NORMAL;
    }
}
