/*
 * Runnable that resizes the loader view's overlay to the stored original image width and height.
 */
package com.obvotra.components.views;

class ReloadRunnable implements Runnable {
    final LoaderImageView loaderView;

    ReloadRunnable(LoaderImageView loaderImageView) {
        loaderView = loaderImageView;
    }

    @Override
    public void run() {
        loaderView.sizeOverlay(loaderView.originalWidth, loaderView.originalHeight);
    }
}
