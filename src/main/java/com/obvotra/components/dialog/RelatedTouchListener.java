/*
 * Requests the next page of a RelatedDialog's grid when a touch starts while the grid shows its
 * last items and the adapter is idle.
 */
package com.obvotra.components.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.util.Utils;

class RelatedTouchListener implements View.OnTouchListener {
    final RelatedDialog owner;

    RelatedTouchListener(RelatedDialog relatedDialog) {
        owner = relatedDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (owner.adapter != null) {
                    // Only ACTION_DOWN is checked, so one gesture triggers at most one request.
                    int count = owner.adapter.getCount();
                    if (owner.isNearEnd(count)) {
                        Utils.logDebug("RelatedDialog", "last page visible AdapterCount: " + owner.gridView.getCount());
                        Utils.logDebug("RelatedDialog", "last page end: " + owner.adapter.isLoading());
                        if (!owner.adapter.isLoading()) {
                            owner.loadContent();

                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the grid still scrolls and delivers item
        // clicks.
        return false;
    }
}
