/*
 * Forwards upload progress to the owner's listener as a non-processing update scaled by 0.3; for
 * example, 50 percent uploaded reports round(15.0) = 15. Nothing is sent when no listener is
 * attached.
 */
package com.obvotra.components.activities;

import com.obvotra.components.network.ProgressListener2;
import com.obvotra.components.util.Utils;

class UploadProgressListener implements ProgressListener2{
    final ProgressBackgroundThread owner;

    UploadProgressListener(ProgressBackgroundThread owner){
        this.owner = owner;
    }

    @Override
    public void onProgress2(float percent) {
        Utils.logDebug("ProgressBackgroundThread", "Upload progress " + percent);
        if (owner.getListener() != null)
            owner.getListener().onProgress(false,Math.round(0.3F * percent));
    }
}
