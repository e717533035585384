/*
 * Background Runnable that downloads the related-items response for a RelatedAdapter and parses
 * its "data" array into OptionItem objects. It publishes them into the adapter's list, or only
 * calls onLoaded when the response is empty, unreadable or has no entries. A publish step with an
 * activity runs on the UI thread; without one, it runs here under a lock.
 */
package com.obvotra.components.adapter;

import com.obvotra.components.model.OptionItem;
import com.obvotra.components.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RelatedLoadTask implements Runnable {

	final RelatedAdapter adapter;
	private Object lock;
	
	RelatedLoadTask(RelatedAdapter adapter) {
		this.adapter = adapter;
		lock = new Object();
	}

	@Override
	public synchronized void run() {
		// Lowers this worker thread's priority so parsing competes less with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

		final List<OptionItem> items = new ArrayList<OptionItem>();

		Utils.logDebug("RelatedAdapter", "url "+adapter.url);
		String response=adapter.downloader.download(adapter.url, adapter.cursorId);
		// Null and empty responses still post onLoaded when there is an activity, so the screen
		// stops waiting.
		if (response == null || response.equals("")) {
			Utils.logError("RelatedAdapter", "Response Null or Empty");
			if (adapter.activity != null)
				adapter.activity.runOnUiThread(adapter.onLoaded);
		}

		else {
			try {
				Utils.logDebug("RelatedAdapter", "Response: "+response);
				JSONObject json = Utils.parseJsonOrThrow(response);
				JSONArray jsonArray = json.getJSONArray("data");
				if (jsonArray.length() == 0) {
					Utils.logError("RelatedAdapter", "jsonArray Empty");
					if (adapter.activity != null)
						adapter.activity.runOnUiThread(adapter.onLoaded);
				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							// The adapter turns each entry into an OptionItem. A null result or a
							// bad entry is logged and skipped, and the loop goes on with the rest.
							OptionItem o = RelatedAdapter.access$2500(adapter, adapter.activity, jsonArray.getJSONObject(i));
							if (o != null) {
								items.add(o);
							} else {
								Utils.logError("RelatedAdapter", "LazyAdapterObject was Null: Failed to construct LazyAdapterObject");
							}
						} catch (JSONException e) {
							Utils.logError("RelatedAdapter", "JsonOBJECT ERROR");
							Utils.logException(e);
						}
					}

					Utils.logDebug("GET XML", "waiting lock");
					// Items are copied into the adapter only when it is not already marked
					// loading, and the flag is set in the same step. With an activity this runs on
					// the UI thread, so it is ordered with the list's reads and with other tasks.
					final Runnable publish = new Runnable() {
						@Override
						public void run() {
							if (!adapter.isLoading()) {
								for (int i = 0; i < items.size(); i++)
									adapter.items.add(items.get(i));
								adapter.setLoading(true);
								if (adapter.activity != null)
									adapter.onLoaded.run();
							}
						}
					};
					if (adapter.activity != null) {
						adapter.activity.runOnUiThread(publish);
					} else {
						// Without an activity, publish runs on this worker thread, and its own
						// check skips onLoaded.
						synchronized (lock) {
							publish.run();
						}
					}
				}
			} catch (Exception e) {
				Utils.logException(e);
				Utils.logError("FragmentMainLazy", "exception in parsing json response: "+response);
				if (adapter.activity != null)
					adapter.activity.runOnUiThread(adapter.onLoaded);
			}
		}
	}
}
