/*
 * A button action that dismisses the dialog it was built with; the server-error dialog in
 * InternetUtils uses it.
 */
package com.obvotra.components.network;

import com.obvotra.components.dialog.CustomDialog;

final class DismissDialogRunnable implements Runnable
{
    final CustomDialog dialog;

    DismissDialogRunnable(CustomDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
       dialog.dismiss();
    }
}
