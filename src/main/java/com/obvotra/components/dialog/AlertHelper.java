/*
 * Builds and shows a one-button AlertDialog with a message and an optional title; showAlert is
 * showAlertWithTheme with theme 0.
 */
package com.obvotra.components.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

public class AlertHelper {

    /**
     * Show a dialog with the message using a theme
     *
     * @param theme the theme to inflate the dialog with
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param context the context where to inflate the dialog
     */
    public static void showAlertWithTheme(int theme, String title, String message, Context context){
        AlertDialog.Builder builder;
        // Theme 0 means no explicit theme, so the one-argument builder applies the context's
        // default.
        if (theme != 0){
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        // An empty title leaves the dialog untitled. The title must not be null, because equals is
        // called on it.
        if (!title.equals("")){
            builder.setTitle(title);
        }

        builder.setMessage(message);
        // With no listener, the neutral button just closes the dialog.
        builder.setNeutralButton(context.getString(StringResources.ok2), null );
        Utils.logDebug("AlertDialog", "Showing alert dialog: " + message);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show a dialog with the message using the default theme
     *
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param context the context where to inflate the dialog
     */
    public static void showAlert(String title, String message, Context context){
        showAlertWithTheme(0, title, message, context);
    }

}
