package com.obvotra.components.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.image.ImageUtils;

import java.io.File;

/**
 * The community screens' image loads and bitmap work, done by GlideHelper. Nothing here applies
 * the EXIF rotation; the callers do.
 */
public class BitmapHelper {

    public static void loadImage(Context c, String path, ImageView view, int placeholder) {
        GlideHelper.loadImageUrlWithPlaceholder(c, path, view, placeholder);
    }

    public static void loadImage(Context c, File file, ImageView view) {
        GlideHelper.loadSmallImageFile(c, file, view);
    }

    public static void loadInto(Context c, File file, ImageView view) {
        GlideHelper.loadSmallImageFile(c, file, view);
    }

    public static void displayImage(Context c, String url, ImageDownloadListener listener, Runnable onError, ImageSizeListener sizeListener, ImageView view) {
        GlideHelper.downloadAndLoadImage(c, url, listener::onDownloaded, onError, sizeListener::onSizeKnown, view);
    }

    public static void displayResource(Context c, int resId, ImageView view) {
        GlideHelper.loadResourceThumb(c, resId, view);
    }

    public static Bitmap decodeResource(Context c, int resId) {
        return GlideHelper.loadResourceBitmap(c, resId);
    }

    public static Bitmap load(File file) {
        return GlideHelper.decodeFile(file, 0);
    }

    /**
     * Decodes with the sample size that brings the longer side near size. There is no bitmap
     * cache, so forceLoad changes nothing.
     */
    public static Bitmap load(File file, int size, boolean forceLoad) {
        return decodeSampled(file, ImageUtils.getSampleSize(file, size));
    }

    public static Bitmap decodeSampled(File file, int inSampleSize) {
        return GlideHelper.decodeSampledFile(file, inSampleSize);
    }

    public static Bitmap loadScaledNoUpscale(File file, int maxSize) {
        return load(file, maxSize, false);
    }

    /**
     * Decodes the file and scales it so that its longer side is maxSize, smaller images included.
     */
    public static Bitmap loadScaledWithUpscale(File file, int maxSize) {
        Bitmap b = loadScaledNoUpscale(file, maxSize);
        if (b == null)
            return null;
        float scale = (float) maxSize / Math.max(b.getWidth(), b.getHeight());
        return createScaledBitmap(null, b, Math.round(b.getWidth() * scale), Math.round(b.getHeight() * scale), true);
    }

    public static Bitmap createScaledBitmap(Context c, Bitmap src, int width, int height, boolean filter) {
        return GlideHelper.scaleBitmap(c, src, width, height, filter);
    }

    public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height) {
        return GlideHelper.cropBitmap(src, x, y, width, height);
    }

    public static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix m, boolean filter) {
        return GlideHelper.cropBitmapWithMatrix(src, x, y, width, height, m, filter);
    }

    /**
     * A copy of the drawing cache that the caller has built.
     */
    public static Bitmap getDrawingCache(View view) {
        return GlideHelper.getViewBitmap(view);
    }
}
