/*
 * Switches the done-video screen into its error state. For local creations the OpenGL view is
 * removed; then the title becomes the error text, the share and save buttons appear, the progress
 * bar is reset to 0 and hidden, the menu is rebuilt and both video curtains are shown.
 */
package com.obvotra.components.activities;

import android.view.View;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;

class ProgressUiUpdate implements Runnable {
    final UiRunnable owner;

    ProgressUiUpdate(UiRunnable uiRunnable) {
        owner = uiRunnable;
    }


    public void run() {
        if (owner.activity.localCreation) {
            owner.activity.removeOpenGlView();
        }

        owner.activity.getSupportActionBar().setTitle(StringResources.error_short);
        owner.activity.getShareButton().setVisibility(View.VISIBLE);
        owner.activity.getSaveButton().setVisibility(View.VISIBLE);

        owner.activity.getProgressBar().setProgress(0);
        owner.activity.getProgressBar().setVisibility(View.GONE);

        owner.activity.setupMenu();

        owner.activity.findViewById(ResourceIds.video_curtain).setVisibility(View.VISIBLE);
        owner.activity.findViewById(ResourceIds.video_curtain2).setVisibility(View.VISIBLE);
    }
}
