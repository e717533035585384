package com.obvotra.components.util;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Receives the result of a viewEnd request.
 */
final class EndViewCallback implements ResultCallback {
    @Override
    public void onResult(Result status) {
        handleEndStatus((Status) status);
    }

    /**
     * Handle the callback showing the results of recording the end of an effect view.
     */

    public void handleEndStatus(Status status) {
        if (status.isSuccess()) {
            Utils.logDebug("AppIndexing", "Recorded end view effid "+AppIndexHelper.currentEffid+" successfully.");
            // recordViewEnd has already reset this to 0, so by the time this runs it is usually 0
            // and the log above shows 0.
            AppIndexHelper.currentEffid = 0;
        } else {
            // Just log an error here.
            Utils.logError("AppIndexing", "There was an error recording the effid "+AppIndexHelper.currentEffid+". " + status.toString());
        }
    }

}
