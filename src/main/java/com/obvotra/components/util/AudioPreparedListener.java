/*
 * Runs when prepareAsync finishes: it marks the click listener prepared so later clicks skip
 * preparation, shows the pause icon and starts playback at once.
 */
package com.obvotra.components.util;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;

/**
 * Prepared listener for AudioClick
 */
class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

    final AudioClickListener button;
    final ImageView icon;

    AudioPreparedListener (AudioClickListener button, ImageView icon){
        this.button=button;
        this.icon=icon;
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        button.prepared=true;
        icon.setImageResource(DrawableRes.pause);
        mp.start();
    }
}
