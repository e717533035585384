package com.obvotra.components.util;

import android.content.DialogInterface;

/**
 * The dialog dismisses itself after the click, so nothing more is needed here.
 */
final class CancelRestoreListener implements android.content.DialogInterface.OnClickListener {
    CancelRestoreListener() {}

    public void onClick(DialogInterface dialog, int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing
    }
}
