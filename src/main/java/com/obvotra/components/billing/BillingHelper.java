/*
 * Wraps the store's billing service. startSetup binds it through an explicit package intent, and
 * onServiceConnected checks in-app and subscription support and reports to the setup listener.
 * Only after that may queryInventoryAsync or launchPurchaseFlow run, since startAsync throws while
 * service is null. Those two call the service on the calling thread and post only the listener
 * call to the main looper, where asyncOperation is cleared. dispose unbinds and sets disposed,
 * which silences a later connection and any result still queued.
 */
package com.obvotra.components.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.obvotra.components.util.Utils;

/**
 * Binds the store's in-app billing service and runs its operations: setup, the query of owned
 * purchases and purchase flows. Only one asynchronous operation may run at a time; results are
 * delivered on the main thread.
 */
public class BillingHelper implements ServiceConnection {

	static final int BILLING_RESPONSE_RESULT_OK = IInAppBillingService.BILLING_RESPONSE_RESULT_OK;
	/**
	 * Code reported when bindService refuses the binding, so a device without the store app looks
	 * to the setup listener like any other failure.
	 */
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	final Context context;
	final String publicKey;
	final Handler handler = new Handler(Looper.getMainLooper());
	IInAppBillingService service;
	OnSetupFinishedListener setupListener;
	boolean subsSupported;
	/**
	 * Name of the operation in progress, or null when idle. The check and set in startAsync pair
	 * with the reset in finishAsync.
	 */
	String asyncOperation;
	boolean bound;
	boolean disposed;

	public BillingHelper(Context context, String publicKey) {
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		setupListener = listener;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// A refused bind reports at once on this thread. An accepted one reports later, from
		// onServiceConnected.
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound)
			listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		if (disposed)
			return;
		service = IInAppBillingService.asInterface(binder);
		String packageName = context.getPackageName();
		int response = service.isBillingSupported(packageName, "inapp");
		// Only in-app support decides the setup result. Subscription support is just remembered
		// here for queryInventoryAsync.
		subsSupported = service.isBillingSupported(packageName, "subs") == BILLING_RESPONSE_RESULT_OK;
		Utils.logDebug("BillingHelper", "setup response " + response + ", subscriptions " + subsSupported);
		if (setupListener != null)
			setupListener.onSetupFinished(new BillingResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Setup successful." : "Error checking for billing support."));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	public boolean subscriptionsSupported() {
		return subsSupported;
	}

	public void queryInventoryAsync(final InventoryQueryListener listener) {
		startAsync("refresh inventory");
		final Inventory inventory = new Inventory();
		// Inventory keys purchases by SKU, so a SKU returned for both types ends up as its subs
		// purchase, which is added second.
		for (String sku : service.getPurchases(context.getPackageName(), "inapp"))
			inventory.addPurchase(new Purchase("inapp", sku));
		if (subsSupported)
			for (String sku : service.getPurchases(context.getPackageName(), "subs"))
				inventory.addPurchase(new Purchase("subs", sku));
		finishAsync(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, final String sku, final String itemType, int requestCode,
								   final PurchaseFinishedListener listener, String extraData) {
		startAsync("launchPurchaseFlow");
		// requestCode is only logged. The purchase answer comes straight back from buy, so
		// handleActivityResult has nothing to handle.
		final int response = service.buy(context.getPackageName(), sku, itemType, extraData);
		Utils.logDebug("BillingHelper", "purchase of " + sku + " (request " + requestCode + ") response " + response);
		finishAsync(new Runnable() {
			@Override
			public void run() {
				if (response == BILLING_RESPONSE_RESULT_OK)
					listener.onPurchaseFinished(new BillingResult(response, "Purchase successful."), new Purchase(itemType, sku));
				else
					listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
			}
		});
	}

	/**
	 * Purchase flows end through the service, so no activity result is left for the helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
		if (bound)
			context.unbindService(this);
		// Reset so that a second dispose does not unbind again.
		bound = false;
		service = null;
		setupListener = null;
	}

	void startAsync(String operation) {
		if (service == null)
			throw new IllegalStateException("Billing helper is not set up. Can't perform " + operation);
		if (asyncOperation != null)
			throw new IllegalStateException("Can't start " + operation + " because " + asyncOperation + " is in progress.");
		asyncOperation = operation;
	}

	void finishAsync(final Runnable result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Cleared before the disposed check, so after dispose the result is dropped but
				// the guard is still released.
				asyncOperation = null;
				if (!disposed)
					result.run();
			}
		});
	}
}
