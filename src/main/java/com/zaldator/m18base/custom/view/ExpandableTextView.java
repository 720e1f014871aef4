/*
 * Shows text clipped to maxLines and, when the text has more lines than that, an arrow icon that
 * animates between the clipped and the full height. The constructors read the XML attributes,
 * inflate the layout, bind tvContent and ivExpand, and set the starting height to maxLines lines.
 * Clicking the icon calls toggleExpanded, which rotates the icon 180 degrees and grows or shrinks
 * the text height frame by frame. On each frame it moves the icon's top margin so the icon stays
 * at the text's bottom edge. Icon visibility is worked out in posted callbacks, because line
 * counts and heights are only known after layout.
 */
package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldator.m18base.R;
import com.zaldator.m18base.R2;

/**
 * init this custom view in xml so user can define parameter for this custom view!!!
 */
public class ExpandableTextView extends RelativeLayout {

    @BindView(R2.id.tv_content)
    public TextView tvContent;
    @BindView(R2.id.iv_down)
    public ImageView ivExpand;

    /**
     * These defaults hold until readAttributes runs, and it falls back to the same values when an
     * attribute is missing.
     */
    public int textColor = Color.BLACK; //black is default color for textView
    public int textSize = 14; // default text size = 14sp
    public int maxLines = 3; // default maxLine = 3 lines

    public String text;
    /**
     * Length in milliseconds of both the icon rotation and the height animation.
     */
    public int duration = 300; // in mills

    /**
     * False means collapsed to maxLines lines. Each successful toggleExpanded call flips it.
     */
    public boolean expanded;

    public Interpolator interpolator = new AccelerateInterpolator();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expanded = false;
        init(context, attrs);
    }

    private void onExpandClicked(View view) {
        toggleExpanded();
    }

    private void adjustExpandIcon() {
        // The icon shows only when the laid-out text has more lines than maxLines.
        ivExpand.setVisibility(tvContent.getLineCount() > maxLines ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams params = (LayoutParams) ivExpand.getLayoutParams();
        // The top margin is the text height minus the icon height, so the icon's bottom meets the
        // text's bottom. For example, a 64px text and a 24px icon give a margin of 40.
        params.setMargins(0, tvContent.getHeight() - ivExpand.getHeight(), 0, 0);
    }

    private void updateExpandIconVisibility() {
        ivExpand.setVisibility(tvContent.getLineCount() > maxLines ? View.VISIBLE : View.GONE);
    }

    public final void init(Context context, AttributeSet attributeSet) {
        readAttributes(context, attributeSet);
        setupView(context);
    }

    public final void toggleExpanded() {
        // Text with zero or one line never toggles. Text with two or three lines does pass this
        // check, even though the icon is hidden for it when maxLines is 3.
        if (tvContent.getLineCount() <= 1) {
            return;
        }

        expanded = !expanded;

        ivExpand.clearAnimation();

        final int startHeight = tvContent.getHeight();
        final int distance;
        final RotateAnimation rotateAnimation;

        if (expanded) {
            // The expanded target is lineHeight times lineCount, and distance is the change from
            // the current height. With lineHeight 20, 6 lines and a start height of 64, distance
            // is 56 and the animation ends at 64+56+4=124.
            distance = tvContent.getLineHeight() * (tvContent.getLineCount()) - startHeight;
            rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        } else {
            // The collapse target is maxLines lines. From 124 with lineHeight 20 and maxLines 3,
            // distance is -64 and the final frame gives 124-64+4=64, the same height setupView
            // set.
            distance = tvContent.getLineHeight() * (maxLines) - startHeight;
            rotateAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(duration);
        // fillAfter keeps the icon at its final angle, so the arrow stays flipped while expanded.
        rotateAnimation.setFillAfter(true);
        ivExpand.startAnimation(rotateAnimation);

        // These layout params are fetched once and changed in place on every animation frame.
        final LayoutParams expandLayoutParams = (LayoutParams) ivExpand.getLayoutParams();
        final int start = startHeight; // animation start value

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The +4 matches the padding added in setupView, so repeated toggles land on the
                // same two heights instead of drifting.
                int disCurrent = (int) (start + distance * interpolatedTime + 4);
                tvContent.setHeight(disCurrent);
                expandLayoutParams.setMargins(0, disCurrent - ivExpand.getHeight(), 0, 0);
            }
        };

        // A null interpolator leaves the Animation's default timing in place.
        if (this.interpolator != null) {
            animation.setInterpolator(interpolator);
        }

        animation.setDuration(duration);
        // The animation is attached to tvContent only to drive applyTransformation. The real
        // resizing is done through setHeight on each frame.
        tvContent.startAnimation(animation);
    }

    /**
     * Absent attributes fall back to the field defaults. text may stay null. textSize is read as
     * an integer and later applied by setTextSize in sp.
     */
    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray arr = context.obtainStyledAttributes(attributeSet, R.styleable.m18base_ExpandableTextView);
        textColor = arr.getColor(R.styleable.m18base_ExpandableTextView_textColor, Color.BLACK);
        textSize = arr.getInteger(R.styleable.m18base_ExpandableTextView_textSize, 14);
        maxLines = arr.getInteger(R.styleable.m18base_ExpandableTextView_maxLine, 3);
        text = arr.getString(R.styleable.m18base_ExpandableTextView_text);
        duration = arr.getInteger(R.styleable.m18base_ExpandableTextView_duration, 300);
        arr.recycle();
    }

    public final void setupView(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this view. Binding must
        // come before the listener is set, because ivExpand is null until then.
        View view = LayoutInflater.from(context).inflate(R.layout.m18base_view_expandable_text_view, this, true);
        ButterKnife.bind(this, view);
        ivExpand.setOnClickListener(this::onExpandClicked);

        tvContent.setText(text);
        tvContent.setTextColor(textColor);
        tvContent.setTextSize(textSize);
        // The starting height is maxLines lines plus 4px, even for shorter text. It uses the same
        // offset as applyTransformation.
        tvContent.setHeight(tvContent.getLineHeight() * maxLines + 4);

        // This is posted because getLineCount and getHeight return 0 until the first layout pass.
        tvContent.post(this::adjustExpandIcon);
    }

    public TextView getContentView() {
        return tvContent;
    }

    public Interpolator getInterpolator() {
        return this.interpolator;
    }

    /**
     * Replacing the text does not reset expanded or the current height. Only the icon's visibility
     * is recomputed, after the next layout.
     */
    public void setContent(final String content) {
        tvContent.setText(content);
        ivExpand.post(this::updateExpandIconVisibility);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
