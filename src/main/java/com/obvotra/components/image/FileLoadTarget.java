/*
 * Receives the file Glide downloaded for a URL and turns it into a displayed image. On success it
 * first hands the file to the FileReadyListener, then reads the image's pixel size from the file
 * and starts a display load. That load's afterLoad is a SizeReadyRunnable, so the size listener
 * fires only once the image is shown. The same fail Runnable covers both a failed download and a
 * failed display.
 */
package com.obvotra.components.image;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvotra.components.util.Utils;

import java.io.File;

final class FileLoadTarget extends SimpleTarget<File> {
    final String url;
    final Runnable failListener;
    final FileReadyListener fileListener;
    final Context context;
    final ImageView imageView;
    final SizeChangedListener sizeListener;

    FileLoadTarget(int width, int height, String url, Runnable fail_listener, FileReadyListener listener, Context context, ImageView image_view, SizeChangedListener size_listener) {
        super(width, height);
        this.url = url;
        this.failListener = fail_listener;
        this.fileListener = listener;
        this.context = context;
        this.imageView = image_view;
        this.sizeListener = size_listener;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        Utils.logDebug("GlideHelper", "Failed download of " + this.url + " fail listener: " + this.failListener);
        if (this.failListener != null) {
            this.failListener.run();
        }
    }

    @Override
    public void onResourceReady(File file, Transition<? super File> glideAnimation) {
        Utils.logDebug("GlideHelper", "Resource ready " + this.url + " onloadfile listener: " + this.fileListener);
        // fileListener is called without a null check, so it must be set.
        this.fileListener.onFileReady(file);
        Point image_size = ImageUtils.getImageSize(file.getAbsolutePath());
        GlideHelper.loadImageFileWithCallbacks(this.context, file, this.imageView, new SizeReadyRunnable(this, image_size), this.failListener);
    }
}
