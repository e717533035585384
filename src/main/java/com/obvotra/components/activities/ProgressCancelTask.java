/*
 * Sends a cancel request for a job prefix and then reads the job's status file once. Only a reply
 * containing "cancelled" notifies the owner's listener and kills the owner; any other result or an
 * encoding exception is only logged.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.DataStore;
import com.obvotra.components.util.Utils;

import java.io.UnsupportedEncodingException;

/**************************
 * Runnable to send a cancel signal to the rendering server
 ************************/
class ProgressCancelTask implements Runnable {
    final ProgressBackgroundThread owner;

    final String prefix;

    ProgressCancelTask(ProgressBackgroundThread owner, String prefix) {
        this.owner = owner;
        this.prefix = prefix;
    }

    public void run() {
        try{
            if (owner.postCancel(prefix)) {
                // The extension after the last dot of the file name is replaced, for example .mp4 becomes .status.
                final int dot = owner.videoUrl.lastIndexOf(".") > owner.videoUrl.lastIndexOf("/")
                        ? owner.videoUrl.lastIndexOf(".") : owner.videoUrl.length();
                // When no dot follows the last slash, dot equals the length, so ext is empty and
                // ".status" is simply appended.
                final String ext = owner.videoUrl.substring(dot);
                Utils.logDebug("ProgressBackgroundThread", "ext: "+ext);
                // For "/r/job.mp4?cachebreaker=9" the last dot starts ".mp4?cachebreaker=9", which
                // is cut off whole, giving "/r/job.status" without the query.
                String statusUrlCancel = owner.videoUrl.substring(0, dot) + ".status";
                DataStore datastore = new DataStore();
                String statusResponse = datastore.fetch(statusUrlCancel);
                Utils.logDebug("ProgressBackgroundThread", "status: " + statusResponse);
                // cancel has already killed the owner and detached its activity, so onCancel here
                // reaches only a screen that was attached since then.
                if (statusResponse.contains("cancelled")) {
                    Utils.logDebug("ProgressBackgroundThread", "cancelled: ok");
                    if (owner.getListener() != null)
                        owner.getListener().onCancel();
                    owner.kill();
                }
                else
                    Utils.logError("ProgressBackgroundThread", "Not cancelled");
            } else {
                Utils.logError("ProgressBackgroundThread", "Not cancelled");
            }
        } catch (UnsupportedEncodingException e) {
            Utils.logException(e);
        }
    }
}
