/*
 * Handles clicks by sending a view intent for the creation's web page, built from the fragment's
 * activity and creation id; failures are only logged.
 */
package com.obvotra.components.featured;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.Utils;

/**
 * Opens the creation's web page
 */
class CreationLinkClickListener implements View.OnClickListener {

	final CreationPreviewFragment fragment;

	CreationLinkClickListener(CreationPreviewFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	public void onClick(View v) {
	    try {
		      Intent urlIntent = new Intent("android.intent.action.VIEW");
		      // For id 42 the address is the assets server followed by /creations/42.
		      urlIntent.setData(Uri.parse(ServerResolver.getAssetsServer(fragment.getActivity()) + "/creations/" + fragment.creationId));
		      fragment.startActivity(urlIntent);
		   } catch (Exception e1) {
		      Utils.logError("link", "Cannot open link");
		   }

	}
}
