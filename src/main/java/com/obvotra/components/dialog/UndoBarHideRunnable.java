/*
 * Delayed task posted by UndoBar.show that starts an animated hide when the timeout passes.
 */
package com.obvotra.components.dialog;

class UndoBarHideRunnable implements Runnable {

    final UndoBar undoBar;

    UndoBarHideRunnable(UndoBar bar) {
        undoBar = bar;
    }

    public void run() {
        undoBar.hide(false);
    }
}
