/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureCallback.
 * onTouchEvent first feeds each event to a ScaleGestureDetector, whose listener reports the scale
 * factor together with how far the focus point moved. It then runs the drag state machine in
 * handleMotionEvent. That state machine keeps the last position, the active pointer and a
 * VelocityTracker across events: a drag starts once movement from the last position exceeds the
 * touch slop, and releasing while dragging fast enough triggers a fling. Events have to arrive in
 * stream order starting with ACTION_DOWN, because the state set there is used by the later cases.
 */
package com.zaldator.m18mobile;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchScaleHandler {

    /**
     * Receives every onScale, onDrag and onFling callback.
     */
    public GestureCallback listener;

    public final ScaleGestureDetector scaleDetector;

    /**
     * Both values come from the device's ViewConfiguration and are scaled to its density, so the
     * thresholds stay the same in physical size across screens.
     */
    public final float touchSlop;
    public final float minFlingVelocity;

    public float lastX = 0;
    public float lastY = 0;
    /**
     * The pointer id is kept because a pointer's index can shift between events;
     * activePointerIndex is recomputed from this id at the end of each handled event.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public int activePointerIndex = 0;
    public VelocityTracker velocityTracker;
    public boolean isDragging;

    /**
     * findPointerIndex returns -1 when the active pointer is not in the event, and getX then
     * throws. In that case the position of the first pointer is used instead.
     */
    public final float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    public final float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public TouchScaleHandler(Context context, GestureCallback listener) {

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener mScaleDetectListener = new ScaleGestureDetector.OnScaleGestureListener() {

            private float lastFocusX;
            private float lastFocusY = 0;

            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor();
                // A NaN or infinite factor is dropped without telling the listener, and returning
                // false leaves the detector's previous span as the baseline.
                if (Float.isNaN(scale) || Float.isInfinite(scale))
                    return false;

                if (scale >= 0) {

                    // The last two arguments are the focus shift since the previous scale event,
                    // so the listener can pan while zooming.
                    TouchScaleHandler.this.listener.onScale(scale,
                            detector.getFocusX(),
                            detector.getFocusY(),
                            detector.getFocusX() - lastFocusX,
                            detector.getFocusY() - lastFocusY
                    );
                    lastFocusX = detector.getFocusX();
                    lastFocusY = detector.getFocusY();
                }
                return true;
            }

            // The focus is seeded here, so the first onScale reports a shift of zero instead of a
            // shift from a stale or initial point.
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        };

        scaleDetector = new ScaleGestureDetector(context, mScaleDetectListener);
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * The scale detector sees each event before the drag logic, so isScaling is already up to
     * date. An IllegalArgumentException from either step is swallowed and the event is still
     * reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            scaleDetector.onTouchEvent(ev);
            return handleMotionEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    public final boolean handleMotionEvent(MotionEvent event) {

        // Masking removes the pointer index bits, so secondary-pointer actions still match
        // ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Remember where we started (for dragging)
                activePointerId = event.getPointerId(0);

                // A tracker is obtained at every down, and the UP and CANCEL cases recycle it and
                // set it to null.
                this.velocityTracker = VelocityTracker.obtain();
                if (null != this.velocityTracker) {
                    this.velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX, dy = y - lastY;

                // Until dragging starts, lastX and lastY stay at the down point, so the distance
                // is measured from where the touch began. For example, dx 3 and dy 4 give 5, which
                // is not a drag when the slop is 8.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // Once dragging, each move reports only the change since the previous move,
                    // because the last position is updated right after.
                    listener.onDrag(dx, dy);
                    // Remember this touch position for the next move event
                    lastX = x;
                    lastY = y;

                    // Movements are only added after the drag begins, so the fling velocity
                    // ignores movement within the slop.
                    if (null != this.velocityTracker) {
                        this.velocityTracker.addMovement(event);
                    }
                }

                break;

            case MotionEvent.ACTION_UP:

                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (isDragging) {
                    if (null != this.velocityTracker) {

                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        this.velocityTracker.addMovement(event);
                        // An argument of 1000 gives velocities in pixels per second, the same unit
                        // as minFlingVelocity.
                        this.velocityTracker.computeCurrentVelocity(1000);

                        final float vX = this.velocityTracker.getXVelocity(), vY = this.velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                            // The velocities are negated before being passed, so the listener
                            // receives the opposite direction of the finger's motion.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // The tracker is recycled on every up, whether or not a drag or fling happened.
                if (null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Recycle Velocity Tracker
                if (null != this.velocityTracker) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:

                // The leaving pointer's id is found from the action's index bits through
                // PointerUtils.
                final int pointerIndex = PointerUtils.getPointerIndex(event
                        .getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // The other of the first two pointers becomes active, and its position becomes
                    // the new base, so the next drag delta does not jump.
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // The index is refreshed after every event. With no active pointer, id 0 is looked up
        // instead, and a missing id gives -1, which makes getActiveX fall back to the first
        // pointer.
        activePointerIndex = event.findPointerIndex(
                activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
        return true;
    }
}
