/*
 * Processes GCM intents handed over by GcmBroadcastReceiver, on the IntentService worker thread.
 * Send-error and deleted-message events become plain notifications. For data messages, a
 * registration id carried in the intent is stored first when none is saved yet. The "type" extra
 * then picks a handler, which builds the tap target (an activity, a market page, an effect URI or
 * a URL) and calls showNotification. Both the early return and the normal exit call
 * completeWakefulIntent, so the receiver gets each intent back exactly once on those paths.
 */
package com.obvotra.components.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.activities.MLApplication;
import com.obvotra.components.grid.SettingsFragment;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

public class GcmIntentService extends IntentService {

	/**
	 * The component class that buildActivityIntent and buildJobIntent pass to the Intent
	 * constructor. It is public and starts as null, so it has to be set from outside before those
	 * intents are built.
	 */
	public Class activityClass = null;

	/**
	 * The no-argument constructor is the one the platform uses to create the service; the string
	 * names the IntentService worker thread.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	public GcmIntentService(Class c) {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An intent with no extras skips all handling but still reaches completeWakefulIntent at
		// the end. Message types that match none of the three branches are also ignored.
		if (!extras.isEmpty()) {
			// has effect of unparcelling Bundle
			/**
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 * */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				// Send errors and server-side deletions are both shown as a notification that
				// opens activityClass, and both are logged with the full bundle.
				showNotification(this, "Send error: " + extras.toString(), buildActivityIntent());
				Utils.logError("GCMIntentService", "Send error: " + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

				showNotification(this, "Deleted messages on server: " + extras.toString(),buildActivityIntent());
				Utils.logError("GCMIntentService", "Deleted messages on server: " + extras.toString());

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				try{
					// This reads the raw preference, not getStoredRegistrationId, so there is no
					// app-version check. An intent id is adopted only when nothing is saved, and
					// storeRegistration also resets the confirmed flag to "no". Any failure here
					// is only logged, so the message is still shown.
					SharedPreferences prefs = GcmRegistrar.getPrefs(getApplicationContext());
					String regid = prefs.getString("registration_id", "");
					Utils.logDebug("GCMIntentService", "saved regid " + regid);
					if (regid.equals("")){
						String regFromIntent = intent.getStringExtra("registration_id");
						Utils.logDebug("GCMIntentService", "intent regid " + regFromIntent);
						if ((regFromIntent != null)&&(!regFromIntent.equals(""))) {
							GcmRegistrar.storeRegistration(getApplicationContext(), regFromIntent);
						}
					}
				}catch (Exception e) {
					Utils.logError("GCMIntentService", "Failed to load reg id from id");
				}

				Utils.logInfo("GCMIntentService", "Completed work @ " + SystemClock.elapsedRealtime());
				// When the "type" extra is missing, the message is handled like the "open" type.
				String type = extras.getString("type");

				Utils.logInfo("GCMIntentService", "TYPE: " + type);

				//ml messages

				String message = extras.getString("message");

				// A data message without text is dropped. completeWakefulIntent is called here
				// because this return skips the call at the end of the method.
				if (message == null){
					Utils.logError("GCMIntentService", "Notification arrived with empty message. Bundle:" + extras);
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					return;
				}

				// Example: type "market" with url "x" opens AppConfig.marketUrl followed by "x",
				// and unknown types fall back to the activity notification. The open and default
				// paths call showNotification directly. The other types go through handlers that
				// check the notifications setting first.
				if ((type == null)||type.equals("open")) {
					showNotification(this, extras.getString("message"), buildActivityIntent());
				}
				else if (type.equals("market")){
					handleMarketNotification(message, extras.getString("url"));
				}
				else if (type.equals("effid")) {
					handleEffidNotification(message, extras.getString("effid"));
				}
				else if (type.equals("job")){
					// For job messages, the url extra is used as the server and the prefix extra
					// is stripped by buildJobIntent.
					handleJobNotification(message, extras.getString("url"), extras.getString("prefix"), extras.getString("encoding"));
				}
				else if(type.equals("url")){
					handleUrlNotification(message, extras.getString("url"));
				}
				else showNotification(this, extras.getString("message"), buildActivityIntent());//default

				Utils.logInfo("GCMIntentService", "Received: " + extras.toString());
			}
		}

		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Besides the notifications setting, job notifications also require MLApplication.getActive()
	 * to be false. The server and prefix end up as extras on the activityClass intent.
	 */
	private void handleJobNotification(String message, String server, String appNameJob, String encoding){
		
		Utils.logDebug("GCMIntentService", "Job Notification: " + message + " app: " + getString(StringResources.app_name)  + " server: " + server + " prefix: " + appNameJob);
		Utils.logDebug("GCMIntentService", "App visible: " + MLApplication.getActive());
		
		//only if the app is not visible
		if (SettingsFragment.isNotificationsEnabled(this) && !MLApplication.getActive()) {
			showNotification(this, message, buildJobIntent(server, appNameJob));
		}		
		
	}

	/**
	 * Opens the effect named by effid inside this app through buildPackageIntent, but only when
	 * notifications are enabled.
	 */
	private void handleEffidNotification(String message, String effid){

		Utils.logDebug("GCMIntentService", "Effid Notification: " + message + " app: " + getString(StringResources.app_name)  + " effid: " + effid);

		if (SettingsFragment.isNotificationsEnabled(this)) {
			Utils.logDebug("GCMIntentService", "ENTRO EN NOTIFF EFFID");
			showNotification(this, message, buildPackageIntent(effid));
		}
	}

	/**
	 * The url extra is treated as a package name and appended to the market URL.
	 */
	private void handleMarketNotification(String message, String market_package){
		
		Utils.logDebug("GCMIntentService", "Market Notification: " + message + " app: " + getString(StringResources.app_name)  + " market_package: " + market_package);
		
		if (SettingsFragment.isNotificationsEnabled(this)) {
			showNotification(this, message, buildMarketIntent(market_package));
		}		
	}

	/**
	 * Opens the url with whatever app handles ACTION_VIEW for it.
	 */
	private void handleUrlNotification(String message, String url){
		
		Utils.logDebug("GCMIntentService", "Market Notification: " + message + " app: " + getString(StringResources.app_name)  + " url: " + url);
		
		if (SettingsFragment.isNotificationsEnabled(this)) {
			showNotification(this, message, buildViewIntent(url));
		}		
	}

	/**
	 * Checks the notifications setting again, even when the calling handler has already checked
	 * it, so every path honours it. Auto-cancel removes the notification when tapped.
	 * setOnlyAlertOnce suppresses the sound when the notification it replaces is still showing.
	 */
	private static void showNotification(Context context, String message, Intent intent){

		if (SettingsFragment.isNotificationsEnabled(context)) {

			NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			Utils.logDebug("GCMIntentService", "Notification: " + message + " app: " + context.getString(StringResources.app_name));

			// BigTextStyle lets a long message expand beyond the single line of content text.
			Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder builder =
					new NotificationCompat.Builder(context)
							.setSmallIcon(DrawableRes.notif_icon)
							.setColor(context.getResources().getColor(ColorResourceIds.app_color))
							.setAutoCancel(true)
							.setOnlyAlertOnce(true)
							.setContentTitle(context.getString(StringResources.app_name))
							.setSound(sound)
							.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
							.setContentText(message);

			if (intent != null){
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents
				// that match apart from extras, and replaces its extras with the newest ones. A
				// null intent gives a notification with no tap action.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentIntent);
			}

			// The fixed id 1 means each new notification replaces the previous one, so only the
			// latest message is visible.
			nManager.notify(1, builder.build());
		}
	}

	/**
	 * Uri.parse does not validate its input, so a malformed url still produces an intent; it only
	 * fails to resolve when the user taps.
	 */
	public Intent buildViewIntent(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		return intent;
	}

	/**
	 * The package name is appended directly to AppConfig.marketUrl with no encoding.
	 */
	public Intent buildMarketIntent(String package_name){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(AppConfig.marketUrl + package_name));
		return intent;
	}

	/**
	 * An explicit intent, used by the open, default, send-error and deleted-message notifications.
	 */
	public Intent buildActivityIntent(){
		return new Intent(this, activityClass);
	}

	/**
	 * The effect URI is built by Utils from the lowercased app name and effid. setPackage
	 * restricts resolution to components of this app.
	 */
	public Intent buildPackageIntent(String effid) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		String app = Utils.getAppNameLowercase(this.getPackageName());
		String url = Utils.buildEffectUri(app, effid);

		intent.setData(Uri.parse(url));
		intent.setPackage(this.getPackageName());

		return intent;
	}

	/**
	 * Example: prefix "abc_photo" becomes "photo", because only the text after the first
	 * underscore is kept; a prefix without an underscore is passed through whole.
	 */
	public Intent buildJobIntent(String server, String prefix){
		
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("url", server);
		Utils.logDebug("GCMIntentService", "prefix: " + prefix);
		if (prefix.contains("_"))
			prefix = prefix.substring(prefix.indexOf("_") + 1);
		intent.putExtra("prefix", prefix);		
		return intent;
	}

}
