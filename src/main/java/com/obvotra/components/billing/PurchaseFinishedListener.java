/*
 * Told launchPurchaseFlow's outcome on the main thread; purchase is null unless the purchase
 * succeeded.
 */
package com.obvotra.components.billing;

public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
