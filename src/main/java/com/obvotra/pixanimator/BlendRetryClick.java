/*
 * Performs a click on the owner video's share button; used after a failed blend while one retry
 * remains.
 */
package com.obvotra.pixanimator;

class BlendRetryClick implements Runnable {

    final VideoEncodeTask owner;

    BlendRetryClick(VideoEncodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.video.getShareButton().performClick();
    }
}
