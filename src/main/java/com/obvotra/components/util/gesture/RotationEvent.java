package com.obvotra.components.util.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger rotation detector: follows the angle of the line between the first two fingers and
 * reports each change to the listener. getRotationDelta is the previous angle minus the current
 * one, in degrees, so turning the fingers clockwise gives a negative delta.
 */
public class RotationEvent {
    private final RotationListener listener;
    private float lastAngle = Float.NaN;
    private float rotationDelta;

    public RotationEvent(Context context, RotationListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_POINTER_DOWN)) {
            lastAngle = Float.NaN;
            return true;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        boolean handled = true;
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
            rotationDelta = lastAngle - angle;
            // The angle wraps at ±180; the shorter way round is the real turn.
            if (rotationDelta > 180) rotationDelta -= 360;
            else if (rotationDelta < -180) rotationDelta += 360;
            handled = listener.onRotate(this);
        }
        lastAngle = angle;
        return handled;
    }

    public float getRotationDelta() {
        return rotationDelta;
    }
}
