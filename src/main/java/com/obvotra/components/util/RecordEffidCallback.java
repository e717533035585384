/*
 * Receives the asynchronous result of starting an App Indexing view. Only on success does it store
 * its effect id in AppIndexHelper.currentEffid, so a later recordViewEnd can end that view; a
 * failure is only logged.
 */
package com.obvotra.components.util;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class RecordEffidCallback implements ResultCallback {

    /**
     * Kept per request, so the id stored is the one this result belongs to.
     */
    final int effid;

    RecordEffidCallback(int effid) {
        this.effid = effid;
    }

    @Override
    public void onResult(Result status) {
        handleStatus((Status) status);
    }

    /**
     * Handle the callback showing the results of recording an effect.
     */

    public void handleStatus(Status status) {
        if (status.isSuccess()) {
            Utils.logDebug("AppIndexing", "Recorded effid "+effid+" successfully.");
            AppIndexHelper.currentEffid = effid;
        } else {
            // Just log an error here.
            Utils.logError("AppIndexing", "There was an error recording the effid "+effid+". " + status.toString());
        }
    }

}
