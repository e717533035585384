/*
 * Obtains a GCM registration id off the UI thread, reports it to the notification server, and
 * saves it with its confirmation flag. onPostExecute then clears the shared context. All state is
 * read from and written to GcmRegistrar's static fields, so GcmRegistrar.appContext must be set
 * before execute.
 */
package com.obvotra.components.notifications;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvotra.components.util.Utils;

import java.io.IOException;

final class RegisterTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) {
        return registerDevice((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    /**
     * Returns "" when GCM registration fails, after nulling appContext and skipping the server
     * step. Otherwise it returns a status message; a failure in the server step or in storage is
     * caught and turned into an error message.
     */
    protected String registerDevice(final Void... params) {
        String msg = "";
        if (GcmRegistrar.appContext == null)
            Utils.logError("GCMNotifications", "1NULL mAppContext");
        if (GcmRegistrar.gcm == null) {
            GcmRegistrar.gcm = GoogleCloudMessaging.getInstance(GcmRegistrar.appContext);
        }
        if (GcmRegistrar.appContext == null)
            Utils.logError("GCMNotifications", "2NULL mAppContext");

        try {
            GcmRegistrar.regId = GcmRegistrar.gcm.register(GcmRegistrar.senderId);
            msg = "Device registered, registration ID=" + GcmRegistrar.regId;
            Utils.logInfo("GCMNotifications", msg);
            if (GcmRegistrar.appContext == null)
                Utils.logError("GCMNotifications", "3NULL mAppContext");
        } catch (SecurityException ex) {
            Utils.logException(ex);
            Utils.logErrorWithThrowable("GCMNotifications", "Security exception " + msg, ex);
            Utils.logDebug("GCMNotifications", "7 mAppContext to null");
            GcmRegistrar.appContext = null;
            return "";
        } catch (IOException ex) {
            Utils.logException(ex);
            Utils.logErrorWithThrowable("GCMNotifications", "IO exception " + msg, ex);
            Utils.logDebug("GCMNotifications", "8 mAppContext to null");
            GcmRegistrar.appContext = null;
            return "";
        }

        try {
            // Send the registration ID to the notification server.
            boolean confirmRegistration = GcmRegistrar.registerWithServer(GcmRegistrar.appContext, GcmRegistrar.regId);
            if (GcmRegistrar.appContext == null)
                Utils.logError("GCMNotifications", "4NULL mAppContext");

            // Persist the regID - no need to register again.
            GcmRegistrar.storeRegistration(GcmRegistrar.appContext, GcmRegistrar.regId);
            if (GcmRegistrar.appContext == null)
                Utils.logError("GCMNotifications", "5NULL mAppContext");
            // The id is stored whether or not the server confirmed it. storeRegistration sets the
            // flag to "no", so marking it confirmed has to come after that call.
            if (confirmRegistration)
                GcmRegistrar.markRegistrationConfirmed();
        } catch (Exception ex) {
            // When this is reached, the GCM id may not have been saved, so the next initialize
            // registers again.
            msg = "Error :" + ex.getMessage();
            Utils.logErrorWithThrowable("GCMNotifications", "error: " + ex.getMessage(), ex);
        }
        return msg;
    }


    /**
     * Runs on the UI thread after doInBackground; on the GCM failure paths, appContext is already
     * null.
     */
    protected void showResult(String msg) {
        Utils.logDebug("GCMNotifications", "MSG " + msg);

        Utils.logDebug("GCMNotifications", "9 mAppContext to null");
        GcmRegistrar.appContext = null;
    }

}
