/*
 * Retry action for the no-internet dialog. Each run checks isOnline with the activity and
 * dismisses the dialog only when connected; otherwise the dialog stays open.
 */
package com.obvotra.components.network;

import android.app.Activity;
import android.content.Context;

import com.obvotra.components.dialog.CustomDialog;

final class RetryDismissRunnable implements Runnable {
    final Activity ac;
    final CustomDialog dialog;


    RetryDismissRunnable(Activity ac, CustomDialog dialog) {
        this.ac = ac;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (InternetUtils.isOnline((Context) ac))
        {
            dialog.dismiss();
        }
    }
}
