/*
 * Handles the cancel button of the video screen. For server renders it kills any registered
 * background thread and closes the screen. For local renders it uses the activity's normal back
 * behavior.
 */
package com.obvotra.components.activities;

import android.view.View;

/*****************************
 * Listener class that cancels the rendering process
 ************************/
class CancelClickListener implements View.OnClickListener {
    final DoneVideoActivity activity;

    CancelClickListener(DoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.localCreation) {
            ProgressBackgroundThread thread = ProgressBackgroundThread.getInstance();
            if (thread != null)
                thread.kill();
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
