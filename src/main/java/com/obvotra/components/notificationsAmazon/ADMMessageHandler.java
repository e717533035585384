/*
 * Handles Amazon Device Messaging callbacks for the app. onCreate stores the application context
 * in a static field and builds the notification-server URLs from it. The registration callbacks
 * then report the device and its registration id to that server over plain HttpURLConnection
 * requests. Incoming messages and registration errors become system notifications built by
 * sendNotification. Every callback and helper reads the static context, so they all depend on
 * onCreate having run first.
 */
package com.obvotra.components.notificationsAmazon;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.support.v4.app.NotificationCompat;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.base.HashUtil;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.StringResources;
import com.obvotra.components.notifications.GcmRegistrar;
import com.obvotra.components.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class ADMMessageHandler extends ADMMessageHandlerBase {

    /**
     * Both URLs stay null until onCreate fills them, so the registration callbacks must not run
     * before it.
     */
    private String CREATE_URL;
    private String DELETE_URL;
    private final String  TAG = "ADMMessageHandler";

    public Class activity = null;

    /**
     * Static so that the static generateDeviceId can read it; it is written only in onCreate.
     */
    public static Context mAppContext = null;
    private NotificationManager mNotificationManager;

   public ADMMessageHandler() {
       this(ADMMessageHandler.class.getName());
   }

   public ADMMessageHandler(String name) {
        super(name);
   }

   @Override
   public void onCreate() {
       super.onCreate();
       ADMMessageHandler.mAppContext = getApplicationContext();
       CREATE_URL = ServerResolver.getNotifServer(mAppContext)+"/devices/create_mobile/1";
       DELETE_URL = ServerResolver.getNotifServer(mAppContext)+"/devices/create_mobile/1";
   }
    
    @Override
    protected void onRegistered(String newRegistrationId) {
        HttpURLConnection conn = null;
        try
        {
            // The SDK level is zero-padded to two digits, so SDK 9 gives "09_" and SDK 21 gives
            // "21_", followed by the hashed device id.
            String device_token = String.format("%02d",Build.VERSION.SDK_INT)+"_"+generateDeviceId();
            // Every space becomes a dash, so maker "Maker" and model "Tab 7" become "Maker-Tab-7".
            String device = (Build.MANUFACTURER + "-" + Build.MODEL).replaceAll(" ", "-");
            String app_id = getAppId(mAppContext.getPackageName());
            String language = Utils.getLocaleLanguage(mAppContext);
            int version = GcmRegistrar.getAppVersion(mAppContext);
            // All registration data travels in the query string of an empty-bodied POST, and the
            // registration id is also repeated as a request header.
            String urlRegistration = CREATE_URL+"?device_token="+device_token+"&device="+device+"&platform=android&app_id="+app_id+
                "&version="+version+"&lang="+language+"&reg_id="+newRegistrationId;
            URL postUrl = new URL(urlRegistration);
            conn = (HttpURLConnection) postUrl.openConnection();           
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("RegistrationId", newRegistrationId);
            // Reading the response code is what actually sends the request; the code itself is
            // ignored, so the server outcome is never checked.
            conn.getResponseCode();
            Utils.logInfo(TAG, "Registered");
        }
        catch(MalformedURLException me)
        {
            Utils.logError(TAG, "Malformed URL: "+CREATE_URL);
            Utils.logException(me);
        }
        catch(ProtocolException pe)
        {       
            Utils.logError(TAG, "Protocol error requesting POST.");
            Utils.logException(pe);
        }
        catch(IOException ioe)
        {
            Utils.logError(TAG, "Error trying to get response from server. URL: "+CREATE_URL);
            Utils.logException(ioe);
        }
        finally
        {
            // Disconnecting in finally releases the connection whether the request succeeded or
            // threw.
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onUnregistered(String registrationId) {
        HttpURLConnection conn = null; 
        try
        {
                // Unregistration passes only the registration id, as a query parameter of a GET.
                URL desregisterUrl = new URL(DELETE_URL+"?reg_id="+registrationId);
                conn = (HttpURLConnection) desregisterUrl.openConnection();
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod("GET");
                conn.getResponseCode();
                // HttpURLConnection returns -1 when the reply is not valid HTTP, so details are
                // logged only for a readable response.
                if(conn.getResponseCode() != -1)
                {
                    Utils.logInfo(TAG, "Response code "+conn.getResponseCode());
                    Utils.logInfo(TAG, "Response "+conn.getHeaderFields());
                }        
        }
        catch(MalformedURLException me)
        {       
            Utils.logException(me);
        }
        catch(ProtocolException pe)
        {       
            Utils.logException(pe); 
        }
        catch(IOException ioe)
        {
            Utils.logException(ioe);    
        }
        finally
        {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onRegistrationError(String errorId) {
        // Three known ADM error ids get their own log line and anything else logs the raw id; in
        // every case the user is then shown an "Error!" notification.
        if (errorId.equals("AUTHENTICATION_FAILED"))
        {
            Utils.logError(TAG, "User needs to re-register device with Amazon.");
        }
        else if (errorId.equals("INVALID_SENDER"))
        {

            Utils.logError(TAG, "API Key wasn't recognized");
        }
        else if (errorId.equals("SERVICE_NOT_AVAILABLE"))
        {
            Utils.logError(TAG, "Could not connect to ADM service.");
        }
        else
        {
        Utils.logError(TAG, "Another error");
        Utils.logError(TAG, errorId);
        }
        sendNotification("Error!");
    }

    @Override
    protected void onMessage(Intent intent) {
        Utils.logInfo(TAG, "MESSAGE");
        String message = "";
        Bundle extras = intent.getExtras();
        // When the intent carries no extras, nothing is shown.
        if (extras != null)
        {
        	Utils.logInfo(TAG, "");
            message = extras.getString("message");
            sendNotification(message);
        }
    }
    
    /** Generates a unique id from the device serial number and the android id
     * @return A valid string that contains the unique id**/
    @SuppressLint("NewApi")
	private static String generateDeviceId() {
        
    	// The id combines ANDROID_ID with the hardware serial and then hashes the result, so the
    	// raw values never leave the device.
    	String token = Secure.getString(mAppContext.getContentResolver(),
    			Secure.ANDROID_ID);
    	
    	// Build.SERIAL exists only from API 9, so older levels append the fixed text "zz" in its
    	// place.
    	if (AppConfig.sdkVersion >= 9) {
        	token = token + Build.SERIAL;
        } else {
        	token = token + "zz";
        }
    	
        return HashUtil.hash(token);
    }

    /** Shows a notification with the given message **/
    private void sendNotification(String msg) {

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mAppContext)
                        .setSmallIcon(DrawableRes.icon_favorite)
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true)
                        .setContentTitle(getString(StringResources.app_name))
                        .setSound(alarmSound)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg);
        
        // The activity field is public and null by default; only when a caller sets it does
        // tapping the notification open that activity.
        if (activity != null) {
            // Intent to launch the activity when the notification is clicked
            Intent launchIntent = new Intent(mAppContext, activity);
            // Request code 0 and flags 0 are used for every notification.
            PendingIntent intent =  PendingIntent.getActivity(this, 0 , launchIntent,
                    0);
            mBuilder.setContentIntent(intent);
        }

        // The manager is looked up once and then cached on this instance.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mAppContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Using the fixed id 1 makes each new notification replace the previous one instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());

    }

	public static String getAppId(String packageName) {
		// The free and "full" variants of a package share one id, and any unknown package falls
		// back to "0".
		if (packageName.equals("com.superbanner"))
			return "44";
		else if (packageName.equals("com.superbannerfull"))
			return "44";	
        else if (packageName.equals("com.photomontager"))
            return "47";
        else if (packageName.equals("com.photomontagerfull"))
            return "47";
        else if (packageName.equals("com.superphoto"))
            return "45";
		else if (packageName.equals("com.superphotofull"))
			return "45";	
		else if (packageName.equals("com.obvotra.pixanimator"))
		    return "0";	
		else if (packageName.equals("com.photofacer"))
            return "46";
        else if (packageName.equals("com.photofacerfull"))
            return "46";
		else if (packageName.equals("com.paintle"))
		    return "0";
		else if (packageName.equals("com.paintlefull"))
		    return "0";
		else
			return "0";
	}	
	
}
