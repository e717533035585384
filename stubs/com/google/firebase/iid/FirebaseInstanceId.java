package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stands in for Firebase's FirebaseInstanceId (only served for androidx builds): hands back this
 * process's instance token.
 */
public class FirebaseInstanceId {
	static final FirebaseInstanceId instance = new FirebaseInstanceId();
	final String token = "fcm-" + UUID.randomUUID();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}
}
