/*
 * Creates the progress dialog held in OptionListPresets' static field, sets the please-wait
 * message and shows it. HideProgressRunnable2 later dismisses and clears it.
 */
package com.obvotra.pixanimator;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
    final PresetLoadTask parent;

    ShowProgressRunnable(final PresetLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // PresetLoadTask posts this to the UI thread so the dialog is built there.
        OptionListPresets.progressDialog = new ProgressDialog(parent.activity);
        OptionListPresets.progressDialog.requestWindowFeature(1);
        OptionListPresets.progressDialog.setMessage(parent.activity.getString(R.string.please_wait));
        OptionListPresets.progressDialog.show();
    }
}
