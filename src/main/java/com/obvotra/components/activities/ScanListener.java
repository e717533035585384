/*
 * Receives the media scanner's result for a downloaded video and only logs the scanned path and
 * the content URI it was given.
 */
package com.obvotra.components.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final VideoDownloadTask download;

    ScanListener(VideoDownloadTask videoDownloadTask) {
        download = videoDownloadTask;
    }

    public void onScanCompleted(String path, Uri uri) {
        com.obvotra.components.util.Utils.logInfo("mediascanner", "scan completed uri " + uri + " path " + path);
    }
}
