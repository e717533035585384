/*
 * Action for the rating dialog's first button, chosen by the rating that AppRater holds at click
 * time.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.content.Context;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppUtils;
import com.obvotra.components.util.Utils;

class RateActionRunnable implements Runnable {

    final AppRater rater;
    final Activity activity;
    final CustomDialog dialog;

    RateActionRunnable(AppRater appRater, Activity ownerActivity, CustomDialog customDialog) {
        rater = appRater;
        activity = ownerActivity;
        dialog = customDialog;
    }

    public void run() {
        // Ratings 0 to 3 open the feedback sender, though the button is hidden at 0, so this
        // covers 1 to 3 stars. Ratings 4 and 5 go to the store page through openMarket.
        if (rater.rating <= 3) {
            Utils.logDebug("AppRater", "Opening critics and suggestions");
            AppUtils.sendFeedback((Context) activity, activity.getString(StringResources.feedback),
                    activity.getString(StringResources.app_name), activity.getString(StringResources.send_feedback));
            // Both paths close the dialog after starting the next screen, and neither stores
            // dont_show_again.
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            Utils.logDebug("AppRater", "Opening market");
            rater.openMarket(activity);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
