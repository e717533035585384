/*
 * Touch listener that drives panning and clicks for a TouchImageView, which it holds only weakly.
 * While movement is enabled, each event first goes to the view's scale detector. A down then sets
 * mode 1 and records the start point, moves in mode 1 translate the image matrix, and an up ends
 * the gesture. Because a pinch switches mode to 2, moves are ignored until the next down. After
 * each handled event the matrix is applied and the view redrawn.
 */
package com.obvotra.components.views;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

class TouchImageTouchListener implements View.OnTouchListener {

    private WeakReference viewRef;

    public TouchImageTouchListener(TouchImageView touchImageView) {
        viewRef = new WeakReference(touchImageView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent rawEvent) {

        TouchImageView view = (TouchImageView)viewRef.get();
        if (view.movementEnabled) {
            view.scaleDetector.onTouchEvent(rawEvent);
            PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

            switch (rawEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.lastPoint.set(curr);
                    view.startPoint.set(view.lastPoint);
                    view.mode = 1;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (view.mode == 1) {
                        float deltaX = curr.x - view.lastPoint.x;
                        float deltaY = curr.y - view.lastPoint.y;
                        // Each axis delta goes through getFixDragTrans with the view size and the
                        // image's displayed size at the current scale; keepInBounds then adjusts
                        // the translated matrix.
                        float fixTransX = view.getFixDragTrans(deltaX, view.viewWidth, view.imageDisplayWidth * view.saveScale);
                        float fixTransY = view.getFixDragTrans(deltaY, view.viewHeight, view.imageDisplayHeight * view.saveScale);
                        view.matrix.postTranslate(fixTransX, fixTransY);
                        view.keepInBounds();
                        // lastPoint advances on each move, so the next delta measures only the
                        // newest step.
                        view.lastPoint.set(curr.x, curr.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    view.mode = 0;
                    int xDiff = (int) Math.abs(curr.x - view.startPoint.x);
                    int yDiff = (int) Math.abs(curr.y - view.startPoint.y);
                    // Movement under 3 px in both directions from the down point counts as a
                    // click (mode 3, which click listeners read).
                    if (xDiff < 3 && yDiff < 3) {
                        view.mode = 3;
                        view.performClick();
                    }
                    break;

                // Lifting one finger of a multi-touch ends the drag, so the remaining finger does
                // not pan until a new down.
                case MotionEvent.ACTION_POINTER_UP:
                    view.mode = 0;
                    break;
            }

            view.setImageMatrix(view.matrix);
            view.invalidate();
        }
        // Returns true for every event, even when movement is disabled, so the event is consumed
        // and the view keeps receiving the rest of the gesture.
        return true;
    }
}
