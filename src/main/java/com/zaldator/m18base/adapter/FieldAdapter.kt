/*
 * Binds a list of AppSettingFooter form fields, one row per field, to typed field views in a
 * multi-type list adapter. The constructor registers a layout for each of thirteen item types.
 * convert then picks the view for the item's type, clears its listeners, fills in label, value,
 * required flag and access right, and attaches new listeners. Those listeners pass edits, lookups,
 * scans, images and files to abstract hooks that a subclass supplies. resolveFieldRight turns the
 * model's right code and edit flag into a FieldRight, and refreshItem asks the list to rebind one
 * item after its model changes.
 */
package com.zaldator.m18base.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zaldator.m18base.R
import com.zaldator.m18base.custom.adapter.BaseMultiItemAdapter
import com.zaldator.m18base.custom.field.charEditorField.CharEditorField
import com.zaldator.m18base.custom.field.colorField.ColorField
import com.zaldator.m18base.custom.field.comboField.ComboField
import com.zaldator.m18base.custom.field.fileField.FileField
import com.zaldator.m18base.custom.field.htmlField.HtmlField
import com.zaldator.m18base.custom.field.imageField.ImageField
import com.zaldator.m18base.custom.field.lookup.LookupInputField
import com.zaldator.m18base.custom.field.numEditorField.NumEditorField
import com.zaldator.m18base.custom.field.switchField.SwitchField
import com.zaldator.m18base.custom.field.textAreaField.TextAreaField
import com.zaldator.m18base.custom.field.timeField.TimeField
import com.zaldator.m18base.model.FieldRight
import com.zaldator.m18base.model.LookupSearch
import com.zaldator.m18base.model.appsetting.AppSettingFooter
import com.zaldator.m18mobile.CheckListener
import com.zaldator.m18mobile.HtmlEditListener
import com.zaldator.m18mobile.OnTextChangeListener
import io.reactivex.Observable
import com.zaldator.m18mobile.DateType

abstract class FieldAdapter(data: List<AppSettingFooter>?) : BaseMultiItemAdapter<AppSettingFooter, BaseViewHolder>(data) {
    init {
        // Runs in the constructor so that every type convert handles has a layout before the first
        // item is bound.
        initItemTypes()
    }

    /**
     * INTEGER_FIELD and DECIMAL_FIELD share one number layout, and DATE_FIELD and TIME_FIELD share
     * one time layout, so convert looks up the same view id for each pair and sets the difference
     * itself.
     */
    fun initItemTypes() {
        addItemType(AppSettingFooter.VARCHAR_FIELD, R.layout.m18base_adapter_field_char_editor)
        addItemType(AppSettingFooter.INTEGER_FIELD, R.layout.m18base_adapter_field_num_editor)
        addItemType(AppSettingFooter.DECIMAL_FIELD, R.layout.m18base_adapter_field_num_editor)
        addItemType(AppSettingFooter.DATE_FIELD, R.layout.m18base_adapter_field_time)
        addItemType(AppSettingFooter.TEXT_AREA, R.layout.m18base_adapter_field_text_area)
        addItemType(AppSettingFooter.HTML_AREA, R.layout.m18base_adapter_field_html)
        addItemType(AppSettingFooter.CHECK_BOX, R.layout.m18base_adapter_field_check)
        addItemType(AppSettingFooter.COMBO_BOX, R.layout.m18base_adapter_field_combo)
        addItemType(AppSettingFooter.LOOK_UP, R.layout.m18base_adapter_field_lookup_input)
        addItemType(AppSettingFooter.COLOR_FIELD, R.layout.m18base_adapter_field_color)
        addItemType(AppSettingFooter.IMAGE_FIELD, R.layout.m18base_adapter_field_image)
        addItemType(AppSettingFooter.FILE_FIELD, R.layout.m18base_adapter_field_file)
        addItemType(AppSettingFooter.TIME_FIELD, R.layout.m18base_adapter_field_time)
    }

    /**
     * Each branch first sets the view's main listeners to null, then fills in values, and only
     * then attaches new listeners bound to this item. A listener call made while a reused view is
     * being filled therefore cannot reach the item that view showed before. A null holder or item
     * binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, data: AppSettingFooter?) {
        if (helper == null || data == null) return
        // Every bind, including a rebind from refreshItem, resets isModified to false.
        data.isModified = false
        when (data.itemType) {
            AppSettingFooter.VARCHAR_FIELD -> {
                val view = helper.getView<CharEditorField>(R.id.field_char_editor)
                view.editorType = 1
                view.onTextChangeListener = null
                view.label = data.fieldLabel
                view.maxLength = data.fieldWidth
                // Upper-case input is on only when lookupType is exactly "tranno"; any other
                // value, null included, turns it off.
                view.setUpperCase(data.lookupType == "tranno")
                view.value = data.getdDesc()
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                // The listener passes the raw text together with the view's text as read at the
                // time of the call.
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.INTEGER_FIELD -> {
                val view = helper.getView<NumEditorField>(R.id.field_num_editor)
                view.setEditorType(1)
                view.onTextChangeListener = null
                view.setLabel(data.fieldLabel)
                view.numericFormat = 0
                // Integer digits are precision minus scale: precision 10 and scale 2 allow 8
                // integer digits and 2 decimals.
                view.setIntegerLength(data.precision - data.scale)
                view.setDecimalLength(data.scale)
                if (data.min != null) {
                    view.minValue = data.min!!
                }
                if (data.max != null) {
                    view.maxValue = data.max!!
                }
                // A null value is replaced with 0.0 in the model itself. Any number type is taken
                // (a decimal read from JSON may be a BigDecimal).
                if (data.value == null) {
                    data.value = 0.0
                }
                // A non-null value that is not a Number, such as a String, makes this cast throw.
                view.setValue((data.value as Number).toDouble())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.DATE_FIELD -> {
                val view = helper.getView<TimeField>(R.id.field_time)
                // DATE and TIME rows reuse the same TimeField, so the picker mode is set again on
                // every bind.
                view.setType(DateType.YEAR_MONTH_DAY)
                view.onDateSelectListener = null
                view.setLabel(data.fieldLabel)
                view.setValue(data.getdDesc())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onDateSelectListener = TimeField.OnDateSelectListener { date -> onValueChanged(data, date, view.text) }
            }
            AppSettingFooter.TIME_FIELD -> {
                val view = helper.getView<TimeField>(R.id.field_time)
                view.setType(DateType.HOUR_MIN_SECOND)
                view.onDateSelectListener = null
                view.setLabel(data.fieldLabel)
                view.setValue(data.getdDesc())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onDateSelectListener = TimeField.OnDateSelectListener { time -> onValueChanged(data, time, view.text) }
            }
            // Bound exactly like INTEGER_FIELD, with the same defaults, limits and listener.
            AppSettingFooter.DECIMAL_FIELD -> {
                val view = helper.getView<NumEditorField>(R.id.field_num_editor)
                view.setEditorType(1)
                view.onTextChangeListener = null
                view.setLabel(data.fieldLabel)
                view.numericFormat = 0
                view.setIntegerLength(data.precision - data.scale)
                view.setDecimalLength(data.scale)
                if (data.min != null) {
                    view.minValue = data.min!!
                }
                if (data.max != null) {
                    view.maxValue = data.max!!
                }
                if (data.value == null) {
                    data.value = 0.0
                }
                view.setValue((data.value as Number).toDouble())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.TEXT_AREA -> {
                val view = helper.getView<TextAreaField>(R.id.field_text_area)
                view.onTextChangeListener = null
                view.label = data.fieldLabel
                view.setValue(data.getdDesc())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.HTML_AREA -> {
                val view = helper.getView<HtmlField>(R.id.field_html)
                view.onHtmlEditListener = null
                view.label = data.fieldLabel
                // The HTML comes from dDesc and is loaded together with the subclass's base URL.
                view.loadHtml(data.getdDesc(), getBaseUrl())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                // Unlike the other fields, an HTML edit does not call onValueChanged: the view's
                // text is copied into dDesc first, so onHtmlChanged sees the edited content.
                view.onHtmlEditListener = HtmlEditListener {
                    data.setdDesc(view.text.toString())
                    onHtmlChanged(data)
                }
            }
            AppSettingFooter.CHECK_BOX -> {
                val view = helper.getView<SwitchField>(R.id.field_check)
                view.onCheckListener = null
                view.setLabel(data.fieldLabel)
                // Any value that is not a Boolean, null included, is replaced in the model with
                // false before the switch is set.
                if (data.value !is Boolean) {
                    data.value = false
                }
                view.isSelected = data.value as Boolean
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onCheckListener = CheckListener { checked -> onValueChanged(data, checked, view.text) }
            }
            AppSettingFooter.COMBO_BOX -> {
                val view = helper.getView<ComboField>(R.id.field_combo)
                view.onTextChangeListener = null
                view.setLabel(data.fieldLabel)
                view.setOptions(data.optionValues, data.optionLabels)
                // A value that is not a String selects nothing.
                view.setSelection(data.value as? String)
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.LOOK_UP -> {
                val view = helper.getView<LookupInputField>(R.id.field_lookup_input)

                // Only these three are cleared before filling in; the two scan listeners are
                // simply replaced below.
                view.lookupSelectCallback = null
                view.onLookupListener = null
                view.searchHttp = null
                view.setLabel(data.fieldLabel)
                // updateContent gets both bDesc and dDesc of the current model.
                view.updateContent(data.bDesc, data.dDesc)
                view.setRequired(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                // The search field argument is ignored; only the chosen result goes to
                // onLookupResult.
                view.lookupSelectCallback = { searchField, result ->
                    onLookupResult(data, result)
                }
                view.onLookupListener = {
                    onLookupClick(data)
                }
                view.onScanListener = {
                    onScanClick(data)
                }
                view.onBlueScanListener = { v, scannedData -> onBlueScanned(data, scannedData) }
                // Lookup searches are delegated to the subclass's searchLookup with the keyword
                // and page; the field argument is dropped.
                view.searchHttp = { field, keyWord, page -> searchLookup(data, keyWord, page) }
            }
            AppSettingFooter.COLOR_FIELD -> {
                val view = helper.getView<ColorField>(R.id.field_color)
                view.onTextChangeListener = null
                view.label = data.fieldLabel
                view.setColor(data.getdDesc())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                view.onTextChangeListener = OnTextChangeListener { text -> onValueChanged(data, text, view.text) }
            }
            AppSettingFooter.IMAGE_FIELD -> {
                val view = helper.getView<ImageField>(R.id.field_image)
                view.setOnSelectImageListener(null)
                view.setOnDownloadImageListener(null)
                view.setOnClearImageListener(null)
                view.label = data.fieldLabel
                // loadImage gets the value stored in dDesc and the subclass's base URL.
                view.loadImage(data.getdDesc(), getBaseUrl())
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                // Clearing reports an empty string both as value and as text.
                view.setOnClearImageListener { onValueChanged(data, "", "") }
                view.setOnSelectImageListener { onImageSelect(data) }
                // The view's text is copied into dDesc before onImageDownload runs, so the hook
                // sees what the view currently holds.
                view.setOnDownloadImageListener { imgKey ->
                    data.dDesc = view.text.toString()
                    onImageDownload(data, imgKey)
                }
            }
            AppSettingFooter.FILE_FIELD -> {
                val view = helper.getView<FileField>(R.id.field_file)
                view.onSelectFileListener = null
                view.onDownloadFileListener = null
                view.onClearFileListener = null
                view.label = data.fieldLabel
                view.setRequire(data.isFieldRequired)
                view.setFieldRight(resolveFieldRight(data))
                // The value is taken as a file id when it is a number (JSON may give an Integer or
                // a Long); anything else binds as 0L.
                if (data.value is Number) {
                    // bindFileField is called during the bind itself, not from a listener. A value
                    // of 42 binds file id 42L, and a String or null binds 0L.
                    bindFileField(view, (data.value as Number).toLong())
                } else {
                    bindFileField(view, 0L)
                }
                // Clearing the file reports an empty string as both value and text, as the image
                // field does.
                view.onClearFileListener = FileField.ClearFileListener {
                    onValueChanged(data, "", "")
                }
                view.onSelectFileListener = FileField.SelectFileListener {
                    onFileSelect(data)
                }
                // The file name is dropped; only the id reaches onFileDownload.
                view.onDownloadFileListener = FileField.DownloadFileListener { fileId, fileName ->
                    onFileDownload(data, fileId)
                }
            }
            else -> {}
        }
    }

    /**
     * fieldRight 2 hides the field. Otherwise a field is editable only when isEdit is set and
     * fieldRight is 0; any other fieldRight makes it read-only.
     */
    fun resolveFieldRight(data: AppSettingFooter): FieldRight {
        // Hidden is checked first, so a hidden field stays hidden whatever isEdit says.
        if (data.fieldRight == AppSettingFooter.FIELD_RIGHT_HIDDEN) return FieldRight.HIDDEN
        // For example, isEdit true with the editable code gives NORMAL. The same code with isEdit
        // false, or isEdit true with any code other than hidden or editable, gives READ_ONLY.
        return if (data.isEdit && data.fieldRight == AppSettingFooter.FIELD_RIGHT_EDITABLE) FieldRight.NORMAL else FieldRight.READ_ONLY
    }

    /**
     * convert calls bindFileField and getBaseUrl while binding; it calls the other hooks only from
     * the listeners it attaches.
     */
    abstract fun onFileDownload(data: AppSettingFooter?, fileId: Long)
    abstract fun bindFileField(view: FileField?, fileId: Long)
    abstract fun onScanClick(data: AppSettingFooter?)
    abstract fun onFileSelect(data: AppSettingFooter?)
    /**
     * value is the listener's raw value (text, the date or time the picker passes, or a Boolean),
     * or an empty string on clear; text is the view's text at that moment, or empty on clear.
     */
    abstract fun onValueChanged(data: AppSettingFooter?, value: Any?, text: CharSequence?)
    abstract fun onLookupClick(data: AppSettingFooter?)
    abstract fun onImageSelect(data: AppSettingFooter?)
    abstract fun onImageDownload(data: AppSettingFooter?, imgKey: String?)
    abstract fun onBlueScanned(data: AppSettingFooter?, scannedData: String?)
    /**
     * Here data is non-null, unlike the item parameter of the other hooks.
     */
    abstract fun onLookupResult(data: AppSettingFooter, result: LookupSearch?)
    abstract fun onHtmlChanged(data: AppSettingFooter?)
    /**
     * May return null; the HTML and image fields pass it straight to their views.
     */
    abstract fun getBaseUrl(): String?
    abstract fun searchLookup(data: AppSettingFooter?, keyWord: String?, page: Int?): Observable<List<LookupSearch>>

    fun refreshItem(data: AppSettingFooter) {
        // indexOf compares with equals, so when equal items repeat only the first is refreshed. An
        // item not in the list gives -1, and then nothing happens.
        val position = this.data.indexOf(data)
        if (position != -1) {
            try {
                // -1 is passed as the payload. RecyclerView throws IllegalStateException when
                // notified during layout or scrolling; any exception here is printed and the
                // refresh is lost.
                notifyItemChanged(position, -1)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
