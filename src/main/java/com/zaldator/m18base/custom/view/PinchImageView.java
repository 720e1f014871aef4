package com.zaldator.m18base.custom.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view the user can zoom: the picture starts fitted in the view, two fingers pinch it
 * between its fitted size and MAX_SCALE times that, one finger moves a zoomed picture, and a double
 * tap toggles between fitted and DOUBLE_TAP_SCALE.
 */
public class PinchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2f;

    /** Zoom and offset on top of the fitted picture. */
    private final Matrix outerMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                outerMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getCurrentScale();
                zoomBy((scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Zoom over the fitted picture: 1 when fitted. */
    public float getCurrentScale() {
        float[] values = new float[9];
        outerMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Multiplies the zoom by factor around (focusX, focusY), kept between 1 and MAX_SCALE. */
    public void zoomBy(float factor, float focusX, float focusY) {
        float scale = getCurrentScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        outerMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /** Back to the fitted picture. */
    public void reset() {
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        super.setImageDrawable(drawable);
        // Null while the super constructor sets android:src.
        if (outerMatrix == null) return;
        // A new picture starts fitted.
        outerMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Always MATRIX: the view places the picture itself.
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed picture keeps the touch from scrolling parents.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f);
        return true;
    }

    /** The fitted picture, then the zoom; the picture may not leave an edge gap while it is larger than the view. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        Matrix fit = new Matrix();
        fit.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);

        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix total = new Matrix(fit);
        total.postConcat(outerMatrix);
        total.mapRect(bounds);
        float dx = 0, dy = 0;
        if (bounds.width() <= viewWidth) dx = (viewWidth - bounds.width()) / 2f - bounds.left;
        else if (bounds.left > 0) dx = -bounds.left;
        else if (bounds.right < viewWidth) dx = viewWidth - bounds.right;
        if (bounds.height() <= viewHeight) dy = (viewHeight - bounds.height()) / 2f - bounds.top;
        else if (bounds.top > 0) dy = -bounds.top;
        else if (bounds.bottom < viewHeight) dy = viewHeight - bounds.bottom;
        outerMatrix.postTranslate(dx, dy);
        total.postTranslate(dx, dy);
        setImageMatrix(total);
    }
}
