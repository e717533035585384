package com.obvotra.components.featured;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Hides the progress wheel once the video can play
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final CreationPreviewFragment fragment;

	VideoPreparedListener(CreationPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onPrepared(MediaPlayer mp) {
		fragment.progressWheel.setVisibility(View.GONE);
	}
}
