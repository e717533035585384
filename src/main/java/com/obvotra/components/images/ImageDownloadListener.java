package com.obvotra.components.images;

import java.io.File;

/**
 * Told when BitmapHelper.displayImage has the downloaded file.
 */
public interface ImageDownloadListener {
    void onDownloaded(File file);
}
