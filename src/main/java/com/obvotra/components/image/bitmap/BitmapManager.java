package com.obvotra.components.image.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;

import com.obvotra.components.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Single place where GlideHelper creates, crops, scales and decodes bitmaps. The ids and names
 * passed in only label the bitmap in the log.
 */
public class BitmapManager {
    private static BitmapManager instance;

    public static BitmapManager getInstance() {
        if (instance == null)
            instance = new BitmapManager();
        return instance;
    }

    /**
     * Copies the view's drawing cache, which the caller has built, so the copy outlives
     * destroyDrawingCache. Null when the view has no cache.
     */
    public Bitmap getViewBitmap(View v) {
        Bitmap cache = v.getDrawingCache();
        return cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
    }

    public Bitmap cropBitmap(Bitmap src, int startX, int startY, int widthSize, int heightSize) {
        return Bitmap.createBitmap(src, startX, startY, widthSize, heightSize);
    }

    public Bitmap cropBitmapWithMatrix(Bitmap src, int startX, int startY, int widthSize, int heightSize, Matrix mat, boolean filter) {
        return Bitmap.createBitmap(src, startX, startY, widthSize, heightSize, mat, filter);
    }

    public Bitmap scaleBitmap(Bitmap src, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(src, width, height, filter);
    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public Bitmap createNamedBitmap(int width, int height, Bitmap.Config config, String name) {
        Utils.logDebug("BitmapManager", "create " + name + " " + width + "x" + height);
        return createBitmap(width, height, config);
    }

    public Bitmap decodeStream(InputStream stream, String id) {
        return decodeSampledStream(stream, id, new BitmapFactory.Options());
    }

    public Bitmap decodeSampledStream(InputStream stream, String id, BitmapFactory.Options options) {
        Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);
        Utils.logDebug("BitmapManager", "decoded " + id + " " + bmp);
        return bmp;
    }

    /**
     * Decodes a content stream, mutable if asked; options may be null. With closeStream the
     * stream is closed afterwards.
     */
    public Bitmap decodeContentStream(InputStream stream, String id, boolean mutable, BitmapFactory.Options options, boolean closeStream) {
        if (options == null)
            options = new BitmapFactory.Options();
        options.inMutable = mutable;
        Bitmap bmp = decodeSampledStream(stream, id, options);
        if (closeStream) {
            try {
                stream.close();
            } catch (IOException e) {
                Utils.logException(e);
            }
        }
        return bmp;
    }

    public Bitmap decodeResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }
}
