package com.obvotra.components.notifications;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvotra.components.util.Utils;

import java.util.Map;

/**
 * Firebase messaging service: hands each message's data, as a GCM message would come, to the
 * app's push receiver, whose service shows the notification for its type.
 */
public class BaseMessagingService extends FirebaseMessagingService {

	/** The activity the app's notifications open. */
	protected Class targetActivity;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Utils.logDebug("FirebaseMessaging", "message for " + targetActivity + ": " + remoteMessage.getData());
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory(getPackageName());
		intent.setPackage(getPackageName());
		for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
			intent.putExtra(entry.getKey(), entry.getValue());
		sendBroadcast(intent);
	}
}
