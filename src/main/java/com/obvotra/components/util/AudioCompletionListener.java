/*
 * When playback ends, swaps the pause image back to the image_enabled resource given to
 * AudioClickListener; prepared stays true, so the next click calls start directly.
 */
package com.obvotra.components.util;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Completion listener for AudioClick
 */
class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioClickListener button;
    final ImageView icon;
    final int image_enabled;

    AudioCompletionListener(AudioClickListener button, ImageView icon, int image_enabled) {
        this.button = button;
        this.icon = icon;
        this.image_enabled = image_enabled;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        icon.setImageResource(image_enabled);
    }
}
