/*
 * Starts a paused media player once a buffering update reports a percentage from 31 to 39, so
 * playback begins before buffering is complete.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final PreparedListener prepared;

    BufferingListener(PreparedListener preparedListener) {
        prepared = preparedListener;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (percent > 30 && percent < 40 && !mp.isPlaying()) {
            mp.start();
        }
    }
}
