package com.obvotra.components.featured;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.util.Utils;

/**
 * Opens the page of the app the creation was made with
 */
class PlayLinkClickListener implements View.OnClickListener {

	final CreationPreviewFragment fragment;

	PlayLinkClickListener(CreationPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.iconUrlFor(fragment.appName))));
		} catch (Exception e) {
			Utils.logError("link", "Cannot open link");
		}
	}
}
