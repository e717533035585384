/*
 * Loops a video by hand: when playback completes and the player is not playing, it starts the
 * player again from the completion callback.
 */
package com.obvotra.components.activities;

import android.media.MediaPlayer;

import com.obvotra.components.util.Utils;

class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    final PlayVideoTask videoView;

    VideoLoopListener(PlayVideoTask videoView)
    {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // restart the playback to loop the video manually
        if (!mp.isPlaying())
        {
            Utils.logInfo("videoview", "completion!!!! looping manual");
            mp.start();
        }
    }
}
