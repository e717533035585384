package com.obvotra.pixanimator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.obvotra.components.activities.BaseActivity;
import com.obvotra.components.billing.BillingHelper;
import com.obvotra.components.billing.InventoryQueryListener;
import com.obvotra.components.billing.Purchase;
import com.obvotra.components.billing.PurchaseFinishedListener;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.util.Utils;

import java.util.Date;

import static com.obvotra.components.util.Utils.logDebug;
import static com.obvotra.components.util.Utils.logInfo;

/**
 * Class to manage the subscriptions and lock status of the app
 * Modes are a subscription or a one-time purchase
 * Class uses Google Play's billing system
 */
public class Subscription extends BaseActivity
{
	static BillingHelper billingHelper;

	static Context appContext;

	static boolean subsUnlocked = false;
	static boolean foreverUnlocked = false;

	public static String subsSku = "pixanimator_unlockall";
	public static String foreverSku = "pixanimator_unlockall_forever";

	public static String extraPayload = "";

	static InventoryQueryListener inventoryListener = new SubscriptionInventoryListener();

	PurchaseFinishedListener purchaseListener = new SubscriptionPurchaseListener(this);

	View.OnClickListener buySubsClickListener = new SubsClickListener(this);


	View.OnClickListener buyTotalClickListener = new ForeverClickListener(this);

	/**
	 * store the unlock state of a preference and the time it was checked
	 * @param context Context: Current context of execution required for shared preferences
	 * @param time: time of the check
	 * @param key: name of preference being checked
	 * @param value: state of activation of preference
	 */
	public static void saveUnlockState(Context context, long time, String key, String value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.putLong(key+"Check", time);
		editor.commit();
	}

	/**
	 * Check if a preference has expired
	 * @param context: Current context of execution required for shared preferences
	 * @param value: key of the preference
	 * @return boolean: Whether preference has expired
	 */
	public static boolean isLockExpired(Context context, String value)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String unlockState = settings.getString(value, "locked");
		Long lastCheckDate = settings.getLong(value+"Check", -1);

		logInfo("subs", "status " + unlockState);
		if (unlockState.equals("unlocked") && (System.currentTimeMillis() 
				< lastCheckDate + 10 * 24 * 60 * 60 * 1000L))
		{
			logInfo("subs", "not checking subscription "+new Date(System.currentTimeMillis())+
					" valid until "+new Date(lastCheckDate + 10 * 24 * 60 * 60 * 1000L));
			return false;
		}	
		else
		{
			return true;
		}
	}

	/**
	 * check the status of preference and refresh it
	 * @param context: Current context of execution required for shared preferences
	 */
	public static void refreshUnlockState(Context context)
	{
		appContext = context.getApplicationContext();
		if (isLockExpired(context, "unlock") || isLockExpired(context, "unlockForever"))
		{
			initBilling(context);
		}
		else
		{
			foreverUnlocked = isUnlockedPref(context, "unlockForever");
			subsUnlocked = isUnlockedPref(context, "unlock");
		}
	}
	
	
	/**
	 * refresh subscription state of a given subscription
	 * @param context: Current context of execution required for shared preferences
	 * @return: Whether state is unlocked 
	 */
	public static boolean isSubscribed(Context context)
	{
		logDebug("is_Subscribed", "ENTRO");
		
		if (!subsUnlocked && !foreverUnlocked)
		{
			logDebug("is_Subscribed", "Pref: " +(isUnlockedPref(context, "unlock")|| isUnlockedPref(context, "unlockForever")));
			return (isUnlockedPref(context, "unlock")|| isUnlockedPref(context, "unlockForever"))?true:false;
		}	
		else {
			logDebug("is_Subscribed", "sus: " + (subsUnlocked || foreverUnlocked));
			return (subsUnlocked || foreverUnlocked)?true:false;
		}
	}

	/**
	 * Read whether a preference is unlocked
	 * @param context: Current context of execution required for shared preferences
	 * @param value: name of preference value being checked
	 * @return: Whether value is unlocked
	 */
	private static boolean isUnlockedPref(Context context, String value)
	{
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		String unlockState = sharedPref.getString(value, "locked");
		logDebug("Subscription", value+": "+unlockState);
		if (unlockState.equals("unlocked"))
			return true;

		return false;
	}

	/**
	 * Initiate billing helper for a context
	 * @param context: Current context of execution required for shared preferences
	 */
	public static void initBilling(Context context)
	{
		billingHelper = new BillingHelper(context, "YOUR_BASE64_PUBLIC_KEY");

		billingHelper.startSetup(new SubscriptionSetupListener(context));
	}

	//method to make a payment in-app
	public void purchase(String mode,  String purchaseSku)
	{
		if (billingHelper == null)
		{
			showAlert("Problem contacting Google Play. Try again later");
			initBilling(this);
			return;
		}
		else if (!billingHelper.subscriptionsSupported())
		{
			showAlert("Subscriptions not supported on your device yet. Sorry!");
			return;
		}

		logDebug("INVENTORY", "Launching purchase flow for subscription.");
		foreverUnlocked = isUnlockedPref(this, "unlockForever");
		subsUnlocked = isUnlockedPref(this, "unlock");
		
		logDebug("DEBUG", foreverUnlocked+"  forever  purchase");
		logDebug("DEBUG", subsUnlocked + "	subs	purchase");
		if(!foreverUnlocked && (mode.equals("inapp") || (mode.equals("subs") && !subsUnlocked)))
			try {
				billingHelper.launchPurchaseFlow(this, purchaseSku, mode, 10101, purchaseListener,"");
			} catch (IllegalStateException e) {
				logDebug("INVENTORY", "Another purchase in progress, please wait.");
				showAlert(getString(R.string.purchase_in_progress));
			}
		else showAlert("You are already suscribed!");
	};

	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton(getString(R.string.ok_normal), null);
		logDebug("INVENTORY", "Showing alert dialog: " + message);
		bld.create().show();
	}

	static boolean  verifyPurchase(Purchase purchase) {
		// purchase signatures are not checked
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	//View initialization
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utils.setActionBarTitle(this, getString(R.string.unlock_everything), R.id.subscription_header);
		findViewById(R.id.subscription_separator).setVisibility(View.GONE);

		if (!InternetUtils.isOnline(this))
		{	
			InternetUtils.showNoInternetDialog(this);
		}

		initBilling(this);
		foreverUnlocked = isUnlockedPref(this, "unlockForever");
		logDebug("DEBUG", foreverUnlocked +"  forever  ");
		subsUnlocked = isUnlockedPref(this, "unlock");
		logDebug("DEBUG", subsUnlocked+ "	 subs	");
		if(foreverUnlocked)
		{
			logDebug("DEBUG", "VISIBLE STATUS  forever  ");
			findViewById(R.id.status_text).setVisibility(View.VISIBLE);
			findViewById(R.id.buy_subscription).setEnabled(false);
			findViewById(R.id.buy_subscription_total).setEnabled(false);
		}
		else if(subsUnlocked)
		{
			logDebug("DEBUG", "VISIBLE STATUS	subs	");
			findViewById(R.id.status_text).setVisibility(View.VISIBLE);
			findViewById(R.id.buy_subscription).setEnabled(false);
		}
		appContext = getApplicationContext();
		final Drawable watermark = ContextCompat.getDrawable(this, R.drawable.icon_big);
		watermark.setBounds(0, 0, (int) (watermark.getIntrinsicWidth()*0.25), (int) (watermark.getIntrinsicHeight()*0.25));
		ScaleDrawable sd = new ScaleDrawable(watermark, 0, Utils.dpToPxFloat(this, 80), Utils.dpToPxFloat(this, 80));


		Button forever_button = (Button) findViewById(R.id.buy_subscription);
		forever_button.setOnClickListener(buySubsClickListener);
		forever_button.setCompoundDrawables(sd.getDrawable(), null, null, null);


		Button all_button = (Button) findViewById(R.id.buy_subscription_total);
		all_button.setOnClickListener(buyTotalClickListener);
		all_button.setCompoundDrawables(sd.getDrawable(), null, null, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		billingHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		logDebug("INVENTORY", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (billingHelper == null) {
			showAlert("Error handling result. Error Code: 1008" );
			initBilling(this);
			return;
		}

		// Pass on the activity result to the helper for handling
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the helper
			super.onActivityResult(requestCode, resultCode, data);
		}
		else {
			logDebug("INVENTORY", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
