/*
 * Shows a hint dialog until the user opts out of it. showHinterDialog reads a boolean under the
 * key in the private "hinter" preferences and, if it is not set, builds and shows the dialog.
 * buildHinterDialog lays out two messages and wires the buttons: the first runs HinterDismissTask,
 * and the second runs DontShowAgainTask, which stores true under the key through the editor it is
 * given. The built dialog is returned unshown, so callers must call show themselves.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

/**
 * Dialog shown to the new users to inform them
 *
 */
public class HinterDialogs {


    /**
     * Build a dialog with "do not show option"
     * @param activity The activity where the dialog should be shown
     * @param editor Reference to the editor of the shared preferences
     * @param key The key in the shared preferences
     * @param title The title of the dialog
     * @param one The first message for the dialog
     * @param two The second message for the dialog
     *
     * @return The dialog
     */
    public static CustomDialog buildHinterDialog(Activity activity, SharedPreferences.Editor editor,
                                                     String key, String title, String one, String two){
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);

        // Each message gets 16sp text and 4dp by 5dp padding, converted to pixels.
        TextView messageView = new TextView(activity);
        messageView.setText(one);
        messageView.setTextSize(16);
        messageView.setPadding(Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5),
                Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5));
        layout.addView(messageView);

        TextView messageView2 = new TextView(activity);
        messageView2.setText(two);
        messageView2.setTextSize(16);
        messageView2.setPadding(Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5),
                Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5));
        layout.addView(messageView2);

        String ok = activity.getString(StringResources.ok);
        String cancel = activity.getString(StringResources.dont_show_again);

        CustomDialog dialog = new CustomDialog(activity, title, layout, ok, cancel, "", 1,
                null, 0);

        // The opt-out task gets the editor and the key so it can set the flag and commit it
        // itself. The OK button leaves the flag unset, so the hint appears again on the next call.
        Runnable second = new DontShowAgainTask(editor, key, dialog);

        Runnable first = new HinterDismissTask(dialog);

        dialog.showFirstButton(first);
        dialog.showSecondButton(second);

        return dialog;
    }

    /**
     * Show the hinter dialog
     * @param activity The activity where the dialog should be shown
     * @param key The key in the shared preferences
     * @param title The title of the dialog
     * @param one The first message for the dialog
     * @param two The second message for the dialog
     */
    public static void showHinterDialog(Activity activity, String key, String title, String one, String two){

        //get the shared preferences
        SharedPreferences tutorial = activity.getApplicationContext().
                getSharedPreferences("hinter", 0);

        // A missing key reads as false, so a hint that was never opted out of is shown; mode 0 is
        // MODE_PRIVATE.
        boolean shown = tutorial.getBoolean(key, false);

        //if the hinter has not been shown
        if (!shown){
            //get the editor
            SharedPreferences.Editor editor = tutorial.edit();

            // Uses this preferences file's editor, so the don't-show-again button writes the flag
            // where this method reads it.
            CustomDialog dialog = buildHinterDialog(activity, editor, key, title, one, two);

            //show the dialog
            dialog.show();

            //save the shared preferences file
            editor.commit();
        }
    }

}
