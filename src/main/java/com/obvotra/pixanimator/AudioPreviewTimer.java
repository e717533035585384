/*
 * Countdown that limits how long the preview plays. Ticks are ignored; when it finishes, it stops
 * the owner's player if one exists and is still playing, and restores the play icon.
 */
package com.obvotra.pixanimator;

import android.os.CountDownTimer;

class AudioPreviewTimer extends CountDownTimer {
    final AudioPreviewClickListener parent;

    AudioPreviewTimer(AudioPreviewClickListener parent, long l, long l2) {
        super(l, l2);
        this.parent = parent;
    }

    public void onTick(long time){

    }
    public void onFinish(){
        if(parent.owner.mediaPlayer!=null)
            if(parent.owner.mediaPlayer.isPlaying())
            {
                parent.owner.mediaPlayer.stop();
                parent.owner.findViewById(R.id.media_player).setBackgroundResource(android.R.drawable.ic_media_play);
            }
    }
}
