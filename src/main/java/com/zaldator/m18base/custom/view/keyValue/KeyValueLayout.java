/*
 * Shows label/value rows in a box that can fold to its first few rows and unfold with a height
 * animation, with an optional check mark toggled by tapping. setData builds one row per pair.
 * Heights are then measured once after layout by a pre-draw listener and stored in the
 * KeyValueSet, so later binds of the same set reuse them. updateExpandState picks the toggle text
 * and box height from the set's expanded flag, and the two animators flip that flag when they
 * finish. Row line limit and row clickability are read only inside setData, so they must be set
 * before calling it.
 */
package com.zaldator.m18base.custom.view.keyValue;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldator.m18base.R;
import com.zaldator.m18mobile.OnCheckListener;

import java.util.List;

public class KeyValueLayout extends FrameLayout {

    public Context context;

    public List<KeyValue> items;

    /**
     * Rows shown while folded; when the shown row count is at most this, no toggle appears. Read
     * from XML, default 3.
     */
    public int collapsedMaxLines;

    /**
     * Animation length in milliseconds; readAttributes always overwrites this initial value, again
     * with a default of 300.
     */
    public int duration = 300;

    /**
     * Max lines for each label and value; applied only to rows built by the next setData.
     */
    public int itemMaxLines = 3;

    /**
     * Set from the multiple_kvl attribute; when true the check icon is shown and tapping the
     * container toggles checked.
     */
    public boolean checkable;

    public boolean checked;

    public LinearLayout containerLayout;

    /**
     * Params of the container whose height the animations drive; setData replaces this object, and
     * setLayoutHeight always writes to whichever one is current.
     */
    public FrameLayout.LayoutParams containerParams;

    public TextView operationView;

    public ImageView checkImage;

    public OnCheckListener checkListener;

    public OnItemClickListener itemClickListener;

    /**
     * Read only in setData, which is the only place row click listeners are attached.
     */
    public boolean clickable = false;

    /**
     * Shared with the caller; the layout writes measured heights and the expanded flag back into
     * it.
     */
    public KeyValueSet data;

    public int valueGravity;

    public boolean showColon;

    public LinearLayout infoList;

    /**
     * Last started animator, kept so setData can stop it before binding new data.
     */
    private ValueAnimator runningAnimator;

    public KeyValueLayout(Context context) {
        this(context, null);
    }

    public KeyValueLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before views are built because initViews depends on checkable.
     */
    public KeyValueLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.m18base_KeyValueLayout);
        collapsedMaxLines = typedArray.getInteger(R.styleable.m18base_KeyValueLayout_maxLine_kvl, 3);
        duration = typedArray.getInteger(R.styleable.m18base_KeyValueLayout_duration_kvl, 300);
        checkable = typedArray.getBoolean(R.styleable.m18base_KeyValueLayout_multiple_kvl, false);
        // Default places values at the vertical centre and the end side of their row.
        valueGravity = typedArray.getInteger(R.styleable.m18base_KeyValueLayout_value_gravity, Gravity.CENTER_VERTICAL | Gravity.END);
        showColon = typedArray.getBoolean(R.styleable.m18base_KeyValueLayout_show_colon, false);
        typedArray.recycle();
    }

    public final void initViews() {
        // Attached to this layout, so the returned view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_key_value_layout, this, true);
        containerLayout = view.findViewById(R.id.ll_container);
        containerParams = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        infoList = view.findViewById(R.id.ll_info_list);
        operationView = view.findViewById(R.id.tv_operation);
        operationView.setText(context.getString(R.string.m18base_view_more));
        operationView.setOnClickListener(this::onOperationClick);
        checkImage = view.findViewById(R.id.iv_check);

        if (checkable) {
            checkImage.setVisibility(VISIBLE);
        } else {
            checkImage.setVisibility(GONE);
        }

        if (checkable) {
            containerLayout.setOnClickListener(this::onCheckClick);
        }

    }

    /**
     * Direction comes from the set's flag, which the animators flip only when they end; both calls
     * pass the collapsed height first and the expanded height second.
     */
    private void onOperationClick(View view) {
        if (data.isExpanded()) {
            animateCollapse(data.getCollapsedHeight(), data.getExpandedHeight());
        } else {
            animateExpand(data.getCollapsedHeight(), data.getExpandedHeight());
        }
    }

    /**
     * Only user taps notify the listener; calling setCheck from code does not.
     */
    private void onCheckClick(View view) {
        setCheck(!checked);
        if (checkListener != null) {
            checkListener.onCheck(checked);
        }
    }

    /**
     * The flag is stored even when not checkable, but the icon and its accessibility text change
     * only in checkable mode.
     */
    public void setCheck(boolean checked) {
        this.checked = checked;
        if (checkable) {
            if (checked) {
                checkImage.setImageResource(R.drawable.m18base_ic_check);
                checkImage.setContentDescription(context.getString(R.string.m18base_message_selected));
            } else {
                checkImage.setImageResource(R.drawable.m18base_ic_check_no);
                checkImage.setContentDescription(context.getString(R.string.m18base_message_unselected));
            }
        }
    }

    /**
     * Gets the collapsed height first and the expanded height second; the value runs from 1 to 0,
     * so the box shrinks from expanded to collapsed, and the set is marked folded only at the end.
     */
    public final void animateCollapse(int targetHeight, int currentHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(duration);
        runningAnimator = valueAnimator;
        valueAnimator.addUpdateListener(animation -> applyExpandFrame(targetHeight, currentHeight, animation));
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                data.setExpanded(false);
                operationView.setText(context.getString(R.string.m18base_view_more));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private void applyExpandFrame(int targetHeight, int currentHeight, ValueAnimator animation) {
        // Example: collapsed 300, expanded 500; a value of 1 gives 500, 0.5 gives 400, and 0 gives
        // 300.
        setLayoutHeight((int) (targetHeight + (currentHeight - targetHeight) * (Float) animation.getAnimatedValue()));
    }

    /**
     * Same argument order as animateCollapse; the value runs from 0 to 1 and the frame helper
     * receives the heights swapped, so the box grows from collapsed to expanded.
     */
    public final void animateExpand(int targetHeight, int currentHeight) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(duration);
        runningAnimator = valueAnimator;
        valueAnimator.addUpdateListener(animation -> applyCollapseFrame(currentHeight, targetHeight, animation));
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                data.setExpanded(true);
                operationView.setText(context.getString(R.string.m18base_collapse));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private void applyCollapseFrame(int targetHeight, int currentHeight, ValueAnimator animation) {
        // Receives the expanded height first and the collapsed height second, e.g. 500 and 300: a
        // value of 0 gives 300, 0.5 gives 400, and 1 gives 500.
        setLayoutHeight((int) ((Float) animation.getAnimatedValue() * (targetHeight - currentHeight) + currentHeight));
    }

    /**
     * Setting the params again makes the container re-layout at this height.
     */
    private void setLayoutHeight(int height) {
        containerParams.height = height;
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * A null set is ignored and leaves the current rows in place.
     */
    public void setData(KeyValueSet data) {
        if (data == null) {
            return;
        }
        // Cancelled before this.data changes: Android also runs onAnimationEnd on cancel, so that
        // callback flips the old set's flag rather than the new one's.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        this.data = data;
        items = data.getItems();
        infoList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            KeyValue keyValue = items.get(i);
            // Pairs whose key is the empty string get no row, while a null key still gets one, so
            // the row indices used later count shown rows, not items.
            if (!"".equals(keyValue.getKey())) {
                View view = LayoutInflater.from(context).inflate(R.layout.m18base_item_key_value, null);
                view.findViewById(R.id.colon).setVisibility(showColon ? VISIBLE : GONE);
                TextView labelView = view.findViewById(R.id.tv_label);
                TextView valueView = view.findViewById(R.id.tv_value);
                labelView.setText(keyValue.getKey());
                valueView.setText(keyValue.getValue());
                labelView.setMaxLines(itemMaxLines);
                valueView.setMaxLines(itemMaxLines);
                valueView.setGravity(valueGravity);
                if (clickable) {
                    // The lambda captures this pair, so the listener receives the item behind the
                    // tapped row.
                    view.setOnClickListener(v -> onItemClick(keyValue, v));

                }
                infoList.addView(view);
            }
        }
        // The last shown row gets no divider line.
        if (infoList.getChildCount() > 0) {
            infoList.getChildAt(infoList.getChildCount() - 1).findViewById(R.id.iv_line).setVisibility(GONE);
        }

        // Returns to wrap-content so every row lays out at its natural size before any
        // measurement.
        containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayout.setLayoutParams(containerParams);
        // A set that already carries heights skips the wait for layout.
        if (data.isMeasured()) {
            updateExpandState();
        } else {
            // Heights are only known once the rows have been laid out
            containerLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measurement runs on only one draw pass.
                    containerLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    measureItemHeights();
                    updateExpandState();
                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }
    }

    /**
     * Relies on the set's stored heights, so it runs only after measureItemHeights or for a set
     * measured earlier.
     */
    public final void updateExpandState() {
        // Decided by the count of shown rows, not pixel height. The toggle is hidden when every
        // row fits.
        if (infoList.getChildCount() <= collapsedMaxLines) {
            operationView.setVisibility(GONE);
            setLayoutHeight(data.getCollapsedHeight());
        } else {
            operationView.setVisibility(VISIBLE);
            if (data.isExpanded()) {
                operationView.setText(context.getString(R.string.m18base_collapse));
                setLayoutHeight(data.getExpandedHeight());
            } else {
                operationView.setText(context.getString(R.string.m18base_view_more));
                setLayoutHeight(data.getCollapsedHeight());
            }
        }
    }

    /**
     * Reads each row's measured height, so it must run after layout. Example: limit 3, five 40px
     * rows and a 30px toggle give collapsed 120+30=150 and expanded 150+80=230; the expanded
     * height also counts the toggle.
     */
    public final void measureItemHeights() {
        // When all shown rows fit, both heights are the sum of all rows, with no toggle.
        if (infoList.getChildCount() <= collapsedMaxLines) {
            int totalHeight = 0;
            for (int i = 0; i < infoList.getChildCount(); i++) {
                totalHeight += infoList.getChildAt(i).getMeasuredHeight();
            }
            data.setCollapsedHeight(totalHeight);
            data.setExpandedHeight(totalHeight);
        } else {
            int collapsedHeight = 0;
            for (int i = 0; i < collapsedMaxLines; i++) {
                collapsedHeight += infoList.getChildAt(i).getMeasuredHeight();
            }

            // Collapsed height also includes the expand/collapse toggle
            collapsedHeight += operationView.getMeasuredHeight();

            int totalHeight = collapsedHeight;
            for (int i = collapsedMaxLines; i < infoList.getChildCount(); i++) {
                totalHeight += infoList.getChildAt(i).getMeasuredHeight();
            }

            data.setCollapsedHeight(collapsedHeight);
            data.setExpandedHeight(totalHeight);
        }
        // Marks the set so later setData calls with it skip measuring.
        data.setMeasured(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Takes effect on the next setData.
     */
    public void setKeyValueMaxLines(int maxLines) {
        this.itemMaxLines = maxLines;
    }

    private void onItemClick(KeyValue item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * Takes effect on the next setData; rows already built keep whatever listeners they had.
     */
    public void setKeyValueClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Receives the pair behind the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(KeyValue item);
    }

}
