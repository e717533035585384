/*
 * Once the preview video is prepared, shows the video view, sets the player to loop, starts it if
 * it is not already playing and hides the curtain that covered it.
 */
package com.obvotra.pixanimator;

import android.media.MediaPlayer;
import android.view.View;

import com.obvotra.components.util.Utils;

class PreviewPreparedListener implements  MediaPlayer.OnPreparedListener {

    final PreviewVideoClickListener parent;

    PreviewPreparedListener(PreviewVideoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        parent.video.setVisibility(View.VISIBLE);
        Utils.logInfo("starting", "prepared!!");
        mp.setLooping(true);
        if (!mp.isPlaying()) {
            mp.start();
        }
        parent.curtain.setVisibility(View.INVISIBLE);
    }
}
