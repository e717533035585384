/*
 * Feeds every grid touch to the fragment's pinch detector. On finger down it loads the next
 * adapter page when the last item is visible and the adapter is not exhausted, then resets the
 * pinch state.
 */
package com.obvotra.pixanimator;

import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.util.Utils;

class ChoosePhotoTouchListener implements View.OnTouchListener {

    final ChoosePhotoFragment fragment;

    ChoosePhotoTouchListener(ChoosePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int action = event.getAction();

        fragment.scaleDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // loads the next page once the last item is visible
                if (fragment.adapter != null && !fragment.adapter.isExhausted() && fragment.isLastPositionVisible(
                        fragment.adapter.getCount())) {
                    Utils.logDebug("FragmentChoosePhoto", "last page visible AdapterCount: "
                            + fragment.gridView.getCount());
                    fragment.adapter.loadNextPage();
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.scale = (float) 1.0;
                fragment.isScaling = false;

                break;
            }
        }
        // Returning false leaves the event to the grid, so scrolling and item clicks still reach
        // it.
        return false;
    }
}
