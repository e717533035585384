package com.obvotra.components.featured;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.util.Utils;

/**
 * Opens the page with the creations of the creation's author
 */
class UserLinkClickListener implements View.OnClickListener {

	final CreationPreviewFragment fragment;

	UserLinkClickListener(CreationPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://creations.example/user-creations.php?user_id=" + fragment.userId)));
		} catch (Exception e) {
			Utils.logError("link", "Cannot open link");
		}
	}
}
