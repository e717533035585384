package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stands in for Amazon Device Messaging's client (com.amazon.device.messaging.ADM), which can't be
 * had here. startRegister makes this install's registration id and delivers it as the host does,
 * a REGISTRATION broadcast to the app's ADM receiver.
 */
public class ADM {
	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";

	final Context context;
	final SharedPreferences store;

	public ADM(Context context) {
		this.context = context.getApplicationContext();
		store = this.context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
	}

	public String getRegistrationId() {
		return store.getString("registration_id", null);
	}

	public void startRegister() {
		String id = "adm-" + UUID.randomUUID();
		store.edit().putString("registration_id", id).commit();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
				.putExtra("registration_id", id));
	}
}
