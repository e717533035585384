package com.obvotra.pixanimator;

/**
 * Notification service for this app; its target activity is {@code Main}.
 */
public class PixAnimatorIntentService extends com.obvotra.components.notifications.GcmIntentService {
	public PixAnimatorIntentService() {
		this.activityClass = Main.class;
	}
}
