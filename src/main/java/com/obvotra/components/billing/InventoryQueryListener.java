/*
 * Receives queryInventoryAsync's result and the owned purchases, called on the main thread.
 */
package com.obvotra.components.billing;

public interface InventoryQueryListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
