/*
 * Shows a long toast with the given text; registerWithServer posts it to the UI thread to report
 * server registration errors.
 */
package com.obvotra.components.notifications;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    public void run() {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
