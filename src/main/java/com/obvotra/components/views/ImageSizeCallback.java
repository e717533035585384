/*
 * When a file becomes ready, reads its image dimensions through ImageUtils and stores them as the
 * loader view's originalWidth and originalHeight, which ReloadRunnable later passes to
 * sizeOverlay.
 */
package com.obvotra.components.views;

import android.graphics.Point;

import com.obvotra.components.image.FileReadyListener;
import com.obvotra.components.image.ImageUtils;

import java.io.File;

class ImageSizeCallback implements FileReadyListener {
    final LoaderImageView loaderView;

    ImageSizeCallback(LoaderImageView loaderImageView) {
        loaderView = loaderImageView;
    }

    public void onFileReady(File result) {
        Point p = ImageUtils.getImageSize(result.getAbsolutePath());
        loaderView.originalWidth = p.x;
        loaderView.originalHeight = p.y;
    }
}
