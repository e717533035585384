package com.obvotra.components.billing;

/**
 * A purchase the user owns: its item type ("inapp" or "subs") and SKU.
 */
public class Purchase {
	final String itemType;
	final String sku;

	public Purchase(String itemType, String sku) {
		this.itemType = itemType;
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + itemType + "): " + sku;
	}
}
