/*
 * Dialog click handler that opens a stored store URL with a view intent and shows a toast if no
 * app can handle it; the toast text depends on a device manufacturer check.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obvotra.components.StringResources;

final class MarketClickListener implements DialogInterface.OnClickListener {
	/** Store URL. */
	final String url;

	final Activity activity;

	MarketClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		int not_found = StringResources.play_not_found;
		// When the manufacturer check matches, the alternative not-found message replaces the
		// default one.
		if(Utils.isDeviceManufacturerMatch()) {
			not_found = StringResources.amazon_not_found;
		}
		// A null or empty URL makes the click do nothing beyond the dialog closing.
		if(url!=null && !url.equals("")) {
			intent.setData(Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				Utils.logError("otherapp", activity.getString(not_found));
				Toast.makeText(activity,
						activity.getString(not_found),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
