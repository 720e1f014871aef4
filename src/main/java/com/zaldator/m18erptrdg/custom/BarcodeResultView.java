/*
 * Shows a captured image scaled to fit the view and centred in it, then draws each barcode result
 * over the image as a filled quadrilateral in the result's square colour, with its item number
 * centred on the shape. On each size change, updateMatrix works out the fit scale, replaces
 * sourceBitmap with a scaled copy and stores the offsets that centre that copy. onDraw reuses
 * those offsets to place both the image and every result outline, so both stay aligned. A caller
 * sets sourceBitmap before the view is sized and sets results before the next draw; nothing here
 * calls invalidate.
 */
package com.zaldator.m18erptrdg.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.zaldator.m18erptrdg.R;
import com.zaldator.m18erptrdg.bean.wms.BarcodeResult;

import from.me.dm7.barcodescanner.core.CodeSquare;

public class BarcodeResultView extends View {

    /**
     * Results to overlay; null or empty draws only the image.
     */
    public BarcodeResult[] results;
    public Paint paint;
    /**
     * Image to show; updateMatrix recycles it once it has been scaled, so it holds no usable
     * pixels after the first sizing.
     */
    public Bitmap sourceBitmap;
    /**
     * Scaled copy that onDraw paints; nothing is drawn until it exists.
     */
    public Bitmap scaledBitmap;
    public Matrix matrix;
    /**
     * Fit factor, the smaller of the width and height ratios, e.g. a 2000x1000 image in a 1000x800
     * view gives min(0.5, 0.8) = 0.5.
     */
    public float scale;
    /**
     * Left edge of the scaled image in view coordinates; with the example above the copy is
     * 1000x500, so offsetX = 500 - 500 = 0 and offsetY = 400 - 250 = 150.
     */
    public float offsetX;
    public float offsetY;

    public BarcodeResultView(Context context) {
        super(context);
    }

    public BarcodeResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarcodeResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Centroid of a polygon, using the signed-area (shoelace) formula
    public PointF centroid(PointF[] pts) {
        Float A = 0.0F;
        Float cX = 0.0F;
        Float cY = 0.0F;

        // Walks each edge (pts[i-1], pts[i]), and i % length wraps the last edge back to pts[0] to
        // close the polygon.
        for(int i = 1; i <= pts.length; ++i) {
            float x = pts[i % pts.length].x;
            float y = pts[i % pts.length].y;
            float prevX = pts[i - 1].x;
            float prevY = pts[i - 1].y;
            // Half the cross product, the signed area of this edge's triangle with the origin; the
            // sign depends on winding but cancels in the final division.
            float f = (x * prevY - prevX * y) / (float)2;

            A += f;
            cX += f * (x + prevX) / (float)3;
            cY += f * (y + prevY) / (float)3;
        }

        // Unit square (0,0),(1,0),(1,1),(0,1) sums to A = -1, cX = -0.5, cY = -0.5, giving (0.5,
        // 0.5); collinear points give A = 0 and a NaN or infinite float result instead of an
        // exception.
        cX = cX / A;
        cY = cY / A;

        return new PointF(cX, cY);
    }

    // Scales the source bitmap to fit the view and centres it
    public final void updateMatrix() {
        // Skips work before a source is set.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            int width = getWidth();
            int height = getHeight();

            // onDraw needs both of these non-null whenever scaledBitmap is set, and this is the
            // only place they are created.
            matrix = new Matrix();
            paint = new Paint();
            paint.setAntiAlias(true);

            int sourceWidth = sourceBitmap.getWidth();
            int sourceHeight = sourceBitmap.getHeight();

            scale = Math.min(1.0f * width / sourceWidth, 1.0f * height / sourceHeight);
            // scaleBitmap recycles sourceBitmap, so later calls do nothing until a new source is
            // assigned.
            scaledBitmap = scaleBitmap(sourceBitmap, scale);

            int scaledWidth = scaledBitmap.getWidth();
            int scaledHeight = scaledBitmap.getHeight();

            PointF vCenter = new PointF(width / 2f, height /2f);
            PointF bCenter = new PointF(scaledWidth / 2f, scaledHeight / 2f);
            offsetX = vCenter.x - bCenter.x;
            offsetY = vCenter.y - bCenter.y;

            // A factor of 1 leaves the matrix as a pure translation, because the scaling is
            // already in scaledBitmap's pixels.
            matrix.postScale(1, 1, vCenter.x, vCenter.y);
            matrix.postTranslate(offsetX, offsetY);
        }
    }

    // Returns a scaled copy and recycles the original bitmap
    public final Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        } else {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            Matrix m = new Matrix();
            m.postScale(scale, scale);
            // filter false gives nearest-neighbour sampling, with no smoothing when shrinking.
            Bitmap retVal = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, false);

            // createBitmap can return the same object when the transform changes nothing (scale
            // 1), so the original is only recycled when a distinct copy came back.
            if (retVal != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            return retVal;
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Under CLEAR mode the colour is ignored and every pixel is wiped before redrawing.
        canvas.drawColor(getContext().getResources().getColor(android.R.color.transparent), PorterDuff.Mode.CLEAR);

        if(scaledBitmap != null) {
            canvas.drawBitmap(scaledBitmap, matrix, paint);

            if (results != null && results.length > 0) {
                // Corner fractions scale by the scaled image size, not the view size, e.g. x 0.25
                // on a 1000-wide image with offsetX 0 lands at 250.
                int width = scaledBitmap.getWidth();
                int height = scaledBitmap.getHeight();
                for (BarcodeResult result : results) {
                    Paint p1 = new Paint();
                    p1.setColor(result.getSquareColor());
                    Path path = new Path();
                    CodeSquare codeSquare = result.getCodeSquare();

                    // Code square points are relative to the bitmap size
                    PointF ptA = new PointF((codeSquare.getPointA().x * width) + offsetX, (codeSquare.getPointA().y * height) + offsetY);
                    PointF ptB = new PointF((codeSquare.getPointB().x * width) + offsetX, (codeSquare.getPointB().y * height) + offsetY);
                    PointF ptC = new PointF((codeSquare.getPointC().x * width) + offsetX, (codeSquare.getPointC().y * height) + offsetY);
                    PointF ptD = new PointF((codeSquare.getPointD().x * width) + offsetX, (codeSquare.getPointD().y * height) + offsetY);

                    path.moveTo(ptA.x, ptA.y);
                    path.lineTo(ptB.x, ptB.y);
                    path.lineTo(ptC.x, ptC.y);
                    path.lineTo(ptD.x, ptD.y);
                    path.close();

                    canvas.drawPath(path, p1);

                    final PointF centroid = centroid(new PointF[]{ptA, ptB, ptC, ptD});

                    TextPaint textPaint = new TextPaint();
                    textPaint.setColor(result.getTextColor());
                    textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.m18base_text_medium));
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float top = fontMetrics.top; float bottom = fontMetrics.bottom;
                    // Centres the text's top-to-bottom box on the centroid; top is negative, so
                    // top -30 and bottom 8 put the baseline at centroid.y + 15 - 4 = centroid.y +
                    // 11.
                    int baseLineY = (int) (centroid.y - top/2 - bottom/2);
                    int centreX = (int) centroid.x;
                    canvas.drawText(result.getItemNo(), centreX, baseLineY, textPaint);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After the first sizing the source is recycled, so a later size change keeps the old
        // scaled image and offsets.
        updateMatrix();
    }
}
