package com.obvotra.components.notifications;

import com.obvotra.components.util.Utils;

/**
 * Registers the stored registration id with the server, or starts a new
 * registration when none is stored
 */
final class RegistrationCleanupTask implements Runnable {

    @Override
    public void run() {
        String regId = GcmRegistrar.getStoredRegistrationId(GcmRegistrar.appContext);
        // An empty stored id means no registration exists yet, so a fresh one is requested instead
        // of contacting the server.
        if (regId.equals(""))
            GcmRegistrar.registerInBackground();
        else {
            boolean confirmed = GcmRegistrar.registerWithServer(GcmRegistrar.appContext, regId);
            // The stored value is GcmRegistrar.regId, not the local regId read above.
            GcmRegistrar.storeRegistration(GcmRegistrar.appContext, GcmRegistrar.regId);
            // Confirmation is only marked when the server call succeeded; the registration is
            // stored either way.
            if(confirmed) GcmRegistrar.markRegistrationConfirmed();
            Utils.logDebug("GCMNotifications", "3 mAppContext to null");
            // appContext is cleared only on this branch; after the background registration it is
            // left set.
            GcmRegistrar.appContext = null;
        }
    }
}
