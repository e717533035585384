/*
 * On dialog cancel, shows a long canceled toast and sets loading, which makes later upload and
 * download callbacks run refreshRunnable instead of finishing or retrying.
 */
package com.obvotra.pixanimator;

import android.content.DialogInterface;
import android.widget.Toast;

class PickTextCancelListener implements DialogInterface.OnCancelListener {

    final PickText owner;

    PickTextCancelListener(PickText text) {
        this.owner = text;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Toast.makeText(owner, R.string.action_canceled, Toast.LENGTH_LONG).show();
        owner.loading = true;
    }
}
