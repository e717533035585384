/*
 * Collects debug text in a shared static buffer through appendLog. With the debug dialog setting on,
 * showLogDialog shows that text in an AlertDialog whose text can be copied with a long press, and
 * showing the dialog empties the buffer.
 */
package com.obvotra.components.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppConfig;

/**
 * Show Dialog with special logs
 *
 */
public class LogDialog {

    /**
     * Shared by all callers; it grows until it is shown or cleared.
     */
    private static String logBuffer = "";

    /**
     * Show the dialog and erase the logs
     * @param title The title of the dialog
     */
    @SuppressLint("NewApi")
    public static void showLogDialog(String title, Activity activity){

        if (!AppConfig.debugDialog) {
            return;
        }
        if (activity==null || activity.isFinishing()) return;
        // isDestroyed exists only from SDK 17, so it is queried only on those versions.
        if (AppConfig.sdkVersion >= 17 && activity.isDestroyed()) return;

        if (AppConfig.debugDialog && activity!=null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            if (!title.equals("")){
                builder.setTitle(title);
            }

            TextView message = new TextView(activity);
            message.setText(logBuffer);
            message.setOnLongClickListener(new CopyTextListener(activity));
            builder.setView(message);
            builder.setNeutralButton(activity.getString(StringResources.ok_normal), null );
            AlertDialog dialog = builder.create();
            dialog.show();

            // Cleared right after showing, so each logged line appears in one dialog.
            clearLog();
        }
    }

    public static void appendLog(String info){
        logBuffer = logBuffer + info + "\n";
    }

    public static void clearLog(){
        logBuffer = "";
    }
}
