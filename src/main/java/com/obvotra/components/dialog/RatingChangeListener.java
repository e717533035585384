/*
 * Keeps AppRater's rating and the dialog's first button in step with the star bar.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final AppRater rater;
    final CustomDialog dialog;
    final Activity activity;

    RatingChangeListener(AppRater appRater, CustomDialog customDialog, Activity ownerActivity) {
        rater = appRater;
        dialog = customDialog;
        activity = ownerActivity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Utils.logDebug("AppRater", "Rating " + rating);
        // The rating is stored before the button changes, so a later click reads the new value.
        rater.setRating(rating);
        // Zero stars hide the button, 1 to 3 offer feedback and 4 or 5 the store, so 3.0 shows the
        // feedback text. fromUser is ignored, so changes made in code update the button too.
        if (rating == 0.0F) {
            dialog.firstButton.setVisibility(View.GONE);
        } else if (rating <= 3.0F) {
            dialog.firstButton.setVisibility(View.VISIBLE);
            dialog.firstButton.setText(activity.getString(StringResources.send_issues_and_suggestions));
        } else {
            dialog.firstButton.setVisibility(View.VISIBLE);
            dialog.firstButton.setText(activity.getString(StringResources.send_stars_to_google_play));
        }
    }
}
