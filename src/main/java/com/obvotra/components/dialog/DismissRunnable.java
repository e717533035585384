/*
 * Closes the CustomDialog it was built with when run, and does nothing if that reference is null.
 */
package com.obvotra.components.dialog;

class DismissRunnable implements Runnable {
    final CreditsDialog owner;
    final CustomDialog dialog;

    DismissRunnable(CreditsDialog creditsdialog, CustomDialog customdialog) {
        owner = creditsdialog;
        dialog = customdialog;

    }

    @Override
    public void run() {
        if (dialog != null)
            dialog.dismiss();
    }
}
