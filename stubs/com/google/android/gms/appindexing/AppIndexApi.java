package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stands in for App Indexing's AppIndexApi, which is not served: keeps the app URI of the view
 * being recorded, and answers success.
 */
public class AppIndexApi {
	Uri currentView;

	public PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title,
									  Uri webUrl, List outLinks) {
		currentView = appUri;
		return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
	}

	public PendingResult<Status> viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
		currentView = null;
		return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
	}
}
