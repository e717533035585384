package com.obvotra.components.cache;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * A scan listener that just does nothing when completing. 
 */
final class NoopScanListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * Needed because scanFile takes a callback; completion has no follow-up work.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
