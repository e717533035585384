package com.obvotra.components.dialog;

import android.os.Parcelable;

/**
 * Receives the token passed to UndoBar.show, which may be null.
 */
public interface UndoListener {

    /** Called when the undo bar has detected a click on the undo button. */
    void onUndo(Parcelable token);
}
