package com.obvotra.components.util;

import android.content.DialogInterface;

/**
 * Nothing to do; the dialog dismisses itself.
 */
final class CancelClearListener implements android.content.DialogInterface.OnClickListener {
    CancelClearListener() {}

    public void onClick(DialogInterface dialog, int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing
    }
}
