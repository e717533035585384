package com.obvotra.components.notifications;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obvotra.components.util.Utils;

/**
 * Firebase instance-id service: a new token replaces the stored registration id and is sent to
 * the notification server.
 */
public class BaseInstanceIdService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		String token = FirebaseInstanceId.getInstance().getToken();
		Utils.logDebug("GCMNotifications", "refreshed token " + token);
		GcmRegistrar.appContext = getApplicationContext();
		GcmRegistrar.regId = token;
		GcmRegistrar.storeRegistration(GcmRegistrar.appContext, token);
		new Thread(GcmRegistrar.startRunnable).start();
	}
}
