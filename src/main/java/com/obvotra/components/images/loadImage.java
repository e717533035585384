package com.obvotra.components.images;

import android.content.Context;
import android.widget.ImageView;

import com.obvotra.components.image.GlideHelper;

/**
 * Loads a creation's image into a view, from its thumbnail or from its url.
 */
public class loadImage {

    /**
     * Shows the thumbnail until the full image is ready. Glide sizes both loads to the view, so the
     * thumbnail sizes and the last flag change nothing.
     */
    public static void fromThumb(Context c, String thumbUrl, String url, ImageView view, int thumbWidth, int thumbHeight, int placeholder, boolean crop) {
        GlideHelper.loadLargeThumb(c, thumbUrl, url, view, placeholder);
    }

    public static void fromUrl(Context c, String url, FileCallback fileCallback, Runnable onError, SizeCallback sizeCallback, ImageView view) {
        GlideHelper.downloadAndLoadImage(c, url, fileCallback::onFile, onError, sizeCallback::onSize, view);
    }

    public static void fromResource(Context c, int resId, ImageView view) {
        GlideHelper.loadResourceThumb(c, resId, view);
    }
}
