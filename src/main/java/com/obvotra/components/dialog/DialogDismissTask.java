/*
 * Runnable that only dismisses its dialog; it backs the unlock dialog's second button.
 */
package com.obvotra.components.dialog;

/**
 * Task that closes the dialog without doing anything else
 */
final class DialogDismissTask implements Runnable{

    final CustomDialog dialog;

    DialogDismissTask(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A null dialog is ignored.
        if (dialog!=null)
            dialog.dismiss();
    }
}
