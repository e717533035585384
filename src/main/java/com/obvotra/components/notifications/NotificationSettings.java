package com.obvotra.components.notifications;

import android.content.Context;

import com.obvotra.components.notificationsAmazon.AdmRegistrar;
import com.obvotra.components.util.Utils;

/**
 * Registers this device for push notifications, or removes it, from any context: through ADM on
 * the configured manufacturer's devices, through GCM on the others.
 */
public class NotificationSettings {

	public static void registerDevice(Context context) {
		if (Utils.isDeviceManufacturerMatch()) {
			AdmRegistrar.register(context);
		} else {
			GcmRegistrar.appContext = context.getApplicationContext();
			new Thread(GcmRegistrar.startRunnable).start();
		}
	}

	public static void unregisterDevice(Context context) {
		GcmRegistrar.unregister(context);
	}
}
