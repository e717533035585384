/*
 * Runnable behind the hint dialog's OK button; it closes the dialog and leaves the preference flag
 * unset.
 */
package com.obvotra.components.dialog;

/**
 * Task that dismisses the hinter dialog
 *
 */
final class HinterDismissTask implements Runnable {

    final CustomDialog dialog;

    HinterDismissTask(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null)
            dialog.dismiss();
    }
}
