/*
 * Begins a job for the video screen. For server renders it acts only when no thread is registered
 * or the shared status is idle. It saves to the gallery, using the upload URL and an output path
 * built from it when there is one. It then marks INITIALIZED and starts the process, or marks
 * ERROR and reports error -1 when saving fails. Local renders reset the status to NULL and set up
 * OpenGL with the remake flag.
 */
package com.obvotra.components.activities;

import com.obvotra.components.util.Utils;

import io.zentevan.opengl.ProgressBackgroundInterface;

/****************************************
 * Runnable to start the video-rendering process
 **********************/
class StartProcessRunnable implements Runnable {
    final DoneVideoActivity activity;
    final boolean remake;

    StartProcessRunnable(DoneVideoActivity activity, boolean remake){
        this.activity = activity;
        this.remake = remake;
    }

    @Override
    public void run() {
        boolean saveGallery = false;
        Utils.logDebug("DoneVideoActivity", "startRunnable onCreateProcess");

        if (!activity.localCreation) {

            // With a registered job in any state other than NULL, FINISH or CANCEL, ERROR
            // included, this run does nothing.
            if (ProgressBackgroundThread.getInstance() == null || ProgressBackgroundThread.isIdle()) {

                if (activity.uploadUrl != null) {

                    Utils.logDebug("DoneVideoActivity", "video_url: " + activity.uploadUrl);
                    String outputPath = activity.buildOutputPath(activity.uploadUrl);
                    saveGallery=activity.saveToGallery(activity, activity.uploadUrl, outputPath);

                } else
                    saveGallery=activity.saveToGallery(activity, null, null);

                if (saveGallery) {
                    ProgressBackgroundThread.status=ProgressBackgroundInterface.Status.INITIALIZED;
                    activity.onStartProcess();
                } else {
                    ProgressBackgroundThread.status=ProgressBackgroundInterface.Status.ERROR;
                    activity.onError(-1,null);
                }

            }
        } else {
            // Local creation skips the server and prepares the OpenGL rendering here.
            ProgressBackgroundThread.status = ProgressBackgroundInterface.Status.NULL;
            activity.initOpenglVariables(remake);
        }
    }
}
