/*
 * Told startSetup's outcome: at once if binding fails, otherwise from onServiceConnected.
 */
package com.obvotra.components.billing;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
