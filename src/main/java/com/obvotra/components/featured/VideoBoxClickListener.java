package com.obvotra.components.featured;

import android.view.View;

/**
 * Pauses the creation's video, or plays it again
 */
class VideoBoxClickListener implements View.OnClickListener {

	final CreationPreviewFragment fragment;

	VideoBoxClickListener(CreationPreviewFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.videoView.isPlaying())
			fragment.pauseVideo();
		else
			fragment.playVideo();
	}
}
