/*
 * Serves as afterLoad for a downloaded image, reporting the size measured from the file to the
 * size listener held by its FileLoadTarget.
 */
package com.obvotra.components.image;

import android.graphics.Point;

class SizeReadyRunnable implements Runnable {
    final FileLoadTarget target;
    final Point size;

    SizeReadyRunnable(FileLoadTarget target, Point size) {
        this.target = target;
        this.size = size;
    }

    @Override
    public void run() {
        this.target.sizeListener.onSizeChanged(this.size.x, this.size.y);
    }
}
