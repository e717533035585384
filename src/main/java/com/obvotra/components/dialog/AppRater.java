/*
 * Keeps a launch counter in the default shared preferences and, from prompt, decides whether to
 * show a rating dialog built on CustomDialog. recordLaunch only increments the count, while prompt
 * reads it, stores the first-prompt time and applies the launch and age thresholds. buildDialog
 * assembles a description, a five-star bar and three buttons. The button actions read back this
 * object's rating and name, and the editor created in prompt is shared with the No thanks action.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.AppUtils;
import com.obvotra.components.util.Utils;

/*
 ********************************************************************************
 * --------------- APP RATER --------------
 * Counts app launches and, after enough launches and days, asks the user
 * to rate the app or to send feedback.
 ********************************************************************************
 */

public class AppRater {

    /**
     * prompt replaces this on every call, so buildDialog called without a prior prompt shows this
     * value in its texts.
     */
    private String title = "TEST_TITLE";
    private String name = "TEST_NAME";
    /**
     * Whole-star rating last reported by the bar, and 0 until the user picks one. It selects the
     * first button's text and the path taken by RateActionRunnable.
     */
    int rating;


    /**
     * Adds one to the stored launch_count and commits at once, so 19 becomes 20, and a missing key
     * counts as 0. prompt never increments, so this must run on each launch for the thresholds to
     * advance.
     */
    public static void recordLaunch(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        long launchCount = 1L + preferences.getLong("launch_count", 0L);
        Utils.logInfo("apprate", "launch count " + launchCount);
        editor.putLong("launch_count", launchCount);
        editor.commit();
    }


    public void prompt(Activity activity, String title, String name) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        this.title = title;
        this.name = name;
        SharedPreferences.Editor editor = settings.edit();
        long launchCount = settings.getLong("launch_count", 0L);
        // This check runs before the dont_show_again flag is read, so the hundredth counted launch
        // shows the dialog whatever that flag holds.
        if (launchCount == 100L) {
            buildDialog(activity, editor).show();
        }
        if (!settings.getBoolean("dont_show_again", false)) {
            // The time of the first prompt call with the flag unset is stored as the first launch,
            // so the ten-day window counts from there.
            Long firstLaunch = Long.valueOf(settings.getLong("date_firstlaunch", 0L));
            if (firstLaunch.longValue() == 0L) {
                firstLaunch = Long.valueOf(System.currentTimeMillis());
                editor.putLong("date_firstlaunch", firstLaunch.longValue());
            }
            // at least 20 launches and 10 days since the first launch
            if ((launchCount >= 20L) && (launchCount != 100L) && (System.currentTimeMillis() >= 864000000L + firstLaunch.longValue())) {
                // With launchCount 25 and a first launch 11 days ago, 11 × 86,400,000 ms passes
                // the 864,000,000 ms limit and the dialog appears. Launch 100 is excluded so it
                // gets one dialog, not two.
                buildDialog(activity, editor).show();
            }
            // Commits the first-launch time; the same editor is later used by the No thanks action
            // to commit dont_show_again.
            editor.commit();
        }
    }


    public CustomDialog buildDialog(final Activity activity, final SharedPreferences.Editor editor) {
        String dialogTitle = activity.getString(StringResources.rate_verb) + " " + this.title + "!";
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        linearLayout.setGravity(Gravity.CENTER);
        TextView description = new TextView(activity);
        description.setText(activity.getString(StringResources.rate1) + " " + this.title + " " + activity.getString(StringResources.rate2));
        description.setPadding(4, 0, 4, 10);
        linearLayout.addView(description);
        String firstButtonText;
        // Ratings 0 to 3 lead to feedback and 4 or 5 to the store; RatingChangeListener repeats
        // this choice when the stars change.
        if (this.rating <= 3) {
            firstButtonText = activity.getString(StringResources.send_issues_and_suggestions);
        } else {
            firstButtonText = activity.getString(StringResources.send_stars_to_google_play);
        }
        String secondButtonText = activity.getString(StringResources.remind_later);
        String thirdButtonText = activity.getString(StringResources.no_thanks);

        final CustomDialog dialog = new CustomDialog(activity, dialogTitle, linearLayout, firstButtonText, secondButtonText, thirdButtonText, 1, null, 0);


        // The bar is added after the dialog exists because its listener needs the dialog to update
        // the first button.
        linearLayout.addView(buildRatingBar(activity, dialog));


        if (dialog != null) {
            dialog.dismiss();
        }


        wireButtons(activity, dialog, editor);

        return dialog;
    }


    private AppCompatRatingBar buildRatingBar(final Activity activity, final CustomDialog dialog) {
        AppCompatRatingBar ratingBar = new AppCompatRatingBar(activity);
        ratingBar.setProgress(0);
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);
        // A step of one keeps reported ratings whole, so the int cast in setRating drops nothing.
        ratingBar.setStepSize(1);
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, dialog, activity));

        return ratingBar;
    }


    private void wireButtons(final Activity activity, final CustomDialog dialog, final SharedPreferences.Editor editor) {

        RateActionRunnable rateAction = new RateActionRunnable(this, activity, dialog);
        RateLaterRunnable rateLater = new RateLaterRunnable(this, dialog);
        NoThanksRunnable noThanks = new NoThanksRunnable(this, editor, dialog);

        dialog.showFirstButton(rateAction);

        // With no star chosen only Remind later and No thanks show, until RatingChangeListener
        // makes this button visible.
        if (this.rating == 0) {
            dialog.firstButton.setVisibility(View.GONE);
        }

        dialog.showSecondButton(rateLater);
        dialog.showThirdButton(noThanks);
    }


    protected void setRating(float value) {
        rating = ((int) value);
    }


    protected void openMarket(Activity activity) {
        // The package name given to prompt is appended directly to the store URL prefix.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.marketUrl + name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Once committed, later prompt calls skip the threshold check; a null editor stores nothing.
     */
    protected void suppressFuture(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.putBoolean("dont_show_again", true);
            editor.commit();
        }
    }
}
