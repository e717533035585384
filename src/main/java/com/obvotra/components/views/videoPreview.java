package com.obvotra.components.views;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays a video from its url in a view, over and over, with a progress view shown until it starts and an
 * optional play button hidden while it plays
 */
public class videoPreview implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	final VideoView videoView;
	final View progress, playButton;
	final String url;

	public videoPreview(VideoView videoView, View progress, View playButton, String url) {
		this.videoView = videoView;
		this.progress = progress;
		this.playButton = playButton;
		this.url = url;
	}

	public void start() {
		progress.setVisibility(View.VISIBLE);
		if (playButton != null)
			playButton.setVisibility(View.GONE);
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
		progress.setVisibility(View.GONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		progress.setVisibility(View.GONE);
		if (playButton != null)
			playButton.setVisibility(View.VISIBLE);
		return true;
	}
}
