/*
 * Shows a labelled, typeable value with a lookup arrow, plus a scan icon and a touch area that
 * start hidden. The displayed text is driven by value and fieldRight. setValue stores the value
 * and, under the CENSORED right, shows it masked through DescFormat, and setFieldRight re-runs
 * setValue so switching rights re-renders it. Submitting from the content box hands the typed text
 * to the input listener and empties the box. Arrow taps go to the lookup listener and then to the
 * stored click listener, while the scan icon and touch area both report to the card listener.
 */
package com.zaldator.m18base.custom.field.lookupField;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;
import com.zaldator.m18base.custom.AttrHelper.ContentAttrHelper;
import com.zaldator.m18base.custom.AttrHelper.LabelAttrHelper;
import com.zaldator.m18base.model.FieldRight;
import com.zaldator.m18mobile.ActivityCleaner;
import com.zaldator.m18mobile.DescFormat;
import com.zaldator.m18mobile.ModuleTypeHelper;
import com.zaldator.m18mobile.OnLookupListener;
import com.zaldator.m18mobile.ResourceUtils;
import com.zaldator.m18mobile.TextMovementMethod;

/**
 * 浏览字段
 *
 */
@SuppressLint("ViewConstructor")
public class LookupField extends LinearLayout {
    @BindView(R2.id.touch)
    public RelativeLayout touch;
    @BindView(R2.id.tv_label)
    public TextView tvLabel;
    @BindView(R2.id.tv_content)
    public EditText tvContent;
    @BindView(R2.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R2.id.iv_scan)
    public ImageView ivScan;
    @BindView(R2.id.iv_require)
    public ImageView ivRequire;
    /**
     * Raw value. The content box may show a masked form of it, or typed text not yet submitted.
     */
    public String value;
    public String label;
    public FieldRight fieldRight;
    public View.OnClickListener clickListener;
    public OnLookupListener lookupListener;
    public OnInputListener inputListener;

    public LookupField.OnCardClickListener cardClickListener;

    public LookupField(Context context) {
        this(context, null);
    }

    public LookupField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LookupField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts as NORMAL, so the content is shown unmasked and the arrow's lookup path is open
        // until a right is set.
        fieldRight = FieldRight.NORMAL;
        initView(context);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (null != attrs) {
            LabelAttrHelper labelHelper = new LabelAttrHelper(context, attrs);
            ContentAttrHelper contentHelper = new ContentAttrHelper(context, attrs);
            labelHelper.applyTo(tvLabel);
            contentHelper.applyTo(tvContent);
        }
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.m18base_view_lookup_field, this, true);

        ButterKnife.bind(this, view);
        tvLabel.setMovementMethod(new TextMovementMethod(this, tvLabel));
        tvContent.setMovementMethod(new TextMovementMethod(this, tvContent));

        ivArrow.setOnClickListener(this::onArrowClick);
        touch.setOnClickListener(this::onTouchClick);
        ivScan.setOnClickListener(this::onScanClick);

        tvContent.setOnEditorActionListener((v, i, keyEvent) -> {
            // Search and actionId 0 (IME_ACTION_UNSPECIFIED) are consumed even when the box is
            // empty. Any other action returns false for default handling.
            if (i == EditorInfo.IME_ACTION_SEARCH || i == 0) {//回车
                String text = tvContent.getText().toString();//string转换
                if (!TextUtils.isEmpty(text)) {
                    // The box is emptied before the listener runs and value is not touched, so
                    // typed text is a one-shot input. For example, typing A1 and pressing Search
                    // calls onInput with A1 and leaves the box blank.
                    tvContent.setText(null);
                    if (getInputListener(this) != null) {
                        getInputListener(this).onInput(text);
                    }

                }
                return true;
            }
            return false;
        });
        // The scan icon and touch area stay hidden unless setModule shows them.
        ivScan.setVisibility(GONE);
        touch.setVisibility(GONE);
        setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }

    public CharSequence getText() {
        return tvContent.getText();
    }

    public String getTitle() {
        return tvLabel.getText().toString();
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public String getValue() {
        return value;
    }

    public void setFieldRight(@NonNull FieldRight fieldRight) {
        this.fieldRight = fieldRight;
        // HIDDEN only hides the view, leaving the arrow state and background from the previous
        // right.
        switch (fieldRight) {
            case NORMAL:
                ivArrow.setEnabled(true);
                setBackgroundColor(getContext().getResources().getColor(R.color.white));
                setVisibility(View.VISIBLE);
                break;
            case READ_ONLY:
            case CENSORED:
                ivArrow.setEnabled(false);
                setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.gray_300));
                setVisibility(View.VISIBLE);
                break;
            case HIDDEN:
                setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Re-renders the stored value so masking follows the new right. For example, switching
        // from NORMAL to CENSORED redisplays the same value through DescFormat.format.
        setValue(value);
    }

    public void setHint(@StringRes int hint) {
        tvContent.setHint(hint);
    }

    public void setHint(String hint) {
        String text = hint == null ? "" : hint;
        tvContent.setHint(text);
    }

    public void setInputType(int type) {
        tvContent.setInputType(type);
    }

    public void setLabel(String label) {
        if (label == null) label = "";
        this.label = label;
        tvLabel.setText(label);
    }

    public void setLabel(@StringRes int labelRes) {
        String text = label = getContext().getString(labelRes);
        tvLabel.setText(text);
    }

    /**
     * This can re-enable the arrow under a read-only right. onArrowClick still withholds onLookup
     * unless the right is NORMAL.
     */
    public void setLookupEnable(boolean enable) {
        ivArrow.setEnabled(enable);
    }

    public void setLookupVisibility(boolean visible) {
        ivArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setModule(String module) {
        // module must be non-null because equals is called on it. Any module other than wms leaves
        // the icons as they are.
        if (module.equals("wms")) {
            // A module type of 1 for the current activity hides the scan icon and touch area, and
            // any other type shows both.
            if (ModuleTypeHelper.getModuleType(ActivityCleaner.getCurrentActivity()) == 1) {
                ivScan.setVisibility(GONE);
                touch.setVisibility(GONE);
            } else {
                ivScan.setVisibility(VISIBLE);
                touch.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Stores the listener without calling super, so taps on the layout itself do nothing. The
     * listener runs only from onArrowClick.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setOnCardClickListener(final LookupField.OnCardClickListener lookupListener) {
        cardClickListener = lookupListener;
    }

    public void setOnInputListener(LookupField.OnInputListener inputListener) {

        this.inputListener = inputListener;
    }

    public void setOnLookupListener(final OnLookupListener lookupListener) {
        this.lookupListener = lookupListener;
    }

    public void setRequire(boolean require) {
        ivRequire.setVisibility(require ? VISIBLE : GONE);
    }

    public void setValue(String value) {
        // Null becomes an empty string, so value is never null after this call.
        if (value == null) value = "";
        this.value = value;
        tvContent.setText(fieldRight == FieldRight.CENSORED ? DescFormat.format(value) : value);
        // Resets scrolling so the start of a long value is visible.
        tvContent.scrollTo(0, 0);
    }

    public void setValue(@StringRes int valueRes) {
        setValue(value = getContext().getString(valueRes));
    }

    private void onArrowClick(View view) {
        // onLookup fires only under NORMAL, while the click listener below runs under every right
        // in which the arrow receives a tap.
        if (fieldRight == FieldRight.NORMAL) {
            if (null != lookupListener) {
                lookupListener.onLookup(this);
            }
        }

        if (null != clickListener) {
            clickListener.onClick(view);
        }
    }

    private void onTouchClick(View view) {
        if (null != cardClickListener) {
            // The touch area and scan icon report the same index 0, so the listener cannot tell
            // them apart.
            cardClickListener.onCardClick(0);
        }
    }

    private void onScanClick(View view) {
        if (null != cardClickListener) {
            cardClickListener.onCardClick(0);
        }
    }

    public interface OnInputListener {
        void onInput(String content);
    }

    public interface OnCardClickListener {
        void onCardClick(int i);
    }

    /**
     * May return null when no input listener is set, and the editor action checks for that.
     */
    public static LookupField.OnInputListener getInputListener(LookupField lookupField) {
        return lookupField.inputListener;
    }

}
