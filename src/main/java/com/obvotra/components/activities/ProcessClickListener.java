/*
 * Restarts processing when the process button is pressed. It hides the share and save buttons. For
 * server renders it first checks connectivity and kills any registered thread. It then shows the
 * processing title and progress bar and starts the activity's process as a remake.
 */
package com.obvotra.components.activities;

import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.InternetUtils;

class ProcessClickListener implements View.OnClickListener {
    final DoneVideoActivity activity;

    ProcessClickListener(DoneVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getShareButton().setVisibility(View.GONE);
        activity.getSaveButton().setVisibility(View.GONE);

        if (!activity.localCreation) {

            if (!InternetUtils.isOnline(activity)) {
                InternetUtils.showNoInternetDialog(activity);
                // The method returns after the error handler, so no processing is set up while
                // offline.
                activity.errorRunnable.run();
                return;
            }

            ProgressBackgroundThread thread = ProgressBackgroundThread.getInstance();
            if (thread != null) {

                // Only a thread URL containing "photomontager" is copied into uploadUrl before the
                // thread is killed; otherwise uploadUrl keeps its previous value.
                if (isPhotomontager(thread.videoUrl)) {
                    activity.uploadUrl = new String(thread.videoUrl);
                }
                thread.kill();
            }
        }

        activity
            .getSupportActionBar()
            .setTitle(StringResources.processing);

        activity.initViews();

        activity.getProgressBar().setVisibility(View.VISIBLE);

        activity.onCreateProcess(true);
    }

    private boolean isPhotomontager(String video) {
        boolean result = false;
        if ((video != null) && (video.contains("photomontager"))) {
            result = true;
        }
        return result;
    }

}
