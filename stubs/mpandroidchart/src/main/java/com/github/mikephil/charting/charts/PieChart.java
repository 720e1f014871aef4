// Stand-in for MPAndroidChart (not served by any registry): a pie chart view with the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the slices of its {@link PieData} as arcs in the data set's colours (shares of the sum), a hole of
 * {@link #setHoleRadius} percent with the centre text in it, and, when values are drawn, each slice's value
 * (as a percentage of the total when {@link #setUsePercentValues} is on) through the data's formatter.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The description and legend settings are kept, but onDraw never draws either, unlike
     * MPAndroidChart, which draws both.
     */
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setData(PieData data) { this.data = data; }
    public PieData getData() { return data; }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left; extraOffsets[1] = top; extraOffsets[2] = right; extraOffsets[3] = bottom;
    }
    /**
     * These values are only stored: the stub handles no touches, so drag deceleration, rotation by
     * touch and tap highlighting do nothing, unlike MPAndroidChart.
     */
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextSize(float sizeDp) { centerTextSize = sizeDp; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    /**
     * Entry labels are never drawn here, so this setter and the two after it change nothing on
     * screen, whereas MPAndroidChart writes each slice's label.
     */
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float sizeDp) { entryLabelTextSize = sizeDp; }
    /**
     * This only redraws and marks no slice, unlike MPAndroidChart, which highlights the given
     * values.
     */
    public void highlightValues(Highlight[] highs) { invalidate(); }
    /** Draws at once; the stand-in does not animate. */
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = dp(extraOffsets[0]), top = dp(extraOffsets[1]);
        float width = getWidth() - left - dp(extraOffsets[2]);
        float height = getHeight() - top - dp(extraOffsets[3]);
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) return;
        float cx = left + width / 2f, cy = top + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set != null && set.getYValueSum() > 0) {
            List<PieEntry> entries = set.getEntries();
            List<Integer> colors = set.getColors();
            float sum = set.getYValueSum();
            float angle = rotationAngle;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(data.getValueTextColor());
            textPaint.setTextSize(dp(data.getValueTextSize()));
            for (int i = 0; i < entries.size(); i++) {
                float sweep = entries.get(i).getValue() / sum * 360f;
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
                canvas.drawArc(oval, angle, sweep, true, paint);
                if (data.isDrawValuesEnabled()) {
                    float value = usePercentValues ? entries.get(i).getValue() / sum * 100f : entries.get(i).getValue();
                    String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float r = radius * (drawHole ? (1 + holeRadius / 100f) / 2f : 0.6f);
                    canvas.drawText(text, cx + (float) (r * Math.cos(mid)), cy + (float) (r * Math.sin(mid)), textPaint);
                }
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSize));
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }
}
