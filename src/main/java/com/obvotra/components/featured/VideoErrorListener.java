/*
 * Logs a playback error and sets the fragment's videoUnsupported flag; returning false tells
 * MediaPlayer the error was not handled, so the completion listener is called afterwards.
 */
package com.obvotra.components.featured;

import android.media.MediaPlayer;

import com.obvotra.components.util.Utils;

/**
 * Marks the video as unsupported when it fails to play
 *
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
	
	final CreationPreviewFragment fragment;
	
	VideoErrorListener(CreationPreviewFragment fragment){
		super();
		this.fragment = fragment;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Utils.logError("videoview", "not supported video format");
		fragment.videoUnsupported = true;
		return false;
	}

}
