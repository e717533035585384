/*
 * Glide target that shows a loaded drawable in an ImageView and then runs an optional callback for
 * success or for failure. Each override calls the superclass first, so the view already holds the
 * new drawable, or the error drawable, when the callback runs. The file and imageView fields only
 * feed the log lines. GlideHelper.loadImageFileWithCallbacks builds it with the same view passed
 * twice.
 */
package com.obvotra.components.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.File;

final class DrawableLoadTarget
        extends DrawableImageViewTarget {
    final File file;
    final ImageView imageView;
    final Runnable afterLoad;
    final Runnable onError;

    /**
     * view is the view Glide draws into. Either Runnable may be null, and a null one is simply
     * skipped.
     */
    DrawableLoadTarget(ImageView view, File file, ImageView imageView, Runnable afterLoad, Runnable onError) {
        super(view);
        this.file = file;
        this.imageView = imageView;
        this.afterLoad = afterLoad;
        this.onError = onError;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
        super.onResourceReady(drawable, glideAnimation);
        Utils.logDebugIf("GlideHelper", "Loaded " + this.file + " into " + this.imageView + " with after_load: " + this.afterLoad, AppConfig.DEBUG);
        if (this.afterLoad != null) {
            this.afterLoad.run();
        }
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        Utils.logError("GlideHelper", "ERROR loading " + this.file + " into " + this.imageView + " with after_load: " + this.afterLoad);
        if (this.onError != null) {
            this.onError.run();
        }
    }
}
