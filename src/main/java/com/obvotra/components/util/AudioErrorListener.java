package com.obvotra.components.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Error listener fo Audio click
 */
class AudioErrorListener implements MediaPlayer.OnErrorListener {

    final AudioClickListener button;
    final String audioUrl;

    AudioErrorListener(AudioClickListener button, String audioUrl) {
        this.button = button;
        this.audioUrl = audioUrl;
    }
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // reset returns the player to its idle state, so the source must be set again and the
        // next click prepares it once more.
        mp.reset();
        button.prepared = false;
        try {
            mp.setDataSource(audioUrl);
        } catch (IllegalArgumentException e) {
            Utils.logException(e);
        } catch (SecurityException e) {
            Utils.logException(e);
        } catch (IllegalStateException e) {
            Utils.logException(e);
        } catch (IOException e) {
            Utils.logException(e);
        }
        // Returning true marks the error handled, so MediaPlayer will not also call the completion
        // listener.
        return true;
    }
}
