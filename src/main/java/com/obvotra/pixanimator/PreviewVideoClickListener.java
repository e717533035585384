/*
 * Starts the preview video when the preview box is tapped while nothing plays: it hides the play
 * icon, shows the progress view and streams a 3gp file named after effectId from the CDN server.
 */
package com.obvotra.pixanimator;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.obvotra.components.network.ServerResolver;

class PreviewVideoClickListener implements View.OnClickListener {
    final PreviewDialog dialog;
    final VideoView video;
    final ImageView thumb;
    final View progress;
    final FrameLayout curtain;


    PreviewVideoClickListener(PreviewDialog dialog, VideoView video, ImageView thumb2, View progress, FrameLayout curtain) {
        this.dialog = dialog;
        this.video = video;
        this.thumb = thumb2;
        this.progress = progress;
        this.curtain = curtain;
    }


    @Override
    public void onClick(View v) {
        // Taps during playback do nothing, so the video never restarts mid-play.
        if (!video.isPlaying()) {
            thumb.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            String url = ServerResolver.getCdnServer(dialog.getContext()) + "/cdn/images/pa_previews/" + dialog.effectId + ".3gp";

            video.setVideoURI(Uri.parse(url));
            video.start();
            // The prepared listener, set after start, later reveals and loops the video; effectId
            // 42, for example, requests /cdn/images/pa_previews/42.3gp on the CDN server.
            video.setOnPreparedListener(new PreviewPreparedListener(this));
        }
    }
}
