/*
 * Holds the paints and two strings for a tag and draws them onto a host view's canvas. The host
 * sets colour, title and content, then calls draw from its own drawing. draw reads only the view's
 * width, so the ribbon is laid out as if the area were square. Null strings are stored as empty,
 * and empty ones are not drawn.
 */
package com.zaldator.m18base.custom.view.tagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws a {@link TagView}: a corner ribbon across the view's top-left corner holding a title and, below it, a
 * content line. {@link #getSize()} is the ribbon's leg length in pixels.
 */
public class TagViewHelper {

    private final float density;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String title = "";
    private String content = "";

    public TagViewHelper(Context context, @Nullable AttributeSet attrs) {
        // Density converts the dp sizes: 10dp text and a 40dp ribbon size.
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public int getSize() {
        // 40dp truncated to whole pixels, e.g. 120 at density 3.
        return (int) (40 * density);
    }

    public void setLabelBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void draw(View view, Canvas canvas) {
        float side = view.getWidth();
        float band = side / 3f;
        Path ribbon = new Path();
        // The four points bound a strip between the lines x + y = side − band and x + y = side:
        // with side 120 and band 40, between x + y = 80 and x + y = 120.
        ribbon.moveTo(0, side - band);
        ribbon.lineTo(side - band, 0);
        ribbon.lineTo(side, 0);
        ribbon.lineTo(0, side);
        ribbon.close();
        canvas.drawPath(ribbon, backgroundPaint);
        canvas.save();
        // A −45° turn about the centre sets the text lines parallel to the ribbon's edges.
        canvas.rotate(-45, side / 2f, side / 2f);
        float lineHeight = textPaint.getTextSize();
        float centerY = side / 2f + band / 4f;
        // The title baseline sits 0.1 of the text size above centerY and the content 0.9 below, so
        // the baselines are one text size apart, 30 px at density 3.
        if (!TextUtils.isEmpty(title)) canvas.drawText(title, side / 2f, centerY - lineHeight * 0.1f, textPaint);
        if (!TextUtils.isEmpty(content)) canvas.drawText(content, side / 2f, centerY + lineHeight * 0.9f, textPaint);
        // Undoes the rotation so the host's later drawing is not turned.
        canvas.restore();
    }
}
