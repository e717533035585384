/*
 * Runs when the fade-out from UndoBar.hide ends, removing the bar from layout and clearing message
 * and token so saveState no longer keeps them.
 */
package com.obvotra.components.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class UndoBarHideListener extends AnimatorListenerAdapter {

    final UndoBar bar;

    UndoBarHideListener(UndoBar undoBar) {
        bar = undoBar;
    }

    public void onAnimationEnd(Animator animator) {
        bar.bar.setVisibility(View.GONE);
        bar.undoMessage = null;
        bar.undoToken = null;
    }
}
