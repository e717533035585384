/*
 * Runnable wrapper that calls DoneVideo.postVideo, so that step can be posted or run on a thread.
 */
package com.obvotra.pixanimator;

class DoneVideoPostRunnable implements Runnable {

    final DoneVideo doneVideo;

    DoneVideoPostRunnable(DoneVideo dv) {
        doneVideo = dv;
    }

    @Override
    public void run() {
        doneVideo.postVideo();
    }
}
