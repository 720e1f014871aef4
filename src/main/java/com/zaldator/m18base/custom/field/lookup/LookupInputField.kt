/*
 * A form field for choosing a lookup value, built on ConstraintLayout. The constructors read
 * styled attributes into a LookupFieldConfig, inflate a horizontal or vertical field layout chosen
 * by orientation, add a hidden vertical result list under it, and then style the label and content
 * views. Editability combines the editorEnabled flag, the config's editable setting and the
 * FieldRight; setEditorEnable and setFieldRight each reapply it to the content view. updateContent
 * shows the code while the edit box has focus and the description otherwise, masked when censored.
 * Clicks and IME search actions go to the listener lambdas together with fieldName.
 */
package com.zaldator.m18base.custom.field.lookup

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.zaldator.m18base.R
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper
import com.zaldator.m18base.custom.view.NestedScrollTextView
import com.zaldator.m18base.custom.view.TintImageView
import com.zaldator.m18base.model.FieldRight
import com.zaldator.m18base.model.LookupSearch
import com.zaldator.m18mobile.ActivityCleaner
import com.zaldator.m18mobile.ConstraintSetUtils
import com.zaldator.m18mobile.DescFormat
import com.zaldator.m18mobile.LookupFieldBinder
import com.zaldator.m18mobile.LookupFieldConfig
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.zaldator.m18mobile.ResourceUtils
import com.zaldator.m18mobile.ModuleTypeHelper
import com.zaldator.m18mobile.ViewUtils
import androidx.constraintlayout.widget.ConstraintSet

class LookupInputField : ConstraintLayout {

    /**
     * Filled by readAttributes before inflation. The orientation value read there decides which
     * field layout inflateLayout uses.
     */
    private val settings = LookupFieldConfig()
    lateinit var fieldLayout: ConstraintLayout
    lateinit var labelView: NestedScrollTextView
    lateinit var requiredView: AppCompatImageView
    lateinit var contentView: AppCompatEditText
    lateinit var clearView: AppCompatImageView
    lateinit var arrowView: TintImageView
    lateinit var scanView: AppCompatImageView
    lateinit var touch: RelativeLayout
    var fieldName: String? = null

    var result: LookupSearch? = null
    var searchHttp: ((String, String, Int) -> Observable<List<LookupSearch>>)? = null
    var httpDisposable: Disposable? = null
    var textWatcherDisposable: Disposable? = null
    var pageNumber: Int = 0

    var onLookupListener: ((String?) -> Unit)? = null
    var onScanListener: ((String?) -> Unit)? = null
    var onBlueScanListener: ((String?, String) -> Unit)? = null
    var lookupSelectCallback: ((String, LookupSearch) -> Unit)? = null
    var httpErrorHandler: ((String) -> Unit)? = null
    lateinit var resultLayout: LinearLayout

    private var editorEnabled = true
    private var labelText: String? = null
    var code: String? = null
    var desc: String? = null
    var contentFocused = false

    private var fieldRight: FieldRight = FieldRight.NORMAL

    /**
     * All three conditions must hold. For example, editorEnabled true, editable true and READ_ONLY
     * gives false, so the content view stays disabled.
     */
    private val isEditable: Boolean
        get() = editorEnabled && settings.editable && fieldRight == FieldRight.NORMAL

    /**
     * The call order matters in every constructor. Attributes are read first because orientation
     * picks the layout, and the helpers run last because they need labelView and contentView.
     */
    constructor(context: Context): super(context) {
        readAttributes(context, null)
        inflateLayout(context)
        applyAttrHelpers(context, null)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        readAttributes(context, attr)
        inflateLayout(context)
        applyAttrHelpers(context, attr)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        readAttributes(context, attr)
        inflateLayout(context)
        applyAttrHelpers(context, attr)
    }

    private fun applyAttrHelpers(context: Context, attributeSet: AttributeSet?) {
        val labelHelper = LabelAttrHelper(context, attributeSet)
        val contentHelper = ContentAttrHelper(context, attributeSet)
        labelHelper.applyTo(labelView)
        contentHelper.applyTo(contentView)
    }

    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(ctx: Context?, attr: AttributeSet?) {
        // Without attributes the config keeps its defaults. Each hasValue check below also leaves
        // defaults in place for attributes that are not set.
        ctx ?: return
        attr ?: return
        val ta = ctx.obtainStyledAttributes(attr, R.styleable.m18base_lookup_input_field)
        if (ta.hasValue(R.styleable.m18base_lookup_input_field_autoLookup)) {
            settings.autoLookup = ta.getBoolean(R.styleable.m18base_lookup_input_field_autoLookup, false)
        }
        if (ta.hasValue(R.styleable.m18base_lookup_input_field_resultsMaxHeight)) {
            // The -1 fallback is never returned here, because hasValue has already confirmed that
            // the attribute exists.
            settings.resultsMaxHeight = ta.getDimensionPixelSize(R.styleable.m18base_lookup_input_field_resultsMaxHeight, -1)
        }
        if (ta.hasValue(R.styleable.m18base_lookup_input_field_showSum)) {
            settings.showSum = ta.getBoolean(R.styleable.m18base_lookup_input_field_showSum, false)
        }
        if (ta.hasValue(R.styleable.m18base_lookup_input_field_resultLayout)) {
            settings.resultLayout =
                    ta.getResourceId(
                            R.styleable.m18base_lookup_input_field_resultLayout,
                            R.layout.m18base_adapter_textview
                    )
        }
        if (ta.hasValue(R.styleable.m18base_lookup_input_field_orientation)) {
            settings.orientation = ta.getInt(R.styleable.m18base_lookup_input_field_orientation, 0)
        }
        // The TypedArray must be recycled after the last read and not used again.
        ta.recycle()
    }

    /**
     * This stores the flag and applies isEditable to the view state; setFieldRight re-applies it
     * later.
     */
    fun setEditorEnable(editorEnable: Boolean) {
        // Enabling this flag does not enable input while fieldRight is anything other than NORMAL
        // or the config is not editable.
        editorEnabled = editorEnable
        contentView.isEnabled = isEditable
    }

    fun setHint(@StringRes hint: Int) {
        contentView.setHint(hint)
    }
    fun setHint(hint: String?) {
        // A null hint becomes an empty hint.
        contentView.hint = hint ?: ""
    }

    fun setLabel(label: String?) {
        labelText = label ?: ""
        labelView.text = labelText
    }

    fun setLabel(@StringRes label: Int) {
        // Resolved to a string so that labelText matches the text shown by the resource overload
        // below.
        labelText = context.getString(label)
        labelView.setText(label)
    }

    fun setLookupEnable(enable: Boolean) {
        // setFieldRight overwrites this state for NORMAL, READ_ONLY and CENSORED.
        arrowView.isEnabled = enable
    }

    fun setLookupVisibility(arrow: Boolean) {
        arrowView.visibility = if(arrow) View.VISIBLE else View.GONE
    }

    fun setRequired(require: Boolean) {
        requiredView.visibility = if (require) View.VISIBLE else View.GONE
    }

    fun updateContent(code: String?, desc: String?) {
        // Nulls are stored as empty strings, so later re-renders from setFieldRight never pass
        // null fields.
        this.code = code ?: ""
        this.desc = desc ?: ""

        //when focused the code is displayed, otherwise the description
        var showContent = if (contentView.hasFocus()) {
            code
        } else {
            desc
        }
        if (fieldRight == FieldRight.CENSORED) {
            showContent = DescFormat.censor(showContent)
        }
        contentView.setText(showContent)
        // Resets the scroll so the start of the new text is visible.
        contentView.scrollTo(0, 0)
    }

    fun setFieldRight(fieldRight: FieldRight) {
        this.fieldRight = fieldRight
        val visibility: Int
        // HIDDEN only hides the view. It leaves the arrow's enabled state and the background as
        // they were.
        when (fieldRight) {
            FieldRight.NORMAL -> {
                arrowView.isEnabled = true
                visibility = View.VISIBLE
                setBackgroundColor(ResourceUtils.getColor(context, R.color.white))
            }
            FieldRight.READ_ONLY,
            FieldRight.CENSORED -> {
                arrowView.isEnabled = false
                visibility = View.VISIBLE
                setBackgroundColor(ResourceUtils.getColor(context, R.color.gray_300))
            }
            FieldRight.HIDDEN -> {
                visibility = View.GONE
            }
        }
        // Applies to this whole view, result list included.
        setVisibility(visibility)

        contentView.isEnabled = isEditable
        // Re-renders the stored values so masking takes effect at once. Switching to CENSORED
        // masks the description already shown, and switching back to NORMAL restores it.
        updateContent(code, desc)
    }

    private fun inflateLayout(context: Context?) {
        context ?: return

        //orientation 0 selects the horizontal layout
        val layoutRes = when (settings.orientation) {
            0 -> R.layout.m18base_view_lookup_input_field_horizontal
            else -> R.layout.m18base_view_lookup_input_field
        }

        // attachToRoot is false, so the field layout is added explicitly with addView below.
        val view = LayoutInflater.from(context).inflate(layoutRes, this, false)
        // An id is required for the ConstraintSet connections to reference this view.
        view.id = R.id.layout_field
        labelView = view.findViewById<NestedScrollTextView>(R.id.tv_label)!!
        requiredView = view.findViewById<AppCompatImageView>(R.id.iv_require)!!
        contentView = view.findViewById<AppCompatEditText>(R.id.tv_content)!!
        clearView = view.findViewById<AppCompatImageView>(R.id.iv_clear)!!
        arrowView = view.findViewById<TintImageView>(R.id.iv_arrow)!!
        scanView = view.findViewById<AppCompatImageView>(R.id.iv_scan)!!
        touch = view.findViewById<RelativeLayout>(R.id.touch)!!
        // The inflated root must be a ConstraintLayout, or this cast throws.
        fieldLayout = view as ConstraintLayout // rootView

        resultLayout = LinearLayout(context)
        // Needs an id so it can be constrained below the field.
        resultLayout.id = R.id.layout_result
        resultLayout.orientation = LinearLayout.VERTICAL
        resultLayout.setBackgroundColor(ViewUtils.getColor(resultLayout, R.color.gray_100))

        addView(fieldLayout)
        addView(resultLayout)

        // field on top, result list below it
        ConstraintSet().apply {
            // clone must follow the two addView calls so that both children are part of the copied
            // constraints.
            clone(this@LookupInputField)
            constrainWidth(fieldLayout.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(fieldLayout.id, ConstraintSet.WRAP_CONTENT)
            ConstraintSetUtils.connectTopToParent(this, fieldLayout.id, 0)
            ConstraintSetUtils.connectRightToParent(this, fieldLayout.id, 0)
            ConstraintSetUtils.connectLeftToParent(this, fieldLayout.id, 0)

            constrainWidth(resultLayout.id, ConstraintSet.MATCH_CONSTRAINT)
            constrainHeight(resultLayout.id, ConstraintSet.WRAP_CONTENT)
            // Stacks the result list directly under the field. Both views take the full parent
            // width through MATCH_CONSTRAINT and the left and right connections.
            ConstraintSetUtils.connectTopToBottom(this, resultLayout.id, fieldLayout.id)
            ConstraintSetUtils.connectRightToParent(this, resultLayout.id, 0)
            ConstraintSetUtils.connectLeftToParent(this, resultLayout.id, 0)

            applyTo(this@LookupInputField)
        }

        // The list stays hidden until other code makes it visible.
        resultLayout.visibility = View.GONE

        contentView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?):
                    Boolean {
                when (actionId) {
                    // Both the explicit search action and IME_NULL, which comes from an Enter key
                    // event, forward the current text with fieldName.
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_NULL -> {
                        val content = contentView.text.toString()
                        onBlueScanListener?.invoke(fieldName, content)
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })

        // Evaluated once, at inflation, against the activity current at that moment. Module type 1
        // hides both scan controls.
        if (ModuleTypeHelper.getModuleType(ActivityCleaner.getCurrentActivity()) == 1) {
            scanView.visibility = View.GONE
            touch.visibility = View.GONE
        } else {
            scanView.visibility = View.VISIBLE
            touch.visibility = View.VISIBLE
        }
        clearView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Clears only the visible text. The stored code and desc fields keep their values.
                contentView.setText("")
            }
        })
        arrowView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onLookupListener?.invoke(fieldName)
            }
        })
        scanView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onScanListener?.invoke(fieldName)
            }
        })
        touch.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The touch area triggers the same scan callback as the scan icon.
                onScanListener?.invoke(fieldName)
            }
        })
        // Called last, when every view field is assigned and all listeners are in place.
        LookupFieldBinder.bind(this)
    }


}
