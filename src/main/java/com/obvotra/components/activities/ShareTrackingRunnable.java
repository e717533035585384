/*
 * Sends a share analytics event with the video's source name and hides the wait overlay when the
 * current layout contains one.
 */
package com.obvotra.components.activities;

import android.view.View;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.util.Analytics;

class ShareTrackingRunnable implements Runnable {
    final DoneVideoActivity activity;

    ShareTrackingRunnable(DoneVideoActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Analytics.sendEvent("video","share",activity.sourceName);
        if (activity.findViewById(ResourceIds.wait_frame) != null)
            activity.findViewById(ResourceIds.wait_frame).setVisibility(View.GONE);
    }
}
