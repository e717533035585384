/*
 * Starts a background check for news and shows each qualifying item as an AlertDialog. checkNews
 * must run first: it stores the context, a preferences editor and the last news id already handled
 * (key lastReadedNew, 0 when absent). It then hands itself to a NewsLoadTask, which reads those
 * fields, calls the show methods on the main thread and saves the new highest id through
 * prefsEditor.
 */
package com.obvotra.components.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

public class NewsChecker {
	Context context;
	SharedPreferences.Editor prefsEditor;
	int lastNewsId;

	final void showUpdateDialog(String title, String text, String url) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(text);
		// The positive button has a fixed store label and opens url through UrlClickListener. The
		// cancel button has no listener, so it only closes the dialog.
		alertDialogBuilder.setPositiveButton("Google Play", new UrlClickListener(this, url));
		alertDialogBuilder.setNegativeButton(context.getString(StringResources.cancel), null);
		alertDialogBuilder.create().show();
	}

	final void showInfoDialog(String title, String text, String url) {
		AlertDialog.Builder alertDialogBuilder;
		alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(text);
		alertDialogBuilder.setPositiveButton(context.getString(StringResources.ok_normal), new UrlClickListener(this, url));
		alertDialogBuilder.setNegativeButton(context.getString(StringResources.cancel), null);
		alertDialogBuilder.create().show();
	}

	/**
	 * Offers a single neutral button that opens url; this dialog has no cancel button.
	 */
	final void showNeutralDialog(String title, String text, String url) {
		AlertDialog.Builder alertDialogBuilder;
		alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(text);
		alertDialogBuilder.setNeutralButton(context.getString(StringResources.ok_normal), new UrlClickListener(this, url));
		alertDialogBuilder.create().show();
	}

	public void checkNews(Context context) {
		this.context = context;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
		prefsEditor = prefs.edit();
		lastNewsId = prefs.getInt("lastReadedNew", 0);
		Utils.logDebug("News", "last news id " + lastNewsId);
		String language = Utils.getLocaleLanguage(context);
		// The news request carries the device's locale language as the lang query value.
		String url = ServerResolver.getApiServer(context) + "/json/news/1?lang=" + language;
		(new NewsLoadTask(this)).execute(new String[]{url});
	}
}
