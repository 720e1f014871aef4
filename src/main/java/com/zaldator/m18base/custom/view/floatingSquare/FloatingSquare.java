package com.zaldator.m18base.custom.view.floatingSquare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The sign-in screen's backdrop: a few pale squares that drift slowly and turn while the view is shown.
 */
public class FloatingSquare extends View {

    private static final float[][] SQUARES = {{0.15f, 0.2f, 0.12f}, {0.7f, 0.15f, 0.08f}, {0.55f, 0.6f, 0.16f},
            {0.2f, 0.75f, 0.1f}, {0.85f, 0.8f, 0.06f}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startMillis = System.currentTimeMillis();

    public FloatingSquare(Context context) {
        this(context, null);
    }

    public FloatingSquare(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingSquare(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.argb(40, 255, 255, 255));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float t = (System.currentTimeMillis() - startMillis) / 1000f;
        int w = getWidth();
        int h = getHeight();
        for (int i = 0; i < SQUARES.length; i++) {
            float[] s = SQUARES[i];
            float side = s[2] * Math.min(w, h);
            float x = s[0] * w;
            float y = (s[1] * h - t * (8 + 4 * i)) % (h + side);
            if (y < -side) y += h + side;
            canvas.save();
            canvas.rotate(t * (10 + 5 * i), x, y);
            canvas.drawRect(x - side / 2, y - side / 2, x + side / 2, y + side / 2, paint);
            canvas.restore();
        }
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
