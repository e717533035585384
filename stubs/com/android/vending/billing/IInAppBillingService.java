package com.android.vending.billing;

import android.os.IBinder;
import android.os.IInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app store's in-app billing service (IInAppBillingService, bound through
 * com.android.vending.billing.InAppBillingService.BIND), which can't be had here. It always answers
 * unpaid: billing is supported, no purchase is owned and every purchase flow ends cancelled.
 */
public class IInAppBillingService implements IInterface {
	public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	/** The service behind the bound binder, or this stand-in when the binder holds none. */
	public static IInAppBillingService asInterface(IBinder binder) {
		IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof IInAppBillingService ? (IInAppBillingService) local : new IInAppBillingService();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	/** Response code for the item type ("inapp" or "subs"). */
	public int isBillingSupported(String packageName, String type) {
		return BILLING_RESPONSE_RESULT_OK;
	}

	/** SKUs of the item type that the user owns. */
	public List<String> getPurchases(String packageName, String type) {
		return new ArrayList<String>();
	}

	/** Response code of the purchase flow for the SKU. */
	public int buy(String packageName, String sku, String type, String developerPayload) {
		return BILLING_RESPONSE_RESULT_USER_CANCELED;
	}
}
