/*
 * Click listener that only runs the stored action on each click and never dismisses the dialog, so
 * any closing must happen inside the action.
 */
package com.obvotra.components.dialog;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {

    final CustomDialog dialog;
    final Runnable action;

    NegativeButtonListener(CustomDialog customDialog, Runnable runnable) {
        dialog = customDialog;
        action = runnable;
    }

    public void onClick(View view) {
        action.run();
    }
}
