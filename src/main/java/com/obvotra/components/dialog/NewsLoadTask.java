/*
 * Fetches the news list off the main thread and turns it into dialogs back on the main thread.
 * doInBackground reads the cached or downloaded JSON for the given URL and keeps only the items
 * aimed at this app, as UploadTask records. onPostExecute then shows the new, unexpired items
 * through the owning NewsChecker and records the highest id seen, so those items are skipped on
 * the next check.
 */
package com.obvotra.components.dialog;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.DataStore;
import com.obvotra.components.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsLoadTask extends AsyncTask {

	final NewsChecker owner;

	NewsLoadTask(NewsChecker newschecker) {
		owner = newschecker;
	}

	@Override
	protected Object doInBackground(Object urls[]) {
		return parseNews((String[]) urls);
	}

	@Override
	protected void onPostExecute(Object news) {
		showNews((List) news);
	}

	protected List parseNews(String... params) {
		String url = params[0];
		List newsTasks = new LinkedList();
		// 24 hours in milliseconds (1000 × 60 × 60 × 24 = 86,400,000), passed to
		// DataStore.getCached as the cache expiry.
		final Long remote_cache_expiry = 1000 * 60 * 60 * 24L;
		DataStore dataStore = new DataStore(owner.context);
		String response_json = dataStore.getCached(url, remote_cache_expiry);

		// A null or empty response yields an empty list, so nothing is shown and the stored id
		// stays unchanged.
		if (response_json != null && !response_json.equals("")) {
			JSONObject json;
			try {
				// A body that fails to parse, or that lacks a data array, throws before the loop
				// and leaves the list empty.
				json = Utils.parseJsonOrThrow(response_json);
				JSONArray json_news;
				json_news = json.getJSONArray("data");
				for (int i = 0; i < json_news.length(); ++i) {
					// Each item is parsed on its own. A missing id throws here and skips only that
					// item, while absent optional fields become empty strings.
					try {
						String id = json_news.getJSONObject(i).getString("id");
						String createdAt = json_news.getJSONObject(i).optString("created_at");
						String type = json_news.getJSONObject(i).optString("type_message");
						String title = json_news.getJSONObject(i).optString("title");
						String message = json_news.getJSONObject(i).optString("message");
						String followUrl = json_news.getJSONObject(i).optString("follow_url");
						String target = json_news.getJSONObject(i).optString("target");
						String other = json_news.getJSONObject(i).optString("other");
						if(isTargetedAtThisApp(target)) {
							UploadTask newsUploadTask = new UploadTask(owner, id, createdAt, type, title, message, followUrl, target, other);
							newsTasks.add(newsUploadTask);
						}
					} catch (JSONException e) {
						Utils.logError("json", "JSON ERROR");
						Utils.logException(e);
					}
				}
			} catch (JSONException e) {
				Utils.logError("OtherApps", "JSONException");
				Utils.logException(e);
			}
		}
		return newsTasks;
	}

	/**
	 * Every item counts toward the saved maximum id, including expired items and update items that
	 * need no dialog. For example, with lastNewsId 5 and ids 4, 6 and 7, only 6 and 7 may show and
	 * 7 is committed.
	 */
	protected void showNews(List news) {
		int maxNewsId = 0;

		for (UploadTask uploadTask: (List<UploadTask>)news) {
			maxNewsId = Math.max(Integer.parseInt(uploadTask.id), maxNewsId);
			handleNewsItem(uploadTask);
		}

		if (maxNewsId > owner.lastNewsId) {
			owner.prefsEditor.putInt("lastReadedNew", maxNewsId);
			owner.prefsEditor.commit();
		}
	}

	private void handleNewsItem(UploadTask uploadTask) {
		// lastNewsId is the value read when checkNews ran, so an id equal to or below it never
		// shows again.
		if (Integer.parseInt(uploadTask.id) > owner.lastNewsId && !isExpired(uploadTask.createdAt) && isTargetedAtThisApp(uploadTask.target)) {
			if (uploadTask.type.equals("update")) {
				if (isUpdateRequired(uploadTask.other)) {
					owner.showUpdateDialog(uploadTask.title, uploadTask.message, uploadTask.followUrl);
				}
			} else if (uploadTask.type.equals("info")) {
				owner.showInfoDialog(uploadTask.title, uploadTask.message, uploadTask.followUrl);
			} else {
				owner.showNeutralDialog(uploadTask.title, uploadTask.message, uploadTask.followUrl);
			}
		}
	}

	// a news item expires 7 days after its creation date; unparsable dates count as expired
	private boolean isExpired(String s) {
		// The parsed date is midnight of the creation day, and the check compares creation plus 7
		// days with the moment of the call. An item created 6 days ago still shows, while one
		// created 8 days ago does not.
		boolean expired = true;
		try {
			Date latestDate = (new SimpleDateFormat("dd/MM/yy", Locale.US)).parse(s);
			Date currentDate = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(latestDate);
			cal.add(Calendar.DATE, 7);
			if (cal.getTime().compareTo(currentDate) >= 0) {
				expired = false;
			}
		}
		catch(ParseException pe) {
			Utils.logException(pe);
		}
		return expired;
	}

	private boolean isTargetedAtThisApp(String s) {
		boolean isTarget = false;
		// Tokens are split on commas and compared exactly, so a space after a comma prevents a
		// match. An empty target has no tokens and is rejected.
		StringTokenizer targets = new StringTokenizer(s, ",");
		String appName = owner.context.getString(StringResources.package_name);
		// Keeps the text after the last dot of the package_name string: for example, x.y.viewer
		// gives viewer, which matches the token viewer@android.
		appName = appName.substring(appName.lastIndexOf('.') + 1);

		while (targets.hasMoreElements()) {
			String target = (String)targets.nextElement();
			if (target.equals("all") || target.equals("android") || target.equals(appName+"@android")) {
				isTarget = true;
				break;
			}
		}

		return isTarget;
	}

	/**
	 * Compares the item's other field with the installed versionName as floats; for example, 2.1
	 * against 2.0 requires an update. If either value fails to parse, or the package is not found,
	 * both become 0 and no update is required.
	 */
	private boolean isUpdateRequired(String s) {
		Float appVersion = 0.0F;
		Float updateVersion = 0.0F;

		try {
			updateVersion = Float.parseFloat(s);
			appVersion = Float
					.parseFloat(owner.context.getPackageManager().getPackageInfo(owner.context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException nnfe) {
			updateVersion = 0.0F;
			appVersion = 0.0F;
			Utils.logException(nnfe);
		} catch (NumberFormatException nfe) {
			updateVersion = 0.0F;
			appVersion = 0.0F;
			Utils.logException(nfe);
		}

		return updateVersion > appVersion;
	}
}
