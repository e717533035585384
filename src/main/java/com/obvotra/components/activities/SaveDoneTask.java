/*
 * Finishes a save on the UI side: it logs a save event, hides the wait frame and shows a saved
 * toast when that frame exists, and plays the saved file in the video view.
 */
package com.obvotra.components.activities;

import android.view.View;
import android.widget.Toast;

import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;

class SaveDoneTask implements Runnable {
    final DoneVideoActivity activity;

    SaveDoneTask(DoneVideoActivity doneVideoActivity) {
        activity = doneVideoActivity;
    }

    public void run() {
        com.obvotra.components.util.Analytics.sendEvent("video", "save", activity.sourceName);
        if (activity.findViewById(ResourceIds.wait_frame) != null) {
            activity.findViewById(ResourceIds.wait_frame).setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(StringResources.video_saved), Toast.LENGTH_SHORT).show();
        }

        if (activity.videoView != null) {
            // VideoDownloadTask sets outputPath and outputFolder, so together they name the file
            // it wrote.
            activity.videoView.setVideoPath(activity.outputPath + "/" + activity.outputFolder);
            activity.videoView.start();
        }
    }
}
