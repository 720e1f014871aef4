/*
 * Shows a vertical list of HTML-capable text rows and, when there are more rows than maxLines, a
 * toggle label beneath it that animates the list between the height of the first maxLines rows and
 * the full height. The constructor reads size attributes first, because buildLayout styles the
 * toggle with them, then nests the row container and toggle in a ConstraintLayout with the toggle
 * pinned below. setDisplays rebuilds the rows and waits for the next pre-draw pass, when the rows
 * are measured, to compute both heights and apply the toggle state. Both animations interpolate
 * the container's layout height and flip the expanded flag only when they end.
 */
package com.zaldator.m18erptrdg.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zaldator.m18base.custom.view.HtmlTextView;
import com.zaldator.m18erptrdg.R;

public class WmsDisplayView extends FrameLayout {
    @NonNull
    public Context context;
    public LinearLayout container;
    public AppCompatTextView toggleText;

    /**
     * maxLines defaults to 3, and size and padding to dimension resources; XML attributes can
     * override each.
     */
    public int maxLines, textSize, textPadding;
    /**
     * Pixel heights of the first maxLines rows and of all rows, filled by computeHeights; equal
     * when there are maxLines rows or fewer.
     */
    public int collapsedHeight, expandedHeight;

    // true while only the first maxLines rows are shown
    public boolean expanded = true;
    public String[] displays;
    /**
     * The container's own params, changed in place by setLayoutHeight; setDisplays swaps in a
     * fresh wrap-content instance.
     */
    public ConstraintLayout.LayoutParams layoutParams;


    public WmsDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public WmsDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WmsDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        buildLayout();
    }

    private void onCollapseUpdate(ValueAnimator valueAnimator) {
        // Maps the animated fraction linearly onto the height range, e.g. 0.5 with heights 120 and
        // 300 gives 0.5 * 180 + 120 = 210; this animator runs the fraction from 1 down to 0.
        setLayoutHeight((int) (((float) valueAnimator.getAnimatedValue()) * (expandedHeight - collapsedHeight) + collapsedHeight));
    }

    private void onToggleClick(View view) {
        // The flag changes only when an animation ends, so a click during the 300 ms run starts
        // another animation in the same direction.
        if (expanded) animateExpand();
        else animateCollapse();
    }

    private void onExpandUpdate(ValueAnimator valueAnimator) {
        // Same mapping as for collapsing, with the fraction running 0 to 1, from collapsedHeight
        // up to expandedHeight.
        setLayoutHeight((int) (((float) valueAnimator.getAnimatedValue()) * (expandedHeight - collapsedHeight) + collapsedHeight));
    }

    private void setLayoutHeight(int value) {
        layoutParams.height = value;
        // Setting the params again is what makes the container lay out at the new height.
        container.setLayoutParams(layoutParams);
    }

    public final void animateExpand() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(this::onExpandUpdate);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The label then offers the opposite action.
                expanded = false;
                toggleText.setText(context.getString(R.string.m18base_collapse));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    @SuppressLint({"Recycle", "CustomViewStyleable"})
    public final void readAttributes(@Nullable AttributeSet attrs) {
        // These defaults stand when the view is built in code or an attribute is absent in XML.
        maxLines = 3;
        textSize = context.getResources().getDimensionPixelOffset(R.dimen.m18base_text_small);
        textPadding = context.getResources().getDimensionPixelOffset(R.dimen.m18base_padding_pico);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.m18erptrdg_WmsDisplayView);
            maxLines = a.getInt(R.styleable.m18erptrdg_WmsDisplayView_max_line, maxLines);
            textSize = a.getDimensionPixelSize(R.styleable.m18erptrdg_WmsDisplayView_text_size, textSize);
            textPadding = a.getDimensionPixelOffset(R.styleable.m18erptrdg_WmsDisplayView_text_padding, textPadding);
            // The TypedArray goes back to the pool here and must not be read afterwards.
            a.recycle();
        }
    }

    public final void computeHeights() {
        // Relies on getMeasuredHeight, so it only holds once rows are measured; rows of 40, 40,
        // 40, 50, 60 with maxLines 3 give collapsed 120 and expanded 230.
        if (container.getChildCount() > maxLines) {
            int collapsedHeight = 0;
            for (int i = 0; i < maxLines; i++) collapsedHeight += container.getChildAt(i).getMeasuredHeight();
            int expandedHeight = collapsedHeight;
            for (int i = maxLines; i < container.getChildCount(); i++)
                expandedHeight += container.getChildAt(i).getMeasuredHeight();
            this.collapsedHeight = collapsedHeight;
            this.expandedHeight = expandedHeight;
        } else {
            int collapsedHeight = 0;
            for (int i = 0; i < container.getChildCount(); i++) collapsedHeight += container.getChildAt(i).getMeasuredHeight();
            this.collapsedHeight = collapsedHeight;
            this.expandedHeight = collapsedHeight;
        }
    }

    public final void buildLayout() {
        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        // ConstraintSet needs ids on both children to reference them.
        constraintLayout.setId(View.generateViewId());
        constraintLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(constraintLayout);

        container = new LinearLayout(context);
        container.setId(View.generateViewId());
        container.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        constraintLayout.addView(container);

        toggleText = new AppCompatTextView(context);
        toggleText.setId(View.generateViewId());
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        toggleText.setTextColor(getResources().getColor(R.color.colorPrimary));
        toggleText.setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText.setPadding(textPadding, textPadding, textPadding, textPadding);
        constraintLayout.addView(toggleText);

        ConstraintSet constraintSet = new ConstraintSet();
        // clone copies the children's current params, so the connect calls only add the two top
        // constraints.
        constraintSet.clone(constraintLayout);
        constraintSet.connect(container.getId(), ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP);
        // The toggle tracks the container's bottom, so it moves as the animated height changes.
        constraintSet.connect(toggleText.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.BOTTOM);
        constraintSet.applyTo(constraintLayout);

        toggleText.setOnClickListener(this::onToggleClick);
    }

    public final void animateCollapse() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(this::onCollapseUpdate);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                expanded = true;
                toggleText.setText(context.getString(R.string.m18base_view_more));
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    public final void updateToggle() {
        // Compares the row count, not measured heights, with maxLines; a count equal to maxLines
        // hides the toggle.
        if (displays.length <= maxLines) {
            toggleText.setVisibility(View.GONE);
            setLayoutHeight(expandedHeight);
        } else {
            toggleText.setVisibility(View.VISIBLE);
            // Restores the height and label for the current state without animating, so a rebuilt
            // list keeps its collapsed or full view.
            if (expanded) {
                toggleText.setText(context.getString(com.zaldator.m18base.R.string.m18base_view_more));
                setLayoutHeight(collapsedHeight);
            } else {
                toggleText.setText(context.getString(com.zaldator.m18base.R.string.m18base_collapse));
                setLayoutHeight(expandedHeight);
            }
        }
    }

    public void setDisplays(String[] displays) {
        // Null becomes an empty list, so later reads of displays.length never meet null.
        if (displays == null) displays = new String[0];
        this.displays = displays;
        container.removeAllViews();
        for (int i = 0; i < displays.length; i++) {
            HtmlTextView textView = new HtmlTextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(displays[i]);
            textView.setPadding(textPadding, textPadding, textPadding, textPadding);
            container.addView(textView, i);
        }
        // Wrap-content params let the container measure every row at full height, so
        // computeHeights can see them all before updateToggle fixes the height.
        layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        // Row heights are only known once the rows have been measured
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on first call, so measuring and fixing heights happen once per
                // setDisplays.
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                computeHeights();
                updateToggle();
                return true;
            }
        });
    }
}
