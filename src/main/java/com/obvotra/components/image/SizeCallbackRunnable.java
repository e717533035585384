/*
 * Serves as afterLoad for a local-path image, passing the size read before loading to the
 * listener; for example, (800, 600) becomes onSizeChanged(800, 600).
 */
package com.obvotra.components.image;

import android.graphics.Point;

final class SizeCallbackRunnable
        implements Runnable {
    final SizeChangedListener sizeListener;
    final Point size;

    SizeCallbackRunnable(SizeChangedListener sizeListener, Point point) {
        this.sizeListener = sizeListener;
        this.size = point;
    }

    @Override
    public void run() {
        this.sizeListener.onSizeChanged(this.size.x, this.size.y);
    }
}
