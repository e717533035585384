/*
 * Handles the positive button of the Play Services error dialog by sending the resolution
 * PendingIntent that Play Services supplies for the stored error code.
 */
package com.obvotra.components.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesUtil;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final int errorCode;
    final Context context;

    ErrorDialogClickListener(int errorCode, Context context) {
        this.errorCode = errorCode;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // If the PendingIntent has been cancelled, the exception is swallowed and the click
            // does nothing.
            GooglePlayServicesUtil.getErrorPendingIntent(errorCode, context, 9000).send();
        } catch (PendingIntent.CanceledException e) {
        }
    }
}
