/*
 * Carries a context and error code to the UI thread, where checkPlayServices posts it so the Play
 * Services error dialog can be shown.
 */
package com.obvotra.components.notifications;

import android.content.Context;

final class PlayServicesErrorRunnable implements Runnable {
	final Context context;
	final int errorCode;

	PlayServicesErrorRunnable(Context context, int errorCode) {
		this.context = context;
		this.errorCode = errorCode;
	}

	public void run() {
		GcmRegistrar.showPlayServicesErrorDialog(context, errorCode);
	}
}
