/*
 * On a click of the lock overlay, starts the Subscription activity from the owner activity with
 * request code 127, so the result goes to that activity, then closes the preview dialog.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class PreviewLockedClickListener implements View.OnClickListener {

    final PreviewDialog dialog;

    PreviewLockedClickListener(PreviewDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(dialog.getOwnerActivity(), Subscription.class);
        dialog.getOwnerActivity().startActivityForResult(i, 127);
        dialog.dismiss();
    }
}
