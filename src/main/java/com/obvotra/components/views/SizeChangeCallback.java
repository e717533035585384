/*
 * On a size change, starts the loader view's overlay animation for the new size when an overlay
 * background exists, then runs the given finishing action in every case.
 */
package com.obvotra.components.views;

import com.obvotra.components.image.SizeChangedListener;

class SizeChangeCallback implements SizeChangedListener {
    final LoaderImageView loaderView;
    final Runnable finishedAction;

    SizeChangeCallback(LoaderImageView loaderImageView, Runnable br) {
        loaderView = loaderImageView;
        finishedAction = br;
    }

    public void onSizeChanged(int width, int height) {
        if (loaderView.overlayBg != null) {
            loaderView.startOverlayAnimation(width, height);
        }
        finishedAction.run();
    }
}
