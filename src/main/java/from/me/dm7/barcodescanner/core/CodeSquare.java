package from.me.dm7.barcodescanner.core;

import android.graphics.PointF;

/**
 * The four corners of a decoded code in the preview, each as a fraction of the preview's width and
 * height (0..1), going round from A to D.
 */
public class CodeSquare {
    private final PointF pointA;
    private final PointF pointB;
    private final PointF pointC;
    private final PointF pointD;

    public CodeSquare(PointF pointA, PointF pointB, PointF pointC, PointF pointD) {
        this.pointA = pointA;
        this.pointB = pointB;
        this.pointC = pointC;
        this.pointD = pointD;
    }

    public PointF getPointA() {
        return pointA;
    }

    public PointF getPointB() {
        return pointB;
    }

    public PointF getPointC() {
        return pointC;
    }

    public PointF getPointD() {
        return pointD;
    }
}
