package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stands in for Google Cloud Messaging's client (com.google.android.gms.gcm.GoogleCloudMessaging),
 * which is not served. register hands back this install's registration id; messages come as the
 * host delivers them, c2dm RECEIVE broadcasts whose "message_type" extra is absent for plain
 * messages.
 */
public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	final Context context;

	GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (context == null)
			throw new IOException("SERVICE_NOT_AVAILABLE");
		SharedPreferences store = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
		String id = store.getString("registration_id", null);
		if (id == null) {
			id = "gcm-" + UUID.randomUUID();
			store.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}
}
