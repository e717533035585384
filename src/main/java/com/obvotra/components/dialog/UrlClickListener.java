/*
 * Opens its url with an ACTION_VIEW intent started from the NewsChecker's context when a dialog
 * button is tapped; a null or empty url starts nothing.
 */
package com.obvotra.components.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UrlClickListener implements DialogInterface.OnClickListener {
	final NewsChecker owner;
	String url;
	
	public UrlClickListener(NewsChecker newschecker, String url) {
		owner = newschecker;
		this.url=url;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent("android.intent.action.VIEW");

		if(url != null && !url.equals(""))
		{
			intent.setData(Uri.parse(url));
			owner.context.startActivity(intent);
		}
	}
}
