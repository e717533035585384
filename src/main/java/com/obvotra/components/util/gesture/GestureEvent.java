package com.obvotra.components.util.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drag detector: follows the focus point (the average of the fingers) and reports each move to
 * the listener, which reads the step from getDelta. A finger going down restarts from the new
 * focus and a finger going up stops the drag until the next move, so the focus jump is not
 * reported as a move.
 */
public class GestureEvent {
    private final GestureListener listener;
    private final PointF delta = new PointF();
    private PointF lastFocus;

    public GestureEvent(Context context, GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_MOVE) {
            lastFocus = null;
            return true;
        }
        float x = 0, y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        PointF focus = new PointF(x / count, y / count);
        boolean handled = true;
        if (action == MotionEvent.ACTION_MOVE && lastFocus != null) {
            delta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
            handled = listener.onMove(this);
        }
        lastFocus = focus;
        return handled;
    }

    public PointF getDelta() {
        return delta;
    }
}
