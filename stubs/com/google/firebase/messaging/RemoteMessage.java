package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Firebase's RemoteMessage (only served for androidx builds): the data of one
 * push message.
 */
public class RemoteMessage {
	final Map<String, String> data = new HashMap<String, String>();

	public RemoteMessage(Bundle extras) {
		if (extras != null)
			for (String key : extras.keySet())
				data.put(key, String.valueOf(extras.get(key)));
	}

	public Map<String, String> getData() {
		return data;
	}
}
