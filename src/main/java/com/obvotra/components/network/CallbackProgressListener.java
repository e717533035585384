/*
 * Adapts a count-and-maximum ProgressListener to a ProgressListener2 that takes a percentage: 250
 * of 1000 bytes becomes 25.0.
 */
package com.obvotra.components.network;

final class CallbackProgressListener implements ProgressListener {
    final ProgressListener2 callback;


    CallbackProgressListener(ProgressListener2 callback) {

        this.callback = callback;
    }

    @Override
    public void onProgress(long progress, long max) {
        float percent = 100.0f * progress / max;
        callback.onProgress2(percent);
    }
}
