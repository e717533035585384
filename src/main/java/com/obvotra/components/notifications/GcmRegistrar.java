/*
 * Keeps the device's GCM registration in step with the user's notification setting and the
 * notification server. initialize is the entry point. With notifications off, it unregisters any
 * stored id. With them on, it checks Play Services and then either posts RegisterRunnable to start
 * RegisterTask, or starts ConfirmRegistrationRunnable when an id exists but is unconfirmed. The
 * id, app version, aid and confirmation flags live in preferences named after the package. Workers
 * share state through static fields: callers set appContext before starting a worker, and most
 * workers set it back to null when they finish.
 */
package com.obvotra.components.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvotra.components.StringResources;
import com.obvotra.components.base.HashUtil;
import com.obvotra.components.grid.SettingsFragment;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmRegistrar {
	
	/**
	 * The application context shared with the worker runnables. Callers set it before starting a
	 * worker. RegisterTask and UnregisterRunnable set it to null when done, and so does initialize
	 * when notifications are off and no id is stored.
	 */
	static Context appContext;

	/**
	 * Created in initialize once Play Services pass, or by RegisterTask if it is still null.
	 */
	static GoogleCloudMessaging gcm;
	/**
	 * The current registration id: loaded in initialize and replaced by RegisterTask after
	 * gcm.register succeeds.
	 */
	static String regId;
	/**
	 * The aid parsed from the server's registration response, or "" when the server returned none.
	 */
	static String aid;

	/**
	 * The sender id that RegisterTask passes to gcm.register.
	 */
	static String senderId = "YOUR_GCM_SENDER_ID"; // Place here your Google project id

	static AtomicInteger requestCounter = new AtomicInteger();

	/**
	 * A snapshot of the notifications setting, taken on each initialize call.
	 */
	private static boolean notificationsEnabled;

	/**
	 * The name of the preferences file used by getPrefs. Only initialize sets it, and only when
	 * given a non-null context, so preference access depends on that call having happened.
	 */
	private static String packageName;

	/**
	 * These runnables are single shared instances that keep no state of their own; the two defined
	 * alongside them read everything from the static fields above.
	 */
	private static Runnable registerRunnable = new RegisterRunnable();
	private static Runnable confirmRunnable = new ConfirmRegistrationRunnable();
	static Runnable startRunnable = new RegistrationCleanupTask();
	static Runnable unregisterRunnable = new UnregisterRunnable();

	/**
	 * Checks whether Google Play Services are available on the device.
	 * <p>
	 * Offers the user a fix dialog when the problem is recoverable.
	 */
	public static boolean checkPlayServices(Context context) {

		Utils.logDebug("GCMNotifications", "Context to check play services availability " + context);

		// With a null context the availability query is skipped. resultCode stays 0, which is
		// ConnectionResult.SUCCESS, so the method returns true.
		int resultCode = 0;

		if (context != null)
			resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// A dialog is offered only for update-required and disabled errors, only if the
				// user has not chosen "don't show again", and only from an Activity, whose UI
				// thread can show it. When the GPS_problem flag is set, the method returns false
				// without logging. Every other non-SUCCESS result also returns false.
				if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
						|| resultCode == ConnectionResult.SERVICE_DISABLED) {

					SharedPreferences hinter = context.getApplicationContext().getSharedPreferences("hinter", Context.MODE_PRIVATE);
					boolean problem = hinter.getBoolean("GPS_problem", false);
					if (problem)
						return false;

					if (context instanceof Activity) 
						((Activity) context).runOnUiThread(new PlayServicesErrorRunnable(context, resultCode));
				}
				Utils.logError("GCMNotifications", "This device is not supported, but is user recoverable.");
			} else {
				Utils.logError("GCMNotifications", "This device is not supported.");
			}
			return false;
		}
		return true;
	}


	/**
	 * OK starts the Play Services resolution, Cancel only closes the dialog, and the third button
	 * sets GPS_problem so that checkPlayServices stops offering the dialog. A dialog has to be
	 * shown on the UI thread, which is why PlayServicesErrorRunnable calls this method.
	 */
	protected static void showPlayServicesErrorDialog(Context context, int resultCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String app_string = context.getString(StringResources.gps_error_title);
		final String message = context.getString(StringResources.gps_error_message);
		// An empty title string leaves the dialog without a title.
		if (!app_string.equals(""))
			builder.setTitle(app_string);
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(StringResources.ok), new ErrorDialogClickListener(resultCode, context));
		builder.setNeutralButton(context.getString(StringResources.cancel), null);
		builder.setNegativeButton(context.getString(StringResources.dont_show_again), new GpsProblemClickListener(context));

		Utils.logDebug("GCMNotifications", "Showing alert dialog: " + message);

		builder.show();
	}

	public static void initialize(Context context) {
		//check play services and if available, register from background as soon as the application is opened
		
		if (context != null) {
			// These are kept for the workers and for getPrefs; with a null context, the values
			// from an earlier call remain.
			appContext = context.getApplicationContext();
			packageName = context.getPackageName();
		}
		
		notificationsEnabled = SettingsFragment.isNotificationsEnabled(appContext);		
		
		// Notifications are off. A stored id that is valid for this app version gets unregistered
		// in the background, and appContext is kept because UnregisterRunnable needs it and clears
		// it afterwards. With no stored id, appContext is dropped here.
		if (!GcmRegistrar.notificationsEnabled) {
			
			regId = getStoredRegistrationId(appContext);
			if (!regId.equals("")) {
				unregister(appContext);
				
				Utils.logError("GCMNotifications", "Notifications disabled and regid not empty");				
				if (AppConfig.DEBUG)
					Utils.logError("GCMNotifications", "regid " + regId);
			}		
			
			if (!regId.equals(""))
				return;
			Utils.logDebug("GCMNotifications", "6 mAppContext to null");
			appContext = null;			
			return;
		}

		// The original context is passed so the check can show its dialog on an Activity.
		if (checkPlayServices(context)) {
			gcm = GoogleCloudMessaging.getInstance(appContext);
		} else {
			Utils.logError("GCMNotifications", "No valid Google Play Services found.");
			return;
		}
		
		// getStoredRegistrationId returns "" both when no id is saved and when the id was saved
		// under a different app version. Either way, the branch below registers again.
		regId = getStoredRegistrationId(appContext);
		aid = getAppInDeviceId(appContext);
		
		if (AppConfig.DEBUG) {
			Utils.logError("GCMNotifications", "regid " + regId);
			Utils.logError("GCMNotifications", "aid " + aid);
			
			if (context instanceof Activity)
				Toast.makeText(context, "Aid: "+aid, Toast.LENGTH_LONG).show();
		}
		
		// Registration starts only from an Activity, by posting RegisterRunnable to its UI thread
		// so that the AsyncTask is started there. Any other context only logs.
		if (regId.equals("")) {
			
			Utils.logError("GCMNotifications", "Notifications enabled and reg_id empty");
			
			if (context != null && context instanceof Activity) {
				
				appContext = context.getApplicationContext();
				((Activity) context).runOnUiThread(registerRunnable);
			}
			else {				
				Utils.logDebug("GCMNotifications", "PROBLEMS!! Notifications enabled, reg_id empty and activity null");				
			}
		} else {
			
			// An id exists but the server has not confirmed it. registerWithServer makes network
			// requests, so it runs on a new thread, with appContext refreshed first.
			if (notificationsEnabled && !isRegistrationConfirmed()) {
				if (context != null)
					appContext = context.getApplicationContext();
				
				Utils.logDebug("GCMNotifications", "Notifications enabled, reg_id not empty but server confirmation not found");
				//confirm registration in server
				new Thread(confirmRunnable).start();
			}
		}
	}

	/**
	 * Gets the aid stored in the given context.
	 * <p>
	 * Returns an empty string if it doesn't exist.
	 */
	public static String getAppInDeviceId(Context context) {
		// Reads the value that storeAppInDeviceId writes after each server registration attempt.
		final SharedPreferences prefs = getPrefs(context);
		String registrationId = prefs.getString("appindevice_id", "");
		if (registrationId.equals("")) {
			Utils.logInfo("GCMNotifications", "AppInDeviceID not found.");
			return "";
		}
		Utils.logInfo("GCMNotifications", "AppInDeviceID " + registrationId);
		
		return registrationId;
	}

	/**
	 * Gets the registration ID stored in the given context.
	 * <p>
	 * Returns an empty string if it doesn't exist.
	 */
	public static String getStoredRegistrationId(Context context) {
		final SharedPreferences prefs = getPrefs(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.equals("")) {
			Utils.logInfo("GCMNotifications", "Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing registration ID is not guaranteed to work with
		// the new app version.
		int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		// A stale id is reported as "" but stays in the preferences until storeRegistration
		// overwrites it.
		if (registeredVersion != currentVersion) {
			Utils.logInfo("GCMNotifications", "App version changed.");
			return "";
		}
		
		Utils.logInfo("GCMNotifications", "Registration id " + registrationId);
		
		return registrationId;
	}
	
	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	static SharedPreferences getPrefs(Context context) {
		// packageName comes from initialize, so call this only after initialize has run with a
		// context.
		return context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}, or -1 if it can't be read.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);			
			
			Utils.logDebug("GCMNotifications", "Version code " + (packageInfo.versionCode % 10000) + " arch " + (packageInfo.versionCode / 10000));
			
			// Only the last four digits of versionCode count. For example, versionCode 30123 logs
			// arch 3 and returns 123, so builds that differ only above those digits share a stored
			// registration.
			return packageInfo.versionCode % 10000;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return -1;
	}

	static void registerInBackground() {
		new RegisterTask().execute(new Void[]{null, null, null});
	}


	/**
	 * Registers regId with the notification server and stores the returned aid. It then queries
	 * is_registered for the regId and device token, and returns true only when that query answers
	 * found: true. It is called from worker threads (RegisterTask, ConfirmRegistrationRunnable),
	 * and a missing server URL returns false before any request is made.
	 */
	static boolean registerWithServer(final Context context, final String regId) {
		int aid = 0;
		
		String url_server = ServerResolver.getNotifServer(context);
		if (url_server == null) {
			Utils.logError("GCMNotifications", "Not registering to server, notification server not valid");
			
			return false;
		}

		String uri = url_server +  "/devices/create_mobile/1";
		// The device token is the SDK level padded to two digits, an underscore and the device
		// hash; for example, SDK 9 gives "09_" followed by the hash. unregisterFromServer builds
		// the same token, and the two must match for is_registered lookups. The hash uses
		// appContext, not the context argument.
		String token = String.format("%02d", android.os.Build.VERSION.SDK_INT) + "_" + getDeviceHash(appContext);
		String device = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
		// Spaces are turned into dashes; like the other query values, the result is appended to
		// the URI without URL encoding.
		device = device.replaceAll(" ", "-");
		String app_id = getAppIdForPackage(context.getPackageName());
		Utils.logDebug("GCMNotifications", "app_id: " + app_id);
		String lang = Utils.getLocaleLanguage(context);
		String version = "0";
		try {
			context.getPackageManager().getPackageInfo(context.getPackageName(), 0);			
			// The version sent is the last four digits of versionCode, or "-1" when the package
			// cannot be read.
			version = Integer.toString(getAppVersion(context));			
		} catch (PackageManager.NameNotFoundException e) {
			Utils.logError("GCMNotifications", "package info problem");
		}
		String params = "?device_token=" + token + "&device=" + device + "&platform=" + "android" + "&app_id=" + app_id + "&version=" + version + "&lang=" + lang + "&reg_id=" + regId;
		uri += params;
		Utils.logInfo("GCMNotifications", "uri " + uri);
		
		String response=null;
		DataStore rs = new DataStore();
					
		String response_name = "";
		try {
			response = rs.fetch(uri);
			
			// A response starting with "error" is logged and, when SHOW_ERRORS is on and the
			// context is an Activity, shown as a toast; aid then stays 0.
			if (response.toString().startsWith("error")){
				
				response_name = response.toString();
				// error happened tell the user
					
				Utils.logError("GCMNotifications", "Notification reg error: " + response_name);
				if(AppConfig.SHOW_ERRORS && context instanceof Activity)
					((Activity) context).runOnUiThread(new ToastRunnable(context, response_name));
					
			}
			
			else{
				// Any other response carries the aid after its first three characters, whatever
				// those characters are. For example, "ok:42" gives 42. A response of three
				// characters or fewer leaves aid at 0.
				if (response != null && response.length() > 3)
					aid = Integer.parseInt(response.substring(3));
			}
		} catch (NumberFormatException e) {
			// A tail that is not a number is only logged, and aid stays 0.
			Utils.logErrorWithThrowable("GCMNotifications", "Invalid aid " + response.substring(3), e);	
		}			
		
		// Only a positive aid is kept. Zero becomes "", which overwrites any aid stored earlier.
		if (aid > 0){
			GcmRegistrar.aid = Integer.toString(aid);
		}	
		else
			GcmRegistrar.aid = "";
		
		//save the aid value
		
		storeAppInDeviceId(context, GcmRegistrar.aid);
		
		if (AppConfig.DEBUG) {
			Utils.logDebug("GCMNotifications", "Registration device token " + token);		
			
			Utils.logDebug("GCMNotifications", "Registration reg id " + regId);
			
			Utils.logDebug("GCMNotifications", "Registration aid " + GcmRegistrar.aid);
			
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new RegistrationAidToast(context));
			}
		}
		
		// The confirmation query looks up the server again and puts regId and the token into the
		// path.
		url_server =  ServerResolver.getNotifServer(context) + "/devices/is_registered";
		String query = url_server + "/" + regId + "/" + token;	
		
		String app_response = new DataStore().fetch(query);

		try {
			// found: true confirms the registration. found: false falls through to false, and a
			// missing key or unparsable text throws JSONException, which is logged before
			// returning false.
			JSONObject result = new JSONObject(app_response);
			if (result != null) {
				if (result.getBoolean("found")) {
					//Registration confirmed
					if (AppConfig.DEBUG)
						Utils.logDebug("GCMNotifications", "Registration confirmed");
					Utils.logDebug("GCMNotifications", "1 mAppContext to null");
					return true;
				}
				else {
					if (AppConfig.DEBUG)
						Utils.logDebug("GCMNotifications", "Server failed to confirm registration");
				}
			}
		} catch (JSONException e) {
			Utils.logException(e);
		}
		
		return false;
	}
	
	private static void storeAppInDeviceId(Context context, String aid) {
		final SharedPreferences prefs = getPrefs(context);
		Utils.logInfo("GCMNotifications", "Saving appInDeviceId " + aid);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("appindevice_id", aid);
		// commit writes synchronously, so the aid is saved before registerWithServer goes on to
		// the confirmation query.
		editor.commit();		
	}

	/**
	 * Asks the server to delete regId and ignores that response. Removal counts as confirmed only
	 * when is_registered then answers found: false for the same regId and token. Any exception
	 * during that check returns false.
	 */
	static boolean unregisterFromServer(final Context context, final String regId) {
		
		//unregister in server
		
		String url_server = ServerResolver.getNotifServer(context)
				+ "/devices/delete_mobile/1";

		String uri = url_server + "?reg_id=" + regId;
		
		DataStore rs = new DataStore();
		rs.fetch(uri);
		
		//the unregistration is confirmed when the server no longer finds the device
		try {
			String url_notif = ServerResolver.getNotifServer(context)
					 + "/devices/is_registered";

			// This must match the token built in registerWithServer, or the lookup would query a
			// different device entry.
			String token = String.format("%02d", android.os.Build.VERSION.SDK_INT)
					+ "_" + getDeviceHash(appContext);

			String query = url_notif + "/" + regId + "/" + token;
			
			final DataStore checkStore = new DataStore(context);
			String app_response = checkStore.fetch(query);
			
			JSONObject result = new JSONObject(app_response);
			if (result != null && !result.getBoolean("found")) {
				return true;
			}
		} catch (JSONException e) {
			Utils.logException(e);
		}
		catch (Exception e){
			Utils.logException(e);
		}
		
		return false;
	}

	/**
	 * Runs {@code startRunnable} in a background thread.
	 */
	public static void startRegistration(Activity context) {
		
		// The background task is given the application context, not the Activity.
		appContext = context.getApplicationContext();
		new Thread(startRunnable).start();
		
		
	}
	
	/**
	 * Unregisters the application with GCM servers asynchronously.
	 * <p>
	 * Schedules the unregistration in the background. 
	 */
	public static void unregister(Context context) {
		
		//unregister in server
		appContext = context.getApplicationContext();
		// UnregisterRunnable reads appContext from the static field, which is why it is assigned
		// before the thread starts; the runnable sets it to null when it finishes.
		new Thread(unregisterRunnable).start();
	}
	
	/**
	 * Flags are stored as the strings "yes" and "no". storeRegistration resets this one to "no"
	 * whenever an id is saved. It reads appContext, so that field must be set.
	 */
	protected static void markRegistrationConfirmed() {
		SharedPreferences prefs = getPrefs(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IS_REGISTERED_CONFIRMATED", "yes");
		Utils.logDebug("GCMNotifications", "registration confirmed");
		editor.commit();
	}
	
	/**
	 * UnregisterRunnable calls this only after the server no longer finds the device;
	 * clearRegistration resets the flag to "no".
	 */
	protected static void markUnregistrationConfirmed() {
		SharedPreferences prefs = getPrefs(appContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("IS_UNREGISTERED_CONFIRMATED", "yes");
		Utils.logDebug("GCMNotifications", "unregistration confirmed");
		editor.commit();
	}
	
	protected static boolean isRegistrationConfirmed() {
		SharedPreferences prefs = getPrefs(appContext);
		// A missing value counts as "no", so a fresh install is unconfirmed until a server check
		// succeeds.
		return prefs.getString("IS_REGISTERED_CONFIRMATED", "no").equals("yes");		
	}
	
	@SuppressLint("NewApi")
	public static String getDeviceHash(Context context) {

		String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Build.SERIAL exists only from SDK 9, so earlier devices use the fixed suffix "zz"
		// instead.
		String m_szLongID = m_szAndroidID + (AppConfig.sdkVersion >= 9 ? android.os.Build.SERIAL : "zz");
				
		return HashUtil.hash(m_szLongID);
	}
	
	/**
	 * Maps known package names to numeric app ids for the server; unknown packages get "0". Two
	 * packages send a different id in debug builds.
	 */
	private static String getAppIdForPackage(String package_name){
		
		String app_id = "0";
		
		if (package_name.equals("com.superbanner"))
			app_id = "5";
		else if (package_name.equals("com.superbannerfull"))
			app_id = "6";	
		else if (package_name.equals("com.photomontager"))
			app_id = "8";
		else if (package_name.equals("com.photomontagerfull")){
			if (AppConfig.DEBUG)
				app_id = "10";
			else
				app_id = "9";				
		}
		else if (package_name.equals("com.superphoto"))
			app_id = "11";
		else if (package_name.equals("com.superphotofull")){
			if (AppConfig.DEBUG)
				app_id = "13";
			else
				app_id = "12";				
		}
		else if (package_name.equals("com.obvotra.pixanimator"))
			app_id = "14";
		else if (package_name.equals("com.photofacer"))
			app_id = "16";
		else if (package_name.equals("com.photofacerfull"))
			app_id = "17";
		else if (package_name.equals("com.paintle"))
			app_id = "19";
		else if (package_name.equals("com.paintlefull"))
			app_id = "20";		
		else if (package_name.equals("io.zentevan.supervideo"))
			app_id = "79";
		
		return app_id;
	}

	/**
	 * Stores the registration ID and the app versionCode in the application's
	 * {@code SharedPreferences}.
	 * 
	 * @param context
	 *            application's context.
	 * @param regId
	 *            registration ID
	 */
	static void storeRegistration(Context context, String regId) {
		final SharedPreferences prefs = getPrefs(context);
		int appVersion = getAppVersion(context);
		Utils.logInfo("GCMNotifications", "Saving regId " + regId + " on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		// Saving an id always resets confirmation to "no". RegisterTask marks it confirmed right
		// afterwards if the server confirmed; otherwise the next initialize tries again.
		editor.putString("IS_REGISTERED_CONFIRMATED", "no");
		editor.commit();
	}
	
	/**
	 * Blanks the id but leaves appVersion and the registration-confirmed flag alone.
	 * getStoredRegistrationId then returns "", so the next initialize with notifications on
	 * registers again.
	 */
	static void clearRegistration(Context context) {
		final SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", "");
		editor.putString("IS_UNREGISTERED_CONFIRMATED", "no");
		editor.commit();
	}
}
