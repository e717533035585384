/*
 * Restarts the media player when it reports completion and is not already playing, so the clip
 * plays again from its start.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PreparedListener prepared;

    CompletionListener(PreparedListener preparedListener) {
        prepared = preparedListener;
    }

    public void onCompletion(MediaPlayer mp) {
        if (!mp.isPlaying()) {
            mp.start();
        }
    }
}
