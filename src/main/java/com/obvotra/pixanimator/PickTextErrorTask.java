/*
 * Closes the PickText progress dialog and shows a long error toast; since it touches a dialog, it
 * must run on the UI thread.
 */
package com.obvotra.pixanimator;

import android.widget.Toast;

class PickTextErrorTask implements Runnable {

    final PickText owner;

    PickTextErrorTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        owner.progressDialog.dismiss();
        Toast.makeText(owner, R.string.error_short, Toast.LENGTH_LONG).show();
    }
}
