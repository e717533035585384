/*
 * Static helpers that send the user out of the app through intents: to a store page picked by
 * package-name prefix, to an email chooser with a device-tagged subject, or to a companion effects
 * app by deep link. When the effects app is missing, an install dialog opens the market instead.
 * clearAllData wipes the prefix table and mask store, then hands disk caches to a background
 * thread. launchOrInstall chains isInstalled, openEffectLink and showInstallDialog, and the
 * dialog's install button is a MarketClickListener.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.obvotra.components.StringResources;
import com.obvotra.components.image.GlideHelper;

/**
 * Utility methods shared by the apps.
 */
public class AppUtils {

	/**
	 * Navigates to the store page for the given activity.
	 */
	public static void openStore(Activity activity) {
		// The package name comes from a string resource, so each app that ships its own resource
		// value resolves to its own store page.
		String pckg_url = storeUrlFor(activity.getString(StringResources.package_name));
		
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pckg_url)));
	}
	
	/**
	 * Returns the store URL for a given app based on its package name.
	 */
	protected static String storeUrlFor(String packageName) {
		// Prefixes are tested in order and the first match wins; a package name matching none of
		// them gets the fixed fallback URL returned at the end.
		if(packageName.startsWith("com.photomontager"))
			return AppConfig.PHOTOMONTAGER_STORE_URL;
		if(packageName.startsWith("com.superphoto"))
			return AppConfig.SUPERPHOTO_STORE_URL;
		if(packageName.startsWith("com.photofacer"))
			return AppConfig.PHOTOFACER_STORE_URL;
		if(packageName.startsWith("com.superbanner"))
			return AppConfig.SUPERBANNER_STORE_URL;
		if(packageName.startsWith("com.obvotra.pixanimator"))
			return AppConfig.PIXANIMATOR_STORE_URL;
		if(packageName.startsWith("com.paintle"))
			return AppConfig.PAINTLE_STORE_URL;
		return "http://studio.example/";
	}
	
	/**
	 * Sends feedback email with a title of (app name) (app variant) (app version).
	 */
	public static void sendFeedback(Context c, String app_name, String app_variant, String chooser_title) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@studio.example" });

        // Stays at "0" if the package lookup fails, so the subject can still be built.
        String version_name = "0";
        PackageInfo packageInfo;
        try {
            packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            version_name = packageInfo.versionName;
        } 
        catch (PackageManager.NameNotFoundException e) {
        	Utils.logError("Main", "package info problem");
        }

		// The subject is name, variant, "V" plus version name, then the Android release,
		// manufacturer and model in parentheses; with name "Paint" and variant "Free" it starts
		// "Paint Free V".
		i.putExtra(Intent.EXTRA_SUBJECT, 
				app_name + " " + app_variant +
				" V"  + version_name +
				" (Android " + Build.VERSION.RELEASE + " - " + Build.MANUFACTURER + " " + Build.MODEL + ")");
		i.putExtra(Intent.EXTRA_TEXT   , "");
		c.startActivity(Intent.createChooser(i, chooser_title));
	}
	
	/**
	 * Clears the prefix table, masks and caches, then shows the given message.
	 */
	public static void clearAllData(Activity main, String message) {
	
		// reset prefix table
		PrefixTable.reset(main);
		
		// clear mask store
		MaskStore.getInstance(main).clearMasks();
		
		// clear the caches
		GlideHelper.clearMemoryCache(main);
		// Disk caches are cleared on a separate thread so the caller is not blocked; the toast
		// below therefore appears before that work finishes.
		new Thread(new ClearCacheTask(main), "clearCache").start();
				
		// user feedback
		Toast.makeText(main, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Prefers packageName when it is non-null and installed at the required version; otherwise it
	 * tries packageNameAlt, and if that also fails it offers to install packageNameAlt from the
	 * market URL. The effect ID ef is passed on to the deep link unchanged.
	 */
	public static void launchOrInstall(Activity activity, String ef, String effectName, String packageName, String packageNameAlt, int version) {
		if(packageName != null) {
			if (AppUtils.isInstalled(activity, packageName, version)) {
				AppUtils.openEffectLink(activity, effectName, packageName, ef);
				return;
			}
		}
		if (AppUtils.isInstalled(activity, packageNameAlt, version)){
			openEffectLink(activity, effectName, packageNameAlt, ef);
		} else {
			showInstallDialog(activity, AppConfig.marketUrl+packageNameAlt, effectName);
		}
	}

	private static void showInstallDialog(Activity activity, String url, String appname) {
		int install = StringResources.need_to_install;
		int install2 = StringResources.need_to_install2;
		int notinstalld = StringResources.app_not_installed;
		int nothanks = StringResources.no_thanks;
		String installbutton = AppConfig.INSTALL_BUTTON;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// The message is the first install string, the app name, a comma and the second install
		// string; the negative button only dismisses the dialog.
		builder.setTitle(activity.getString(notinstalld));
		builder.setMessage(activity.getString(install) + " " + appname + ", " + activity.getString(install2));
		builder.setPositiveButton(installbutton, new MarketClickListener(url, activity));
		builder.setNegativeButton(activity.getString(nothanks), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * A version of 0 accepts any installed version; otherwise the installed versionCode must be at
	 * least version, so versionCode 5 against version 7 gives false. A package that is not
	 * installed also gives false.
	 */
	private static boolean isInstalled(Context context, String uri, int version) {  
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			PackageInfo pi = pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			if (version==0 || pi.versionCode >= version) 
				installed = true;
			else
				installed = false;
		}  catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
	
	/**
	 * Opens an effects app via its link.
	 * @param ef effect ID parameter. May be null.
	 */
	public static void openEffectLink(Activity activity, String effectName, String app_package, String ef) {
		// A null effect ID becomes empty, so the link still ends in "effid=".
		if (ef == null) ef = "";
		// The scheme is a fixed prefix plus the lower-cased effect name, so effect "Blur" with ID
		// "12" gives a scheme ending in ".blur" followed by "://effid=12".
		Uri uri = Uri.parse("com.zentevan."+effectName.toLowerCase()+"://effid="+ef);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(uri);
		// Limiting the intent to app_package means only that app can receive the link; if it has
		// no matching activity, startActivity throws ActivityNotFoundException.
		intent.setPackage(app_package);
		activity.startActivity(intent);
	}
}
