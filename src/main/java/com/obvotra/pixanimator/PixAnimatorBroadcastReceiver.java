package com.obvotra.pixanimator;

import com.obvotra.components.notifications.GcmBroadcastReceiver;

/**
 * GCM broadcast receiver for this app; messages are handed to
 * {@code PixAnimatorIntentService}.
 */
public class PixAnimatorBroadcastReceiver extends GcmBroadcastReceiver {
    
	public PixAnimatorBroadcastReceiver() {
		serviceClass = PixAnimatorIntentService.class;
	}
}
