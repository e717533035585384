package com.amazon.device.messaging.development;

import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADM;

/**
 * Stands in for ADM's manifest check: the app must declare a receiver for ADM registrations.
 */
public class ADMManifest {
	public static void checkManifestAuthoredProperly(Context context) {
		Intent registration = new Intent(ADM.ACTION_REGISTRATION).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(registration, 0).isEmpty())
			throw new IllegalStateException("No receiver declared for " + ADM.ACTION_REGISTRATION);
	}
}
