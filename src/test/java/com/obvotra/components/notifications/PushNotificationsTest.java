/*
 * Makes Google Play services count as installed, then follows push messages from broadcast to
 * notification. The deliver helper sends a c2dm receive broadcast and runs the main looper so the
 * receiver starts PixAnimatorIntentService. It runs that service's handleIntent by hand and
 * returns the content intent of the first notification posted. The tests also check that GCM
 * registration is confirmed after Main launches, and how MLApplication's active flag and the
 * notifications preference gate messages. With the manufacturer set to Amazon, they check
 * registration and delivery through ADMMessageHandler.
 */
package com.obvotra.components.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.obvotra.components.activities.MLApplication;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.notificationsAmazon.ADMMessageHandler;
import com.obvotra.pixanimator.AppStart;
import com.obvotra.pixanimator.Main;
import com.obvotra.pixanimator.PixAnimatorIntentService;
import com.obvotra.pixanimator.R;
import com.obvotra.stubserver.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Push registration from Main's start on the server replacement, and the notification each message type shows. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationsTest {

    /**
     * Shared by the helpers; its shadow records the started services and installed packages they
     * read.
     */
    Application app = RuntimeEnvironment.getApplication();

    /** The device has Google Play services (and its store), signed with Google's certificate, as a phone would. */
    @Before
    public void device() throws Exception {
        StubServer.start(0);
        // The signature given to both packages is built by reflection from the bytes of the first
        // entry in a static array inside the Play services library, so the library's own signature
        // check on these packages passes.
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Object certificate = ((Object[]) known.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        for (String name : new String[] {GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_PACKAGE, GooglePlayServicesUtil.GOOGLE_PLAY_STORE_PACKAGE}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The version code matches the one the library itself expects.
            info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {new Signature((byte[]) bytes.invoke(certificate))};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // The library also reads applicationInfo, so its package name and enabled flag are
            // filled in.
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // its advertising-id and analytics services are not reached here
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app).declareActionUnbindable("com.google.android.gms.analytics.service.START");
    }

    @Test
    public void mainRegistersAndTheServerConfirms() throws Exception {
        Main main = (Main) AppStart.launch();
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // Registration and its confirmation take several rounds of queued work, so the looper is
        // idled up to 20 times, stopping once the flag reads yes; the asserts below still fail if
        // 20 rounds were not enough.
        for (int i = 0; i < 20 && !prefs.getString("IS_REGISTERED_CONFIRMATED", "").equals("yes"); i++)
            AppStart.idle(main);
        // After launch the registration id, the confirmation flag in the package-named preferences
        // and the device id must all be stored.
        assertTrue(GcmRegistrar.getStoredRegistrationId(app).startsWith("gcm-"));
        assertEquals("yes", prefs.getString("IS_REGISTERED_CONFIRMATED", ""));
        assertNotEquals("", GcmRegistrar.getAppInDeviceId(app));
    }

    /** The next service start of the class that the app asked for. */
    Intent started(Class<?> service) {
        // Drains the shadow's queue of started services, skipping intents with no component or for
        // another class; skipped intents are gone, so a later call cannot return them.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) return intent;
        // Running out of started services fails the test, naming the wanted service.
        throw new AssertionError(service.getSimpleName() + " not started");
    }

    /** Delivers a message as the host does (a c2dm broadcast) and returns what the notification opens, or null. */
    Intent deliver(String type, String extraName, String extraValue) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cancelled, so entry 0 below is the one this message posted,
        // and an empty list means none was shown.
        manager.cancelAll();
        // The category is the app's package name; the message text is "hello " plus the type,
        // which the notification's content text is later compared with, and extraName/extraValue
        // carry the message's target.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("type", type).putExtra("message", "hello " + type).putExtra(extraName, extraValue);
        app.sendBroadcast(message);
        // Idling lets the receiver run and start the intent service, whose intent started() then
        // finds.
        ShadowLooper.idleMainLooper();
        Intent toService = started(PixAnimatorIntentService.class);
        // Robolectric only records started services, so handleIntent is called directly on a
        // service built from the recorded intent.
        Robolectric.buildIntentService(PixAnimatorIntentService.class, toService).handleIntent();
        if (shadowOf(manager).getAllNotifications().isEmpty()) return null;
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("hello " + type, shadowOf(shown).getContentText().toString());
        // getSavedIntent reads the intent wrapped by the notification's PendingIntent, which is
        // what a tap would open.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    @Test
    public void eachMessageTypeShowsTheNotificationThatOpensItsScreen() {
        assertEquals(Main.class.getName(), deliver("open", "url", "").getComponent().getClassName());
        assertEquals("market://details?id=com.other.app", deliver("market", "url", "com.other.app").getDataString());
        Intent effect = deliver("effid", "effid", "113");
        // The effid message's URI carries the effect id, and the package manager must resolve it
        // to Main, so Main's intent filter is tested too.
        assertEquals("com.zentevan.pixanimator://effid=113", effect.getDataString());
        assertEquals(Main.class.getName(), app.getPackageManager().resolveActivity(effect, 0).activityInfo.name);
        assertEquals("http://example.com/page", deliver("url", "url", "http://example.com/page").getDataString());

        // While the app is inactive, a job message notifies and opens Main with the prefix's pa_
        // part removed (pa_1234 gives 1234); while active it shows nothing and deliver returns
        // null.
        MLApplication.setActive(false);
        Intent job = deliver("job", "prefix", "pa_1234");
        assertEquals(Main.class.getName(), job.getComponent().getClassName());
        assertEquals("1234", job.getStringExtra("prefix"));
        MLApplication.setActive(true);
        assertEquals(null, deliver("job", "prefix", "pa_1234"));
        // Set back to inactive so the last block tests only the preference.
        MLApplication.setActive(false);

        // commit writes synchronously, so the switched-off preference is in place before the next
        // broadcast; every type must then show nothing.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_enabled", false).commit();
        for (String type : new String[] {"open", "market", "effid", "url", "job"})
            assertEquals(null, deliver(type, "url", "http://example.com/page"));
    }

    @Test
    public void onAmazonDevicesTheSettingsSwitchRegistersThroughAdmAndMessagesShow() throws Exception {
        // MANUFACTURER is a static final field, so it is set by reflection before launch.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        // Notifications start off so that the toggle's click below turns them on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notifications_enabled", false).commit();
        Main main = (Main) AppStart.launch();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 8, 8);
        AppStart.idle(main);
        // The toggle is found through main once drawer position 8 has put the settings view into
        // Main's hierarchy.
        main.findViewById(R.id.toggle_notifications).performClick();
        ShadowLooper.idleMainLooper();
        Intent registration = started(ADMMessageHandler.class);
        // Unlike the c2dm path, create runs before handleIntent here, so the handler's onCreate
        // runs first.
        Robolectric.buildIntentService(ADMMessageHandler.class, registration).create().handleIntent();
        String reg = registration.getStringExtra("registration_id");
        // The token is the SDK level padded to two digits, an underscore and the device hash, so
        // level 9 with hash h gives 09_h and level 23 gives 23_h; the notification server must
        // report that id and token as found.
        String token = String.format("%02d", Build.VERSION.SDK_INT) + "_" + GcmRegistrar.getDeviceHash(app);
        String found = new DataStore().fetch(ServerResolver.getNotifServer(app) + "/devices/is_registered/" + reg + "/" + token);
        assertTrue(new JSONObject(found).getBoolean("found"));

        // An Amazon receive broadcast with only a message extra must also end in a notification
        // with that text, through another start of the same handler.
        app.sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("message", "hello amazon"));
        ShadowLooper.idleMainLooper();
        Robolectric.buildIntentService(ADMMessageHandler.class, started(ADMMessageHandler.class)).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("hello amazon", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }
}
