/*
 * Turns a Runnable into a click handler for Options, running the action on every click and
 * ignoring which view was clicked.
 */
package com.obvotra.pixanimator;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {
    final Runnable action;
    final Options owner;

    RunnableClickListener(final Options owner, final Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View arg0) {
        action.run();
    }
}
