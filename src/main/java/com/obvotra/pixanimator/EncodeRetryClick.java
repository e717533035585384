/*
 * Clicks the owner video's share button again; posted after the final encode step fails while a
 * retry remains.
 */
package com.obvotra.pixanimator;

class EncodeRetryClick implements Runnable {

    final VideoEncodeTask owner;

    EncodeRetryClick(VideoEncodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.video.getShareButton().performClick();
    }
}
