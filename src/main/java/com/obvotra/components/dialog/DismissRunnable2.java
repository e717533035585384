/*
 * Closes the given CustomDialog when run, and does nothing if it was built with null.
 */
package com.obvotra.components.dialog;

final class DismissRunnable2 implements Runnable {

    final CustomDialog dialog;

    DismissRunnable2(CustomDialog customDialog) {
        dialog = customDialog;
    }

    public void run() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
