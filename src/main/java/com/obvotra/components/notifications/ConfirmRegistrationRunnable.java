/*
 * Re-sends the registration id to the notification server, and saves the confirmed flag only when
 * the server reports it found.
 */
package com.obvotra.components.notifications;

final class ConfirmRegistrationRunnable implements Runnable {
    public void run() {
        boolean confirmRegistration = GcmRegistrar.registerWithServer(GcmRegistrar.appContext, GcmRegistrar.regId);
        if (confirmRegistration)
            GcmRegistrar.markRegistrationConfirmed();
    }
}
