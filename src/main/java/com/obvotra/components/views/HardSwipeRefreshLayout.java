/*
 * Wraps SwipeRefreshLayout so that horizontal drags are not taken as pull-to-refresh gestures.
 * Each down event records its x position and clears the flag. Once a move strays horizontally
 * beyond the slop, the layout declines interception for the rest of that gesture. Otherwise the
 * parent class decides.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvotra.components.util.Utils;

public class HardSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private int slop;
    private boolean slopTriggered;

    public HardSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Threshold in pixels from Utils.dpToPx(context, 5).
        slop = Utils.dpToPx(context, 5);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                // Cleared so that each new gesture may refresh again.
                slopTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                // With slop 10, a down at x 100 and a move to 111 give a diff of 11, so
                // interception is declined.
                float diff = Math.abs(x - downX);
                Utils.logDebug("HardSwipeRefreshLayout", "Diff "+Math.abs(x - downX)+" slop "+slop );
                // A horizontal move past the slop is left to the children until the next down event
                if (slopTriggered || diff > slop) {
                    Utils.logDebug("HardSwipeRefreshLayout", "Slop!!!! declined:"+slopTriggered+" diff:("+diff+" >? "+slop+")");
                    slopTriggered=true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
