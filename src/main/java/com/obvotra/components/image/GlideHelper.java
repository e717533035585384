/*
 * Static entry points for putting images into ImageViews through Glide, plus cache control and
 * bitmap decode helpers that delegate to BitmapManager. Every Glide call first passes
 * isContextInvalid, isActivityInvalid or isFragmentInvalid, so requests on a null, finishing,
 * destroyed or removing host are logged and dropped instead of started. A remote image flows
 * downloadAndLoadImage → FileLoadTarget → loadImageFileWithCallbacks → DrawableLoadTarget, and its
 * size reaches the caller through SizeReadyRunnable. A local path skips the download and uses
 * SizeCallbackRunnable. Many methods log memory stats through CacheUtils before working.
 */
package com.obvotra.components.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.obvotra.components.cache.CacheUtils;
import com.obvotra.components.image.bitmap.BitmapManager;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GlideHelper {
    /**
     * Glide.with(activity) ties the request to the activity's lifecycle. The memory stats are
     * logged before the validity check, so an invalid activity still produces them.
     */
    public static void loadThumbActivity(Activity a, String url, final ImageView image_view, int placeholder) {
        Utils.logDebugIf("GlideHelper", "Loading thumb " + url + " into " + image_view + " with placeholder " + placeholder + " with activity " + a, AppConfig.DEBUG);
        CacheUtils.logMemoryStats(a);
        if (!isActivityInvalid(a)) {
            loadThumbRequest(Glide.with(a), url, image_view, placeholder);
        }
    }

    /**
     * A non-Activity context such as the application context always passes the check. The request
     * is then bound to the application's lifecycle rather than to a screen's.
     */
    public static void loadThumbContext(Context c, String url, final ImageView image_view, int placeholder) {
        Utils.logDebugIf("GlideHelper", "Loading thumb " + url + " into " + image_view + " with placeholder " + placeholder + " with context " + c, AppConfig.DEBUG);
        CacheUtils.logMemoryStats(c);
        if (!isContextInvalid(c)) {
            loadThumbRequest(Glide.with(c), url, image_view, placeholder);
        }
    }

    /**
     * DiskCacheStrategy.ALL keeps both the downloaded bytes and the decoded, resized result on
     * disk, so a repeat load at the same size skips decoding. The 1 ms cross-fade makes the swap
     * from the placeholder practically instant.
     */
    private static void loadThumbRequest(RequestManager manager, String url, final ImageView image_view, int placeholder) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(placeholder);
        DrawableTransitionOptions crossFadeFactory = DrawableTransitionOptions.withCrossFade(1);
        manager.load(url).apply(options).transition(crossFadeFactory).into(image_view);
    }

    public static void loadThumbActivityAlt(Activity a, String url, ImageView image_view, int placeholder) {
        Utils.logDebugIf("GlideHelper", "Loading thumb " + url + " into " + image_view + " with placeholder " + placeholder + " with activity " + a, AppConfig.DEBUG);
        CacheUtils.logMemoryStats(a);
        if (!isActivityInvalid(a)) {
            loadThumbAltRequest(Glide.with(a), url, image_view, placeholder);
        }
    }

    /**
     * Differs from loadThumbRequest only in DiskCacheStrategy.DATA, which stores just the original
     * bytes. Each load therefore decodes and resizes again, but the disk holds one copy per URL
     * however many sizes are shown.
     */
    private static void loadThumbAltRequest(RequestManager manager, String url, final ImageView image_view, int placeholder) {
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).placeholder(placeholder);
        DrawableTransitionOptions crossFadeFactory = DrawableTransitionOptions.withCrossFade(1);
        manager.load(url).apply(options).transition(crossFadeFactory).into(image_view);
    }

    /**
     * The small thumbnail request runs alongside the large one and is shown until the large one
     * arrives. Only the large request carries the placeholder, and both are center-cropped so the
     * swap keeps the same framing.
     */
    public static void loadLargeThumb(Context c, String small_thumb, String large_thumb, final ImageView image_view, int placeholder) {
        Utils.logDebugIf("GlideHelper", "Loading large thumb " + large_thumb + " (small thumb " + small_thumb + ") into " + image_view + " with placeholder " + placeholder + " with context " + c, AppConfig.DEBUG);
        if (!isContextInvalid(c)) {
            RequestOptions options1 = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).placeholder(placeholder).centerCrop();
            RequestOptions options2 = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA).centerCrop();
            Glide.with(c).load(large_thumb).apply(options1).thumbnail(Glide.with(c).load(small_thumb).apply(options2)).into(image_view);
        }
    }

    /**
     * image_view must be non-null, since its size is read for the log before any check. On SDK 8
     * and below the drawable is set directly, without Glide.
     */
    public static void loadResourceThumb(Context c, int resId, final ImageView image_view) {
        Utils.logDebugIf("GlideHelper", "Loading resource thumb " + resId + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with context " + c, AppConfig.DEBUG);
        CacheUtils.logMemoryStats(c);
        if (!isContextInvalid(c)) {
            if (AppConfig.sdkVersion > 8) {
                Glide.with(c).load(Integer.valueOf(resId)).into(image_view);
            } else {
                image_view.setImageDrawable(c.getResources().getDrawable(resId));
            }
        }
    }

    /**
     * A null fragment gives a null activity for the memory log and then fails isFragmentInvalid,
     * so nothing is loaded.
     */
    public static void loadResourceThumbFragment(Fragment f, int resId, final ImageView image_view) {
        Utils.logDebugIf("GlideHelper", "Loading resource thumb " + resId + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with fragment " + f, AppConfig.DEBUG);
        CacheUtils.logMemoryStats(f != null ? f.getActivity() : null);
        if (!isFragmentInvalid(f)) {
            if (AppConfig.sdkVersion > 8) {
                Glide.with(f).load(Integer.valueOf(resId)).into(image_view);
            } else {
                image_view.setImageDrawable(f.getActivity().getResources().getDrawable(resId));
            }
        }
    }

    /**
     * The cache signature is the file's last-modified time, so rewriting a file at the same path
     * gives a new key and the old cached image is not reused. A missing file reports 0, which
     * gives the signature "0".
     */
    public static void loadSmallImageFile(Context c, File file, ImageView image_view) {
        String my_version = Long.toString(file.lastModified());
        CacheUtils.logMemoryStats(c);
        Utils.logDebugIf("GlideHelper", "Loading small image signed file " + file + " into " + image_view + " with context " + c, AppConfig.DEBUG);
        if (!isContextInvalid(c)) {
            RequestOptions options = RequestOptions.signatureOf(new ObjectKey(my_version));
            Glide.with(c).load(file).apply(options).into(image_view);
        }
    }

    /**
     * Only null and Activity contexts are checked. Any other non-null context counts as valid.
     */
    private static boolean isContextInvalid(Context c) {
        boolean invalid = false;
        if (c == null) {
            Utils.logError("GlideHelper", "Context c is invalid " + c);
            invalid = true;
        } else if (c instanceof Activity) {
            invalid = isActivityInvalid((Activity) c);
        }
        return invalid;
    }

    /**
     * isDestroyed exists only from API 17, so on older systems only null and isFinishing are
     * checked. That version guard is why the NewApi lint is suppressed.
     */
    @SuppressLint("NewApi")
    public static boolean isActivityInvalid(Activity a) {
        boolean invalid = false;
        if (a == null || a.isFinishing() || (AppConfig.sdkVersion >= 17 && a.isDestroyed())) {
            Utils.logError("GlideHelper", "Activity a is invalid " + a);
            invalid = true;
        }
        return invalid;
    }

    /**
     * A null or removing fragment is invalid. Otherwise validity follows the host activity, so a
     * detached fragment, whose getActivity() is null, is invalid too.
     */
    private static boolean isFragmentInvalid(Fragment f) {
        boolean invalid;
        if (f != null && !f.isRemoving()) {
            invalid = isActivityInvalid(f.getActivity());
        } else {
            Utils.logError("GlideHelper", "Fragment f is invalid " + f);
            invalid = true;
        }
        return invalid;
    }

    public static void loadImagePath(Activity a, String path, ImageView image_view) {
        loadImageFileMaximized(a, new File(path), image_view);
    }

    @SuppressLint("NewApi")
    public static void loadImageFileMaximized(Activity a, File f, ImageView image_view) {
        CacheUtils.logMemoryStats(a);
        Utils.logDebugIf("GlideHelper", "Loading image file maximazing " + f + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with activity " + a, AppConfig.DEBUG);
        if (!isActivityInvalid(a)) {
            RequestOptions options1 = RequestOptions.fitCenterTransform().encodeQuality(100);
            options1 = options1.format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(a).load(f).apply(options1).into(image_view);
        }
    }

    /**
     * Uses the same decode options as loadImageFileMaximized, but the result goes through a
     * DrawableLoadTarget so afterLoad or onError runs after the view is updated. Either callback
     * may be null.
     */
    public static void loadImageFileWithCallbacks(Context c, File f, ImageView image_view, Runnable afterLoad, Runnable onError) {
        CacheUtils.logMemoryStats(c);
        Utils.logDebugIf("GlideHelper", "Loading image file maximazing " + f + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with context " + c, AppConfig.DEBUG);
        if (!isContextInvalid(c)) {
            RequestOptions options1 = RequestOptions.fitCenterTransform().encodeQuality(100);
            options1 = options1.format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(c).load(f).apply(options1).into(new DrawableLoadTarget(image_view, f, image_view, afterLoad, onError));
        }
    }

    /**
     * The argument checks come before the debug log because that log reads the view's size. A
     * blank url, or a null view or activity, only logs and loads nothing.
     */
    public static void loadImageUrlMaximized(Activity a, String image, ImageView image_view) {
        CacheUtils.logMemoryStats(a);
        // A null or empty url, a null view or a null activity is logged as an error.
        if (image == null || image.equals("") || image_view == null || a == null) {
            Utils.logError("GlideHelper", "Error glide url " + image + " image_view " + image_view + (image_view != null ? " (" + image_view.getWidth() + "x" + image_view.getHeight() + ")" : "") + " activity " + a);
        } else {
            Utils.logDebugIf("GlideHelper", "Loading image url maximazing " + image + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with activity " + a, AppConfig.DEBUG);
            if (!isActivityInvalid(a)) {
                RequestOptions options1 = RequestOptions.fitCenterTransform().encodeQuality(100);
                options1 = options1.format(DecodeFormat.PREFER_ARGB_8888);
                Glide.with(a).load(image).apply(options1).into(image_view);
            }
        }
    }

    public static void downloadAndLoadImage(Context c, String image, FileReadyListener listener, Runnable fail_listener, SizeChangedListener size_listener, ImageView image_view) {
        Utils.logDebugIf("GlideHelper", "Download and load image " + image + " into " + image_view + " (" + image_view.getWidth() + "x" + image_view.getHeight() + ") with context " + c, AppConfig.DEBUG);
        if (!isContextInvalid(c)) {
            // Strings starting with "http", which includes "https", are fetched with downloadOnly
            // into Glide's disk cache and finished by FileLoadTarget. The size Integer.MIN_VALUE
            // is Glide's original-size value, so the file is fetched unscaled.
            if (image.startsWith("http")) {
                Glide.with(c).downloadOnly().load(image).into(new FileLoadTarget(Integer.MIN_VALUE, Integer.MIN_VALUE, image, fail_listener, listener, c, image_view, size_listener));
            } else {
                // Any other string is taken as a local path. listener gets the File at once, the
                // size is read from the path, and the image is shown with SizeCallbackRunnable as
                // afterLoad. listener and size_listener are used without null checks.
                File local = new File(image);
                listener.onFileReady(local);
                Point size = ImageUtils.getImageSize(image);
                loadImageFileWithCallbacks(c, local, image_view, new SizeCallbackRunnable(size_listener, size), fail_listener);
            }
        }
    }

    /**
     * Only a placeholder is set, so Glide's default caching and fitting apply.
     */
    public static void loadImageUrlWithPlaceholder(Context c, String url, ImageView imageView, int placeID) {
        CacheUtils.logMemoryStats(c);
        Utils.logDebugIf("GlideHelper", "Loading image url maximazing " + url + " into " + imageView + " (" + imageView.getWidth() + "x" + imageView.getHeight() + ") with context " + c + " and placeholder " + placeID, AppConfig.DEBUG);
        if (!isContextInvalid(c)) {
            RequestOptions o = RequestOptions.placeholderOf(placeID);
            Glide.with(c).load(url).apply(o).into(imageView);
        }
    }

    /**
     * Uses the application context for Glide.get. Glide requires clearMemory to be called on the
     * main thread.
     */
    public static void clearMemoryCache(Context c) {
        Utils.logDebug("GlideHelper", "Clear glide mem cache with context " + c);
        if (!isContextInvalid(c) && AppConfig.sdkVersion > 8) {
            Glide.get(c.getApplicationContext()).clearMemory();
        }
    }

    /**
     * Logs, then defers to clearGlideDiskCache, which repeats the context check and adds the SDK
     * guard.
     */
    public static void clearDiskCache(Context c) {
        Utils.logDebug("GlideHelper", "Clear glide disk cache with context " + c);
        if (!isContextInvalid(c)) {
            clearGlideDiskCache(c);
        }
    }

    /**
     * Returns null for an invalid context. Above SDK 10 the result is Glide's own photo cache
     * directory; otherwise it is an "image_cache" folder in the external cache directory.
     */
    public static File getImageCacheDir(Context c) {
        if (isContextInvalid(c)) {
            return null;
        }
        return AppConfig.sdkVersion > 10 ? Glide.getPhotoCacheDir(c) : new File(c.getExternalCacheDir(), "image_cache");
    }

    /**
     * Glide requires clearDiskCache to run on a background thread, so this method has the same
     * requirement.
     */
    public static void clearGlideDiskCache(Context c) {
        if (!isContextInvalid(c) && AppConfig.sdkVersion > 8) {
            Glide.get(c).clearDiskCache();
        }
    }

    /**
     * level is passed to Glide unchanged and is read as one of the ComponentCallbacks2 trim
     * levels.
     */
    public static void trimMemory(Context c, int level) {
        if (!isContextInvalid(c)) {
            Glide.get(c).trimMemory(level);
        }
    }

    /**
     * This and the bitmap helpers below delegate to the BitmapManager singleton. This one logs
     * memory stats from the view's context first.
     */
    public static Bitmap getViewBitmap(View v) {
        CacheUtils.logMemoryStats(v.getContext());
        return BitmapManager.getInstance().getViewBitmap(v);
    }

    public static Bitmap cropBitmap(Bitmap src, int startX, int startY, int widthSize, int heightSize) {
        return BitmapManager.getInstance().cropBitmap(src, startX, startY, widthSize, heightSize);
    }

    public static Bitmap cropBitmapWithMatrix(Bitmap src, int startX, int startY, int widthSize, int heightSize, Matrix mat, boolean filter) {
        return BitmapManager.getInstance().cropBitmapWithMatrix(src, startX, startY, widthSize, heightSize, mat, filter);
    }

    public static Bitmap scaleBitmap(Context c, Bitmap src, int width, int height, boolean filter) {
        return BitmapManager.getInstance().scaleBitmap(src, width, height, filter);
    }

    public static Bitmap createBitmap(Context c, int minimum_width, int minimum_height, Bitmap.Config config) {
        CacheUtils.logMemoryStats(c);
        return BitmapManager.getInstance().createBitmap(minimum_width, minimum_height, config);
    }

    public static Bitmap createNamedBitmap(Context c, int minimum_width, int minimum_height, Bitmap.Config config, String recycled_bitmap) {
        CacheUtils.logMemoryStats(c);
        Bitmap bmp = null;
        if (bmp != null) {
            return bmp;
        }
        return BitmapManager.getInstance().createNamedBitmap(minimum_width, minimum_height, config, recycled_bitmap);
    }

    /**
     * Opens the file and lets BitmapManager decode it, passing the absolute path as the second
     * argument. A missing file logs and returns null.
     */
    public static Bitmap decodeFile(File f, int size) {
        try {
            return BitmapManager.getInstance().decodeStream(new BufferedInputStream(new FileInputStream(f)), f.getAbsolutePath());
        } catch (FileNotFoundException e) {
            Utils.logError("GlideHelper", "FileNotFound " + f.getAbsolutePath());
            return null;
        }
    }

    /**
     * The sample size comes from ImageUtils.getSampleSize for maxSize, and the stream is decoded
     * with it. The result then goes through ImageUtils.applyExifRotation with the same path. A
     * missing file returns null before any decode.
     */
    public static Bitmap decodeScaledFile(File f, int maxSize, boolean inMutable) {
        BufferedInputStream stream;
        try {
            stream = new BufferedInputStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            Utils.logError("GlideHelper", "FileNotFound " + f.getAbsolutePath());
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = ImageUtils.getSampleSize(f, maxSize);
        return ImageUtils.applyExifRotation(BitmapManager.getInstance().decodeSampledStream(stream, f.getAbsolutePath(), opt), f.getAbsolutePath());
    }

    /**
     * inSampleSize divides each side; for example, 4 turns 4000x3000 into 1000x750. The identifier
     * passed on is the path plus "scale" plus the factor, so "/a.jpg" with 4 gives "/a.jpgscale4"
     * and each scale of one file gets its own identifier. A missing file leaves the result null.
     */
    public static Bitmap decodeSampledFile(File f, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bmp = null;
        options.inSampleSize = scale;
        try {
            bmp = BitmapManager.getInstance().decodeSampledStream(new BufferedInputStream(new FileInputStream(f)), f.getAbsolutePath() + "scale" + scale, options);
        } catch (FileNotFoundException e) {
            Utils.logError("imageutils", "error getting bitmap " + f.getAbsolutePath() + " id " + f.getAbsolutePath() + " scale " + scale);
            Utils.logException(e);
        }
        return bmp;
    }

    /**
     * Copies an image from a content Uri into new_path as a JPEG. It opens the Uri through the
     * ContentResolver (a missing one returns false), creates the file, decodes the image and
     * compresses it at quality 100. It returns true only after the output is closed. IO errors
     * from creating or closing the file return false.
     */
    public static boolean saveFromUri(Context c, Uri contentUri, String new_path) {
        InputStream is;
        try {
            is = c.getContentResolver().openInputStream(contentUri);
        } catch (FileNotFoundException e) {
            Utils.logDebug("getContent", "File not found " + contentUri);
            Utils.logException(e);
            return false;
        }
        try {
            new File(new_path).createNewFile();
            FileOutputStream fos = new FileOutputStream(new_path);
            Bitmap bmp = null;
            try {
                bmp = BitmapManager.getInstance().decodeContentStream(new BufferedInputStream(is), contentUri.getPath(), true, null, true);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception ex) {
                // If decoding threw, bmp is still null, so the stream is closed and false is
                // returned. If only compressing threw, the decoded bitmap is compressed again at
                // quality 95.
                if (bmp == null) {
                    fos.close();
                    Utils.logError("saveFromIs", "NOT SAVED bmp is null Content_url=" + contentUri.getPath());
                    return false;
                }
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            }
            fos.close();
            Utils.logInfo("saveFromIs", "Saved " + contentUri.getPath() + " to " + new_path);
            return true;
        } catch (FileNotFoundException e) {
            Utils.logError("saveFromIs", "File not found " + new_path);
            Utils.logException(e);
        } catch (IOException ex) {
            Utils.logError("saveFromIs", "IO problem");
            Utils.logException(ex);
        }
        return false;
    }

    /**
     * Returns the bitmap decoded by BitmapManager directly, not through a Glide request.
     */
    public static Bitmap loadResourceBitmap(Context c, int resID) {
        CacheUtils.logMemoryStats(c);
        return BitmapManager.getInstance().decodeResource(c.getResources(), resID);
    }
}
