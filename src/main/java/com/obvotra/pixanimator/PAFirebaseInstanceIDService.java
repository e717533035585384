/*
 * Subclasses BaseInstanceIdService unchanged, giving this package its own service class.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.notifications.BaseInstanceIdService;

public class PAFirebaseInstanceIDService extends BaseInstanceIdService {

}
