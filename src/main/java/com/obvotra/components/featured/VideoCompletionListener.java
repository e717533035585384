package com.obvotra.components.featured;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Shows the play button again when the video ends (or could not be played)
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final CreationPreviewFragment fragment;

	VideoCompletionListener(CreationPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onCompletion(MediaPlayer mp) {
		fragment.progressWheel.setVisibility(View.GONE);
		fragment.pauseVideo();
	}
}
