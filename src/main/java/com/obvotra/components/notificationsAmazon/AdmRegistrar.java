/*
 * Starts Amazon Device Messaging registration when the ADM class can be loaded at runtime.
 * register first checks availability, then validates the manifest, and calls startRegister only
 * when the device has no registration id yet. The new id is delivered asynchronously to the
 * handler that ADMReceiver names.
 */
package com.obvotra.components.notificationsAmazon;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.development.ADMManifest;
import com.obvotra.components.util.Utils;

public class AdmRegistrar{

    private static String logTag = "ADMNotifications";   

    public static void register(Context context) {
        if (isAdmAvailable())
        {
            Utils.logInfo(logTag, "ADM available.");
            Utils.logInfo(logTag, "Checking Manifest.");
            // Verifies that the manifest declares what ADM needs
            ADMManifest.checkManifestAuthoredProperly(context);
            final ADM adm = new ADM(context);
            if (adm.getRegistrationId() == null){
                Utils.logInfo(logTag, "Registering device.");
                adm.startRegister();
                if (adm.getRegistrationId() == null) {
                    Utils.logInfo(logTag, "REG_ID "+ adm.getRegistrationId());
                }
            }    
        }
    }

    public static Boolean isAdmAvailable() {
        Boolean available = false;
        try
        {
            // Looking the class up by name lets the same build run on devices without the ADM
            // library, where a missing class yields false instead of a crash.
            final Class<?> admClass = Class.forName("com.amazon.device.messaging.ADM");
            if (admClass != null) {
                available = true;
            }
        }
        catch (final ClassNotFoundException e) {
            available = false;
        }
        return available;
    }

}
