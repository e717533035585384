package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for ADM's ADMMessageReceiver: hands each ADM broadcast to the app's handler service.
 */
public class ADMMessageReceiver extends BroadcastReceiver {
	final Class handlerClass;

	public ADMMessageReceiver(Class handlerClass) {
		this.handlerClass = handlerClass;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(intent).setClass(context, handlerClass));
	}
}
