/*
 * Draws SQUARES squares with one translucent white paint, each square's place and angle computed
 * from seconds since construction, and redraws about every 40 ms while visible. No per-square
 * state is kept; the index i alone sets each square's size, column, speed and spin.
 */
package com.zaldator.m18base.custom.view.floatingSquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The login screen's background: a few translucent squares that drift upwards and turn slowly.
 */
public class FloatingSquare extends View {
    private static final int SQUARES = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public FloatingSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 40 of 255, so the squares stay faint.
        paint.setColor(Color.argb(40, 255, 255, 255));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float t = (System.currentTimeMillis() - start) / 1000f;
        for (int i = 0; i < SQUARES; i++) {
            // i % 3 cycles the size through 1, 2 or 3 twelfths of the width.
            float size = w / 12f * (1 + i % 3);
            // The fractional part of i × 0.37 spreads the columns: i = 3 gives 1.11 % 1 = 0.11 of
            // the width.
            float x = w * ((i * 0.37f) % 1f);
            // Rises h / (20 + 3i) pixels per second from a start staggered by i / SQUARES of the
            // height, and wraps after h + size so it comes back in from below.
            float y = h - ((t * h / (20f + i * 3) + i * h / (float) SQUARES) % (h + size));
            canvas.save();
            canvas.rotate(t * (10 + i * 5), x + size / 2, y + size / 2);
            canvas.drawRect(x, y, x + size, y + size, paint);
            canvas.restore();
        }
        // Reschedules only while VISIBLE; once hidden, the loop resumes only when something else
        // invalidates the view.
        if (getVisibility() == VISIBLE) postInvalidateDelayed(40);
    }
}
