package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands in for Firebase's FirebaseInstanceIdService (only served for androidx builds): the host
 * starts it when the instance token changes, and onTokenRefresh runs.
 */
public class FirebaseInstanceIdService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
	}
}
