/*
 * One tick of a FrameAnimation, posted on its Handler by start. Each run either reposts itself and
 * advances a frame, or clears scheduled when the animation is stopped or its view has been
 * reclaimed. Clearing scheduled lets a later start post a fresh ticker.
 */
package com.obvotra.components.image;

import android.widget.ImageView;

class FrameTicker implements Runnable {
    final FrameAnimation animation;

    FrameTicker(FrameAnimation animation) {
        this.animation = animation;
    }

    @Override
    public void run() {
        final ImageView imageView = (ImageView) animation.viewRef.get();
        if (animation.running && imageView != null) {
            animation.scheduled = true;
            // reschedules itself for the next frame while the animation is running
            animation.handler.postDelayed(this, animation.frameInterval);
            // A hidden view keeps the ticker alive but does not advance frames, so the cycle
            // continues from the same frame once the view is shown again.
            if (imageView.isShown()) {
                int nextFrameResId = animation.nextFrame();
                if (animation.cachedBitmap != null) {
                    GlideHelper.loadResourceThumb(imageView.getContext(), nextFrameResId, imageView);
                } else {
                    imageView.setImageResource(nextFrameResId);
                }
            }
        } else {
            animation.scheduled = false;
        }
    }
}
