/*
 * Toggles a preview of the chosen audio file in Options. A tap while it is playing stops it; any
 * other tap builds a new MediaPlayer that starts at the configured offset. The player and its
 * AudioPreviewTimer are kept on the owner, so the timer and AudioPreviewCompletionListener can
 * stop playback and restore the play icon.
 */
package com.obvotra.pixanimator;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.util.Utils;

import java.io.File;
import java.io.IOException;

class AudioPreviewClickListener implements View.OnClickListener {
    final Options owner;

    AudioPreviewClickListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Uri audio_uri = Uri.fromFile(new File(owner.settings.audioFilePath));
        try {
            // A playing preview is ended by cancelling the timer and calling its onFinish
            // directly, which stops the player and resets the icon. An idle player is released
            // before a new one replaces it.
            if(owner.mediaPlayer!=null)
            {
                if(owner.mediaPlayer.isPlaying())
                {
                    owner.audioTimer.cancel();
                    owner.audioTimer.onFinish();
                    return;
                }else {
                    owner.mediaPlayer.release();
                }
            }
            // The countdown and the tick interval both equal the duration in milliseconds, so
            // onFinish fires once: 5 seconds gives 5000 ms.
            owner.audioTimer = new AudioPreviewTimer(this, (long)(owner.settings.audioDuration*1000), (long)(owner.settings.audioDuration*1000));
            owner.mediaPlayer = new MediaPlayer();
            owner.mediaPlayer
                    .setAudioStreamType(AudioManager.STREAM_MUSIC);
            owner.mediaPlayer.setDataSource(owner.getApplicationContext(),
                    audio_uri);
            owner.mediaPlayer.setLooping(false);
            owner.mediaPlayer.setOnCompletionListener(new AudioPreviewCompletionListener(this));

            // prepare must finish before seekTo. audioStart is in seconds, so 2.5 seeks to 2500
            // ms.
            owner.mediaPlayer.prepare();
            owner.mediaPlayer.seekTo((int)(owner.settings.audioStart*1000));
            Utils.logDebug("Options", "audio_start: " + (int)owner.settings.audioStart);
            owner.mediaPlayer.start();
            owner.audioTimer.start();
            owner.findViewById(R.id.media_player).setBackgroundResource(android.R.drawable.ic_media_pause);
        } catch (IllegalArgumentException e) {
            // Each failure is only logged. The pause icon is set last, so it is not shown when
            // playback fails to start.
            Utils.logException(e);
        } catch (SecurityException e) {
            Utils.logException(e);
        } catch (IllegalStateException e) {
            Utils.logException(e);
        } catch (IOException e) {
            Utils.logException(e);
        }
    }
}
