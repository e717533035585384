package com.obvotra.components.grid;

import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.util.Utils;

/**
 * Handles raw touches on the grid. Each event goes to the pinch detector, and a new touch starts
 * paging when the user is near the end and resets the pinch state.
 */
class TouchPagingListener implements View.OnTouchListener {
    final LazyMenuAbs fragment;

    TouchPagingListener(LazyMenuAbs lazyMenuAbs) {
        this.fragment = lazyMenuAbs;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // When the scale detector reports that it consumed the event, the swipe-refresh layout is
        // told not to intercept it. A pinch is therefore not taken as pull-to-refresh.
        fragment.swipeRefreshLayout.requestDisallowInterceptTouchEvent(fragment.scaleDetector.onTouchEvent(event));
        switch (action) {
            // 0 is MotionEvent.ACTION_DOWN, the start of a new gesture.
            case 0:
                if (fragment.adapter != null && fragment.isNearEnd(fragment.adapter.getCount())) {
                    Utils.logDebug("LazyMenuAbs", "last page visible AdapterCount: " + fragment.gridView.getCount());
                    Utils.logDebug("LazyMenuAbs", "last page end: " + fragment.adapter.hasReachedEnd());
                    // When no more pages exist, only the spinner is stopped. Otherwise the next
                    // page is requested.
                    if (fragment.adapter.hasReachedEnd()) {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        fragment.bringMore();
                    }
                }
                // The reset here starts every gesture at scale 1 with no size step taken. This
                // lets ScaleListener fire once per pinch.
                fragment.zoomScale = 1.0f;
                fragment.scaleTriggered = false;
                break;
        }
        // Returning false lets the grid still receive the touch for scrolling and clicks.
        return false;
    }
}
