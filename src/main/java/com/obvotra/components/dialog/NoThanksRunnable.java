/*
 * Action for the No thanks button that has AppRater commit dont_show_again through the editor from
 * prompt, then closes the dialog.
 */
package com.obvotra.components.dialog;

import android.content.SharedPreferences;

class NoThanksRunnable implements Runnable {

    final AppRater rater;
    final SharedPreferences.Editor editor;
    final CustomDialog dialog;
    NoThanksRunnable(AppRater appRater, SharedPreferences.Editor preferencesEditor, CustomDialog customDialog) {
        rater = appRater;
        editor = preferencesEditor;
        dialog = customDialog;
    }

    public void run() {
        rater.suppressFuture(editor);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
