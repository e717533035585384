/*
 * Called by the handler once the delay ends; it runs the activity's redirect, which starts the
 * target screen and finishes the current one.
 */
package com.obvotra.components.activities;

/**
 * Redirection delayed runnable for delayed activity
 */
class RedirectRunnable implements Runnable {
    final DelayedRedirectActivity activity;

    RedirectRunnable(DelayedRedirectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.redirect();
    }
}
