/*
 * Reports a video failure. It sends an analytics error event with the activity's source name,
 * shows the debug log dialog when that is enabled, and toasts the message only if it is non-null
 * and non-empty. It then runs the activity's own error handler.
 */
package com.obvotra.components.activities;

import android.widget.Toast;

import com.obvotra.components.dialog.LogDialog;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.AppConfig;

class ErrorRunnable implements Runnable{
    final DoneVideoActivity activity;
    final String message;

    ErrorRunnable(DoneVideoActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    public void run(){
        Analytics.sendEvent("video","error",activity.sourceName);

        if(AppConfig.debugDialog)
            LogDialog.showLogDialog("Error!", activity);
        if (message != null && !message.equals(""))
            Toast.makeText(activity,message, Toast.LENGTH_SHORT).show();
        activity.errorRunnable.run();
    }
}
