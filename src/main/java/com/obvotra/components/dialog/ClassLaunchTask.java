/*
 * Runnable for the unlock dialog's first button: starts the given activity class, then dismisses
 * the dialog.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.content.Intent;

import com.obvotra.components.util.Utils;

/**
 * Task launching an activity for in-app purchase
 */
final class ClassLaunchTask implements Runnable{

    final Activity activity;
    final Class targetClass;
    final CustomDialog dialog;

    ClassLaunchTask(Activity activity, Class targetClass, CustomDialog dialog){
        this.activity = activity;
        this.targetClass = targetClass;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Failures are logged, not rethrown, and the dialog is dismissed only after startActivity
        // returns.
        try {
            Intent i = new Intent(activity, targetClass);
            activity.startActivity(i);
            dialog.dismiss();
        } catch (Exception e) {
            Utils.logError("class", "Error launching class for purching");
        }
    }
}
