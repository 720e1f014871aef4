/*
 * Draws a filled circle in a configurable color and, while selected, a white check mark on top of
 * it. The color comes from the roundViewBGColor attribute at construction and can later be
 * replaced through setBackgroundColor. setSelected switches the mark on or off. Both setters
 * invalidate the view, so onDraw repaints with the one shared Paint.
 */
package com.zaldator.m18base.custom.richEditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldator.m18base.R;

public class RoundView extends View {

    /**
     * Fill color of the circle. It falls back to opaque white when the attribute is absent, and it
     * is kept here instead of being passed to View's own background.
     */
    public int backgroundColor;
    public Paint paint;
    public boolean selected;

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.m18base_RoundView);
        backgroundColor = typed.getColor(R.styleable.m18base_RoundView_roundViewBGColor, 0xFFFFFFFF);
        typed.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width of 4 pixels only affects the two check-mark lines. The circle is drawn
        // in FILL style.
        paint.setStrokeWidth(4);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        int w = getWidth();
        int h = getHeight();
        // The radius follows the width alone. For a 100x60 view the circle has radius 50 around
        // (50,30).
        canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);

        // The check mark is two strokes that meet at (7/16 w, 5/8 h). In a 160x160 view they run
        // from (50,80) to (70,100) and then to (110,60).
        if (selected) {
            paint.setColor(0xFFFFFFFF);
            float x1 = w * 5 / 16f, y1 = h / 2f;
            float x2 = w * 7 / 16f, y2 = h * 5 / 8f;
            canvas.drawLine(x1, y1, x2, y2, paint);
            float x3 = w * 11 / 16f, y3 = h * 3 / 8f;
            canvas.drawLine(x2, y2, x3, y3, paint);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
