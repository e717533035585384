package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stands in for ADM's ADMMessageHandlerBase: turns the intents the receiver hands over into the
 * registration and message callbacks.
 */
public abstract class ADMMessageHandlerBase extends IntentService {

	public ADMMessageHandlerBase(String name) {
		super(name);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (ADM.ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra("error") != null)
				onRegistrationError(intent.getStringExtra("error"));
			else if (intent.getStringExtra("unregistered") != null)
				onUnregistered(intent.getStringExtra("unregistered"));
			else
				onRegistered(intent.getStringExtra("registration_id"));
		} else {
			onMessage(intent);
		}
	}

	protected abstract void onMessage(Intent intent);

	protected abstract void onRegistrationError(String errorId);

	protected abstract void onRegistered(String registrationId);

	protected abstract void onUnregistered(String registrationId);
}
