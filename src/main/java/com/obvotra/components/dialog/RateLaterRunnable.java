/*
 * Action for Remind later that only closes the dialog and stores nothing, so the next prompt that
 * meets the thresholds shows it again.
 */
package com.obvotra.components.dialog;

class RateLaterRunnable implements Runnable {

    final AppRater rater;
    final CustomDialog dialog;

    RateLaterRunnable(AppRater appRater, CustomDialog customDialog) {
        rater = appRater;
        dialog = customDialog;
    }

    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
