package com.obvotra.components.activities;

import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface;

/****************************************
 * Runnable to start the video-rendering process
 **********************/
class StartProcessRunnable implements Runnable {
    final DoneVideoActivity activity;
    final boolean flag;

    StartProcessRunnable(DoneVideoActivity activity, boolean flag){
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        boolean saveGallery = false;
        Utils.logDebug("DoneVideoActivity", "startRunnable onCreateProcess");

        if (!activity.localCreation) {

            if (ProgressBackgroundThread.getInstance() == null || ProgressBackgroundThread.isIdle()) {

                if (activity.uploadUrl != null) {

                    Utils.logDebug("DoneVideoActivity", "video_url: " + activity.uploadUrl);
                    String outputPath = activity.buildOutputPath(activity.uploadUrl);
                    saveGallery=activity.saveToGallery(activity, activity.uploadUrl, outputPath);

                } else
                    saveGallery=activity.saveToGallery(activity, null, null);

                // A failed gallery save sets ERROR and reports it instead of starting.
                if (saveGallery) {
                    ProgressBackgroundThread.status=ProgressBackgroundInterface.Status.INITIALIZED;
                    activity.onStartProcess();
                } else {
                    ProgressBackgroundThread.status=ProgressBackgroundInterface.Status.ERROR;
                    activity.onError(-1,null);
                }

            }
        } else {
            // Local creation skips the server and finishes at once, using the flag.
            ProgressBackgroundThread.status = ProgressBackgroundInterface.Status.NULL;
            activity.setFinished(flag);
        }
    }
}
