/*
 * Posted to the UI thread so that RegisterTask is started from there.
 */
package com.obvotra.components.notifications;

final class RegisterRunnable implements Runnable {
    public void run() {
        GcmRegistrar.registerInBackground();
    }
}
