/*
 * Starts hiding the bar, then passes the token to the listener; the token is still set because the
 * fade has not ended yet.
 */
package com.obvotra.components.dialog;

import android.view.View;

class UndoBarClickListener implements View.OnClickListener {

    final UndoBar bar;

    UndoBarClickListener(UndoBar undoBar) {
        bar = undoBar;
    }

    public void onClick(View view) {
        bar.hide(false);
        bar.listener.onUndo(bar.undoToken);
    }
}
