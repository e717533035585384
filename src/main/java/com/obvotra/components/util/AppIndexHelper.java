/*
 * Tells the App Indexing API of Google Play services which effect the user is viewing, using an
 * app deep link and a web URL built from the package name and the effect id. recordView ends any
 * view still open, connects the shared client and starts a new view. Its asynchronous callback
 * stores the effect id in currentEffid, which recordViewEnd later reads to end that view,
 * disconnect and reset the id. The lazily built client and currentEffid are static state shared by
 * all calls and by both callback classes.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppIndexHelper {

    /**
     * Effect id of the view now open, where 0 means none. It is set only when a view callback
     * reports success, and cleared by recordViewEnd and by a successful end callback.
     */
    static int currentEffid = 0;

    /**
     * Built once and then reused; it stays null until a supported context asks for it.
     */
    private static GoogleApiClient client = null;

    public static GoogleApiClient getOrCreateClient(Context context) {
        // Returns null without building anything for a null context, an unsupported package or an
        // SDK version of 8 or lower.
        if (context != null && isSupportedPackage(context.getPackageName()) && AppConfig.sdkVersion > 8) {
            if (client == null) {
                // Built from the application context so the cached client does not hold on to an
                // activity.
                client = new GoogleApiClient.Builder(context.getApplicationContext())
                        .addApi(AppIndex.APP_INDEX_API).build();
            }
            return client;
        }
        return null;
    }

    public static void recordView (Activity activity, int effid, String effectName) {
        if (client == null) {
            client = getOrCreateClient(activity);
        }

        // Ends the previous view first, so only one view is open at a time.
        if (currentEffid != 0) {
            AppIndexHelper.recordViewEnd(activity);
        }


        // An effid of 0 starts no new view, though any previous view has already been ended above.
        if (effid != 0 && client != null && activity != null) {
            // Connected on every new view and disconnected again in recordViewEnd.
            client.connect();

            // With effid 42 the link ends in /effid=42; an unmatched package gives an empty
            // string.
            String urlString = buildAppUrl(activity.getPackageName(), effid);

            Utils.logDebug("AppIndexing", "api url "+urlString);

            final Uri APP_URI = Uri.parse(urlString);

            String urlWebString = buildWebUrl(activity.getPackageName(), effid);

            Utils.logDebug("AppIndexing", "web url "+urlWebString);

            final Uri WEB_URL = Uri.parse(urlWebString);

            PendingResult<Status> result = AppIndex.AppIndexApi.view(client,activity, APP_URI, effectName, WEB_URL, null);

            // The result arrives later, so until the callback succeeds currentEffid stays 0 and a
            // recordViewEnd made meanwhile ends nothing.
            result.setResultCallback(new RecordEffidCallback(effid));
        }
    }

    public static void recordViewEnd (Activity activity) {

        // Returns early for unsupported packages, for which getOrCreateClient never builds a
        // client.
        if (activity == null || !isSupportedPackage(activity.getPackageName()))
            return;

        if (currentEffid != 0) {

            String urlString = buildAppUrl(activity.getPackageName(), currentEffid);

            Utils.logDebug("AppIndexing", "api url "+urlString);

            final Uri APP_URI = Uri.parse(urlString);

            PendingResult<Status> result = AppIndex.AppIndexApi.viewEnd(client, activity, APP_URI);

            result.setResultCallback(new EndViewCallback());

            // Disconnects right after queuing the end call, without waiting for EndViewCallback.
            client.disconnect();
            Utils.logDebug("AppIndexing", "Disconnected");

            // Cleared here as well as in the success callback, so a following recordView does not
            // end this view a second time.
            currentEffid = 0;
        }
    }

    private static boolean isSupportedPackage(String packageName) {
        // Exact, case-sensitive match against a fixed list; a null name would throw.
        if (packageName.equals("com.superphotofull") ||
                packageName.equals("com.photomontagerfull") ||
                packageName.equals("com.photofacerfull") ||
                packageName.equals("com.superbannerfull") ||
                packageName.equals("com.obvotra.pixanimator") ||
                packageName.equals("io.zentevan.supervideo") ||
                packageName.equals("io.zentevan.pixslider") ||
                packageName.equals("io.zentevan.action"))
            return true;

        return false;
    }

    private static String buildAppUrl(String packageName, final int effid) {
        if (packageName.startsWith("com.superphoto"))
            return "android-app://"+packageName+"/com.zentevan.superphoto/effid="+effid;
        else if (packageName.startsWith("com.photomontager"))
            return "android-app://"+packageName+"/com.zentevan.photomontager/effid="+effid;
        else if (packageName.startsWith("com.photofacer"))
            return "android-app://"+packageName+"/com.zentevan.photofacer/effid="+effid;
        else if (packageName.startsWith("com.superbanner"))
            return "android-app://"+packageName+"/com.zentevan.superbanner/effid="+effid;
        else if (packageName.startsWith("com.paintle"))
            return "android-app://"+packageName+"/com.zentevan.paintle/effid="+effid;
        else if (packageName.startsWith("com.obvotra.pixanimator"))
            return "android-app://"+packageName+"/com.zentevan.pixanimator/effid="+effid;
        else if (packageName.startsWith("io.zentevan.supervideo"))
            return "android-app://"+packageName+"/com.zentevan.supervideo/effid="+effid;
        else if (packageName.startsWith("io.zentevan.action"))
            return "android-app://"+packageName+"/com.zentevan.action/effid="+effid;
        else if (packageName.startsWith("io.zentevan.photomodifier"))
            return "";
        else if (packageName.startsWith("io.zentevan.videopaintle"))
            return "android-app://"+packageName+"/com.zentevan.videopaintle/effid="+effid;
        else if (packageName.startsWith("io.zentevan.pixslider"))
            return "android-app://"+packageName+"/com.zentevan.pixslider/effid="+effid;
        else
            return "";
    }

    private static String buildWebUrl(String packageName, final int effid) {
        // Uses the same kind of prefix chain to build the web fallback, an http page that takes
        // effid as a query parameter; unmatched prefixes return an empty string.
        if (packageName.startsWith("com.superphoto"))
            return "http://photoapps.example/superphoto-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("com.photomontager"))
            return "http://photoapps.example/photomontager-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("com.photofacer"))
            return  "http://photoapps.example/photofacer-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("com.superbanner"))
            return "http://photoapps.example/superbanner-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("com.paintle"))
            return "http://photoapps.example/stickers-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("com.obvotra.pixanimator"))
            return "http://photoapps.example/pixanimator-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("io.zentevan.supervideo"))
            return "http://photoapps.example/supervideo-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("io.zentevan.action"))
            return "http://photoapps.example/action-browse-effects.php?effid="+effid;
        else if (packageName.startsWith("io.zentevan.photomodifier"))
            return "";
        else if (packageName.startsWith("io.zentevan.videopaintle"))
            return "http://photoapps.example/videopaintle-browse-effects.php?effid="+effid;
        else
            return "";
    }

}
