package com.obvotra.components.network;

/**
 * listens for progress, given as a count and a maximum
 *
 */
public interface ProgressListener {

    /**
     * max may be 0 when the body length is unknown.
     */
    public abstract void onProgress(long progress, long max);
}
