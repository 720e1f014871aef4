package com.zaldator.m18mobile;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * Draws shadow corners and edges with gradients of a single shadow color.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowPainter {

  /**
   * Scratch arrays shared by every instance and overwritten on each draw call. Their colors must
   * be filled just before each shader is built.
   */
  public static final int[] linearColors = new int[3];
  public static final float[] linearPositions = new float[3];
  public static final int[] radialColors = new int[4];
  public static final float[] radialPositions = new float[4];
  @NonNull
  public final Paint cornerPaint;
  @NonNull
  public final Paint centerPaint;
  @NonNull
  public final Paint edgePaint;
  // Sector of the corner that is clipped out when the sweep angle is not negative.
  public final Path shadowPath = new Path();
  public int innerColor;
  public int middleColor;
  public int outerColor;

  public ShadowPainter() {
    this(Color.BLACK);
  }

  /**
   * setShadowColor runs first because centerPaint takes innerColor. Later color changes do not
   * reach centerPaint. edgePaint copies cornerPaint's dither and fill settings.
   */
  public ShadowPainter(int shadowColor) {
    setShadowColor(shadowColor);

    cornerPaint = new Paint(Paint.DITHER_FLAG);
    cornerPaint.setStyle(Paint.Style.FILL);

    centerPaint = new Paint();
    centerPaint.setColor(innerColor);

    edgePaint = new Paint(cornerPaint);
  }

  /**
   * Draws a corner portion (arc) of a shadow.
   *
   * @param canvas    to draw a shape
   * @param matrix    transform to shadow location
   * @param bounds    shadow locations relative to the input region
   * @param size      shadow size in pixels
   * @param angle     start angle of the arc
   * @param endAngle  sweep angle of the arc
   */
  public void drawCornerShadow(
      @NonNull Canvas canvas,
      @Nullable Matrix matrix,
      @NonNull RectF bounds,
      int size,
      float angle,
      float endAngle) {
    // A negative sweep draws the gradient inward from transparent to the inner color. Otherwise
    // the sector inside the original bounds is clipped out. The bounds then grow by size so the
    // gradient fades outward.
    boolean isConvex = endAngle < 0;
    Path shadowPath = this.shadowPath;
    if (isConvex) {
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = outerColor;
      radialColors[2] = middleColor;
      radialColors[3] = innerColor;
    } else {
      shadowPath.rewind();
      shadowPath.moveTo(bounds.centerX(), bounds.centerY());
      shadowPath.arcTo(bounds, angle, endAngle);
      shadowPath.close();

      // This changes the caller's RectF.
      bounds.inset(-size, -size);
      radialColors[0] = Color.TRANSPARENT;
      radialColors[1] = innerColor;
      radialColors[2] = middleColor;
      radialColors[3] = outerColor;
    }

    // The gradient covers only the outer size pixels of the radius. For example, size 10 and width
    // 60 give radiusScale 1 - 10/30 ≈ 0.667. The positions become 0, 0.667, 0.833 and 1.
    float radiusScale = 1f - size / (bounds.width() / 2f);
    float remainingPositionScale = (1 - radiusScale) / 2;
    radialPositions[1] = radiusScale;
    radialPositions[2] = radiusScale + remainingPositionScale;

    cornerPaint.setShader(
        new RadialGradient(
            bounds.centerX(),
            bounds.centerY(),
            bounds.width() / 2,
            radialColors,
            radialPositions,
            Shader.TileMode.CLAMP));
    canvas.save();
    canvas.concat(matrix);
    if (!isConvex) {
      canvas.clipPath(shadowPath, Region.Op.DIFFERENCE);
    }
    canvas.drawArc(bounds, angle, endAngle, true, cornerPaint);
    canvas.restore();
  }

  /**
   * Draw an edge (a simple rectangle) which is used with corners to make a shadow.
   *
   * @param canvas   to draw a shape
   * @param matrix   transform to shadow location
   * @param bounds   shadow locations relative to the input region
   * @param size     shadow size in pixels
   */
  public void drawEdgeShadow(
      @NonNull Canvas canvas, @Nullable Matrix matrix,
      @NonNull RectF bounds, int size) {
    // Grows the rect upward by size while keeping the bottom, and changes the caller's RectF. For
    // example, top 0, bottom 10 and size 4 become top -4, bottom 10.
    bounds.bottom += size;
    bounds.offset(0, -size);

    linearColors[0] = outerColor;
    linearColors[1] = middleColor;
    linearColors[2] = innerColor;

    edgePaint.setShader(
        new LinearGradient(
            bounds.left,
            bounds.top,
            bounds.left,
            bounds.bottom,
            linearColors,
            linearPositions,
            Shader.TileMode.CLAMP));

    canvas.save();
    canvas.concat(matrix);
    canvas.drawRect(bounds, edgePaint);
    canvas.restore();
  }

  @NonNull
  public Paint getCenterPaint() {
    return centerPaint;
  }

  /**
   * Alpha values are out of 255. Black gives inner 0x44000000, middle 0x14000000 and a fully
   * transparent outer color.
   */
  public void setShadowColor(int shadowColor) {
    innerColor = ColorUtils.setAlphaComponent(shadowColor, 68);
    middleColor = ColorUtils.setAlphaComponent(shadowColor, 20);
    outerColor = ColorUtils.setAlphaComponent(shadowColor, 0);
  }

  static {
    linearPositions[0] = 0f;
    linearPositions[1] = .5f;
    linearPositions[2] = 1f;

    radialPositions[0] = 0f;
    radialPositions[1] = 0f;
    radialPositions[2] = .5f;
    radialPositions[3] = 1f;
  }
}
