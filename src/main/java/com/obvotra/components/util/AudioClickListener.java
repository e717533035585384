/*
 * Plays one audio URL on click. The first click prepares the player asynchronously, and
 * AudioPreparedListener then starts playback and sets prepared; later clicks start the player only
 * when it is not already playing. AudioErrorListener resets the player and clears prepared, and
 * AudioCompletionListener restores the icon when playback ends.
 */
package com.obvotra.components.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;

/**
 * OnClickListener for audio
 */
public class AudioClickListener implements View.OnClickListener {

    private MediaPlayer player = null;

    private String audioUrl;

    private ImageView icon;

    boolean prepared = false;

    public AudioClickListener(String audioUrl, ImageView icon, int image_enabled) {
        this.audioUrl = audioUrl;
        this.icon = icon;

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        player.setOnPreparedListener(new AudioPreparedListener(this, icon));

        player.setOnCompletionListener(new AudioCompletionListener(this, icon, image_enabled));

        player.setOnErrorListener(new AudioErrorListener(this, audioUrl));

        try {
            player.setDataSource(this.audioUrl);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // A second click while preparation is still running calls prepareAsync again, which
        // MediaPlayer rejects with IllegalStateException; the exception is caught and logged.
        if (!prepared) {
            try {
                player.prepareAsync();
            } catch (Exception e) {
                Utils.logException(e);
            }
        } else {
            if (!player.isPlaying()) {
                icon.setImageResource(DrawableRes.pause);
                player.start();
            }
        }
    }
}
