/*
 * When the preview player reaches the end of its data, it is stopped and the play icon is put back
 * on the owner's media_player view.
 */
package com.obvotra.pixanimator;

import android.media.MediaPlayer;

class AudioPreviewCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPreviewClickListener parent;

    AudioPreviewCompletionListener(AudioPreviewClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.stop();
        parent.owner.findViewById(R.id.media_player).setBackgroundResource(android.R.drawable.ic_media_play);
    }
}
