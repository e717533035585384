/*
 * Unregisters in the background. When a current registration id is stored, it asks the server to
 * delete it, clears the stored id regardless of the outcome, and marks unregistration confirmed
 * only when the server no longer finds the device. Both return paths set appContext to null.
 */
package com.obvotra.components.notifications;

import com.obvotra.components.util.Utils;

final class UnregisterRunnable implements Runnable {
    public void run() {
        String regId = GcmRegistrar.getStoredRegistrationId(GcmRegistrar.appContext);

        if (regId.equals("")) {
            Utils.logDebug("GCMNotifications", "4 mAppContext to null");
            GcmRegistrar.appContext = null;
            return;
        }

        boolean confirmUnregistration = GcmRegistrar.unregisterFromServer(GcmRegistrar.appContext, regId);
        GcmRegistrar.clearRegistration(GcmRegistrar.appContext);
        if (confirmUnregistration)
            GcmRegistrar.markUnregistrationConfirmed();
        Utils.logDebug("GCMNotifications", "5 mAppContext to null");
        GcmRegistrar.appContext = null;
    }
}
