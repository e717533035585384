/*
 * Clicks the owner video's share button again; used when joining the playlist segments fails while
 * a retry remains.
 */
package com.obvotra.pixanimator;

class TrimRetryClick implements Runnable {

    final VideoEncodeTask owner;

    TrimRetryClick(VideoEncodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.video.getShareButton().performClick();
    }
}
