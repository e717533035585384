/*
 * Subclasses BaseMessagingService and sets its inherited targetActivity field to Main when
 * constructed.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.notifications.BaseMessagingService;

public class PAFirebaseMessagingService extends BaseMessagingService {

	public PAFirebaseMessagingService() {
		super();
		targetActivity = Main.class;
	}
}
