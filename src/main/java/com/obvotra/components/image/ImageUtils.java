/*
 * Decodes, scales, rotates and saves bitmaps held in files, copies images from URLs or content
 * URIs into local files, and renders views into image files. Bitmap loading funnels through
 * loadScaledBitmapCachedFlagged into GlideHelper, while decodeBitmapToMaxSize chains a bounds-only
 * sample-size pass, a sampled decode, an exact rescale and an EXIF rotation step. saveScaledImage
 * builds on that pipeline to write a compressed copy and then carries the source's orientation tag
 * over to it. copyImageToFile chooses a transfer route from the prefix of the source string and is
 * what ImageCopyTask runs off the main thread through copyImageInBackground. Every member is
 * static and no state is shared between calls.
 */
package com.obvotra.components.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility methods for images
 *
 */
public class ImageUtils {

    /**
     * Loads a bitmap from a file, scaled to maxSize
     */
    public static Bitmap loadScaledBitmap(File file, int maxSize) {
        // The generated key is the absolute path followed by the size, for example
        // "/sdcard/a.jpg?size=512"; it is forwarded but has no effect on the decode.
        return loadScaledBitmapCached(file, maxSize, file.getAbsolutePath() + "?size=" + maxSize);
    }

    /**
     * Loads a bitmap from a file, scaled to maxSize, passing the given flag to the decoder.
     */
    public static Bitmap loadScaledBitmapFlagged(File file, int maxSize, boolean inMutable) {
        // Same key shape as loadScaledBitmap, with the inMutable flag forwarded unchanged to the
        // decoder.
        return loadScaledBitmapCachedFlagged(file, maxSize, file.getAbsolutePath() + "?size=" + maxSize, inMutable);
    }

    /**
     * Loads a bitmap from a file, scaled to maxSize; the cacheKey is not used
     */
    public static Bitmap loadScaledBitmapCached(File file, int maxSize, String cacheKey) {
        // Defaults the mutability flag to false, so the returned bitmap comes from the non-mutable
        // decode path.
        return loadScaledBitmapCachedFlagged(file, maxSize, cacheKey, false);
    }

    /**
     * Loads a bitmap from a file, scaled to maxSize, passing the given flag to the decoder; the cacheKey is not used
     */
    public static Bitmap loadScaledBitmapCachedFlagged(File file, int maxSize, String cacheKey, boolean inMutable) {
        // The absolute form of the file is what gets decoded; the key argument is dropped at this
        // point.
        return GlideHelper.decodeScaledFile(file.getAbsoluteFile(), maxSize, inMutable);
    }

    /**
     * Calculate the smallest power of 2 sample size that brings
     * the bigger side within maxsize
     */
    public static int getSampleSize(File file, int maxSize) {
        // Determine dimensions.
        BitmapFactory.Options props = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixels, so measuring stays cheap even for very large images.
        props.inJustDecodeBounds = true;
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                BitmapFactory.decodeStream(in, null, props);
            } finally {
                // Closing in finally releases the file handle even if bounds decoding throws.
                closeQuietly(in);
            }
        } catch (FileNotFoundException x) {
            Utils.logError("imageutils", "PreImage file not found " + file);
            // A missing file yields 0, which callers must treat as an invalid sample size rather
            // than as "no scaling".
            return 0;
        }

        int srcHeight = props.outHeight;
        int srcWidth = props.outWidth;
        Utils.logDebug("ImageUtils", "Bmp " + file.getAbsolutePath() + " raw height " +
                props.outHeight + " width " + props.outWidth);

        int biggerSide = Math.max(srcHeight, srcWidth);

        int sampleSize = 1;
        // Sides already within maxSize keep sample size 1. Example: bigger side 4000, maxSize 1000
        // gives 4000/1, 4000/2 = 2000 and finally 4000/4 = 1000, which is no longer above 1000, so
        // 4 is returned.
        if (biggerSide > maxSize) {
            while (biggerSide / sampleSize > maxSize) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }


    /**
     * Calculate the smallest power of 2 sample size that brings
     * half of the bigger side within maxsize
     */
    public static int getSampleSizeHalf(File file, int maxSize) {
        // Determine dimensions.
        BitmapFactory.Options props = new BitmapFactory.Options();
        props.inJustDecodeBounds = true;
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            try {
                BitmapFactory.decodeStream(in, null, props);
            } finally {
                closeQuietly(in);
            }
        } catch (FileNotFoundException x) {
            Utils.logError("imageutils", "PreImage file not found " + file);
            return 0;
        }

        int srcHeight = props.outHeight;
        int srcWidth = props.outWidth;

        int biggerSide = Math.max(srcHeight, srcWidth);

        int sampleSize = 1;
        if (biggerSide > maxSize) {
            // Halving first makes the result one power of two smaller than getSampleSize, so the
            // decoded bitmap stays up to twice maxSize and the exact rescale in
            // decodeBitmapToMaxSize trims it. Example: side 4000, maxSize 1000 halves to 2000, and
            // the loop stops at 2 because 2000/2 = 1000.
            biggerSide /= 2;
            while (biggerSide / sampleSize > maxSize) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Decodes at a coarse sample size, scales the longer side down to exactly maxSize, then
     * applies the EXIF rotation. An unreadable EXIF block leaves the bitmap unrotated.
     */
    public static Bitmap decodeBitmapToMaxSize(String path, int maxSize) {
        File file = new File(path);
        // The coarse sample size comes from the halved measurement, so the sampled decode is
        // normally somewhat larger than maxSize; 0 is returned here when the file is missing.
        int scale = getSampleSizeHalf(file, maxSize);
        Bitmap b = null;
        Utils.logDebug("ImageUtils", "scale = " + scale + ", max size = " + maxSize);

        // Staying 0 when decoding fails or returns null sends control to the else branch below,
        // which decodes the file again through GlideHelper.decodeFile.
        int height = 0;
        int width = 0;
        try {
            b = decodeSampled(file, scale);
            if (b != null) {
                height = b.getHeight();
                width = b.getWidth();
            }
        } catch (OutOfMemoryError e) {
            // The retry doubles the sample size to fit in memory; it may return null.
            b = decodeSampled(file, scale*2);
            // Height and width are only taken from a non-null retry result; otherwise both stay 0.
            if (b != null) {
                height = b.getHeight();
                width = b.getWidth();
            }
            Utils.logError("ImageUtils", "OUT OF MEMORY b = " + b);
        }

        // now obtain the exact image we want from the sampled size that we can do
        int bigSide = Math.max(height, width);
        if (bigSide > maxSize) {
            int x;
            int y;
            Utils.logDebug("ImageUtils", "scale operation dimensions - width: " + width + ", height: " + height);
            // The longer side becomes exactly maxSize and the other side keeps the ratio with
            // integer division. Example: width 3000, height 2000, maxSize 1000 gives x = 1000 and
            // y = 2000 * 1000 / 3000 = 666.
            if (width >= height) {
                x = maxSize;
                y = height * maxSize / width;
            } else {
                y = maxSize;
                x = width * maxSize / height;
            }
            Utils.logDebug("ImageUtils", "bitmap size - x: " + x + ", y: " + y);
            Bitmap result = GlideHelper.scaleBitmap(null, b, x, y, true);
            b.recycle();
            Utils.logDebug("ImageUtils", "bitmap size resized - width: " + b.getWidth() + ", height: " + b.getHeight());
            b = result;
        } else {
            if (b != null) {
                b.recycle();
                Utils.logDebug("ImageUtils", "bitmap size - width: " + b.getWidth() + ", height: " + b.getHeight());
            }
            // When the sampled bitmap is already within maxSize, or nothing was decoded, the image
            // is decoded afresh with maxSize as the bound instead of reusing the sampled bitmap.
            b = GlideHelper.decodeFile(file, maxSize);
        }

        Bitmap exif = applyExifRotation(b, path);
        // Recycling happens only when rotation produced a new bitmap; a null or unrotated bitmap
        // comes back as the same reference and is left intact for the caller.
        if (b != exif) {
            b.recycle();
        }

        return exif;
    }

    private static Bitmap decodeSampled(File file, int scale) {
        return GlideHelper.decodeSampledFile(file, scale);
    }

    private static void closeQuietly(Closeable c) {
        // Accepts null so finally blocks can pass streams that were never opened.
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignored
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
        // Scales to the exact width and height given, so the aspect ratio changes unless the
        // caller keeps it.
        return GlideHelper.scaleBitmap(null, bitmap, w, h, true);
    }

    /**
     * Obtain the size of an unscaled image.
     */
    public static Point getImageSize(String path) {
        Point ret = null;

        try {
            // Determine dimensions.
            BitmapFactory.Options props = new BitmapFactory.Options();
            // Only bounds are decoded, so the returned Point holds the stored pixel dimensions as
            // width then height, before any EXIF rotation.
            props.inJustDecodeBounds = true;
            try {
                InputStream in = new BufferedInputStream(new FileInputStream(path));
                try {
                    BitmapFactory.decodeStream(in, null, props);
                } finally {
                    closeQuietly(in);
                }
            } catch (FileNotFoundException x) {
                Utils.logError("imageutils", "PreImage file not found " + path);
                // A missing file and any other exception both end in null, so callers must check
                // before using the result.
                return null;
            }
            ret = new Point(props.outWidth, props.outHeight);
        } catch (Exception e) {
            Utils.logError("bmp", "Error in obtaining size");
            Utils.logException(e);
        }

        return ret;
    }

    /**
     * Read the exif orientation from an image
     */
    public static int getExifOrientation(String pathName) {
        // Possible results: 1 when the path contains "mask" (EXIF is not read), the tag's value
        // when present, -1 when the tag is absent, and 0 when the EXIF reader throws IOException.
        int orientation = 1;

        try {
            if (!pathName.contains("mask")) {
                ExifInterface exif = new ExifInterface(pathName);
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        -1);
            }
        } catch (IOException e) {
            Utils.logError("exif", "Error in exif reader");
            orientation = 0;
        }

        return orientation;
    }

    /**
     * Read image orientation in exif
     * and apply rotation to bitmap
     */
    public static Bitmap applyExifRotation(Bitmap bitmap, String pathName) {
        // Stays 0 for paths containing "mask", so such images skip every rotation branch below.
        int orientation = 0;

        if (bitmap == null) {
            // A null bitmap is returned as null without touching EXIF, which lets
            // decodeBitmapToMaxSize pass through a failed decode.
            return null;
        }
        try {
            // exif is not read for mask images
            if (!pathName.contains("mask")) {
                ExifInterface exif = new ExifInterface(pathName);
                orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        -1);
                Utils.logInfo("exif", "orientation " + orientation);
            }
        } catch (IOException e) {
            Utils.logError("exif", "Error in exif reader");
            // An EXIF read failure leaves the valid bitmap unrotated.
            return bitmap;
        }

        Matrix matrix = new Matrix();

        // Orientation 6 maps to 90 degrees, 3 to 180 and 8 to 270; only 1 returns early. Any other
        // value, including 0 and -1, leaves the matrix as identity and still goes through
        // cropBitmapWithMatrix below.
        if (orientation == 6) {
            matrix.setRotate(90);
        } else if (orientation == 3) {
            matrix.setRotate(180);
        } else if (orientation == 8) {
            matrix.setRotate(270);
        } else if (orientation == 1) {
            return bitmap;
        }

        Utils.logInfo("exifrot", "rotate bmp w " + bitmap.getWidth() +
                " h" + bitmap.getHeight() + " orient " + orientation);

        try {
            Bitmap result = GlideHelper.cropBitmapWithMatrix(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The input is recycled only when a distinct bitmap was produced, so the caller never
            // receives a recycled bitmap from this path.
            if (result != bitmap) {
                bitmap.recycle();
            }
            bitmap = result;
        } catch (OutOfMemoryError e) {
            // On out-of-memory the original, unrotated bitmap is returned and the caller keeps
            // ownership of it.
            Utils.logError("ImageUtils", "Sorry, exif rotation caused OutOfMem, no rotation performed");
            Utils.logException(e);
        }

        return bitmap;
    }

    /**
     * Decodes the source scaled so its longer side is at most scale, writes it to
     * dstFolder/filename in the given format, and copies the source's EXIF orientation tag onto
     * the written file. Returns silently when decoding fails.
     */
    public static void saveScaledImage(String path, File dstFolder, String filename, int scale, Bitmap.CompressFormat format, int alpha) {
        File newImg = new File(dstFolder, filename);
        Bitmap b = decodeBitmapToMaxSize(path, scale);
        if (b == null) {
            Utils.logError("imageutils", "Error decoding " + path);
            return;
        }

        Utils.logInfo("imageutils", "scaledddd maxim " + path + "scale" + scale
                + " w" + b.getWidth() + " h" + b.getHeight());

        try {
            File dir = new File(dstFolder, "");
            // The destination folder is created before the output stream is opened, since
            // FileOutputStream fails when the parent folder does not exist; the result of mkdirs
            // is not checked.
            dir.mkdirs();

            FileOutputStream out = new FileOutputStream(newImg);

            // Any alpha below 255 routes through Utils.setBitmapAlpha; when that returns null
            // nothing is compressed and the file stays empty.
            if (alpha < 255) {
                Bitmap a = Utils.setBitmapAlpha(b, alpha);
                if (a != null)
                    a.compress(format, 100, out);
            } else {
                try {
                    b.compress(format, 100, out);
                } catch (IllegalStateException e) {
                    // If compressing throws IllegalStateException, the source is reloaded through
                    // the mutable decode path at quality 92 and written to the same stream.
                    File f = new File(path);
                    Bitmap b2 =
                            loadScaledBitmapCachedFlagged(f, scale, path + "scale" + scale, true);
                    if (b2.isRecycled()) {
                        Utils.logError("bmp", "recycled");
                    }
                    b2.compress(format, 92, out);
                }
            }

            out.close();

            // keep exif orientation
            copyExifOrientation(path, newImg.getAbsolutePath());
        } catch (FileNotFoundException e) {
            Utils.logError("scaleImg", "File not found");
        } catch (IOException e) {
            Utils.logError("scaleImg", "IO problem");
        }
    }

    /**
     * Copy exif orientation when resizing an image
     */
    private static void copyExifOrientation(String oldPathName, String newPathName) {
        try {
            // Both files are opened through ExifInterface; saveAttributes rewrites the new file's
            // EXIF block even when the old file has no orientation tag.
            ExifInterface oldexif = new ExifInterface(oldPathName);

            String attOr = oldexif.getAttribute(ExifInterface.TAG_ORIENTATION);

            ExifInterface exif = new ExifInterface(newPathName);

            if (attOr != null) {
                Utils.logInfo("ImageUtils", "orientation " + attOr);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, attOr);
            }

            exif.saveAttributes();
        } catch (IOException e) {
            Utils.logError("ImageUtils", "EXIF orientation failed old:" + oldPathName +
                    " new:" + newPathName);
            Utils.logException(e);
        }
    }
    public static void copyImageInBackground(Context context, String src, String dst, Runnable doWhenDone) {
        // The application context is passed so the background task does not hold on to the
        // caller's context; dst becomes the task's destination and src its only execute parameter.
        new ImageCopyTask(context.getApplicationContext(), dst, doWhenDone).execute(new String[]{src});
    }

    /**
     * Copy an image from a URL or a content URI to the filesystem
     */
    public static boolean copyImageToFile(Context context, String pathIn, String pathOut) {
        boolean ok = false;
        // The route is chosen by prefix: any string starting with "http" is downloaded, two
        // content authorities are streamed through openInputStream, and three others are read
        // through a file descriptor. Anything else, including plain file paths, returns false.
        if (pathIn.startsWith("http")) {
            ok = HttpUtils.download(pathIn, pathOut);
        } else if (pathIn.startsWith("content://com.google.android.gallery3d")
                || pathIn.startsWith("content://com.microsoft.skydrive.content.external")) {
            ok = copyFromContentUri(context, pathIn, pathOut);
        } else if (pathIn.startsWith("content://com.google.android.apps.photos.content")
                || pathIn.startsWith("content://com.android.providers.media.documents")
                || pathIn.startsWith("content://com.google.android.apps.docs.storage")) {
            ok = copyFromFileDescriptor(context, pathIn, pathOut);
        }

        return ok;
    }

    @SuppressLint("NewApi")
    public static boolean saveViewToFile(Activity activity, View v, Rect crop, int dstWidth, int dstHeight, File to, Bitmap.CompressFormat format) {
        // Passes alpha 0, which skips the alpha step in saveViewToFileScaled.
        return saveViewToFileScaled(activity, v, crop, dstWidth, dstHeight, to, format, 0);
    }

    @SuppressLint("NewApi")
    public static boolean saveViewToFileScaled(Activity activity, View v, Rect crop, int dstWidth, int dstHeight, File to, Bitmap.CompressFormat format, int alpha) {
        // Only the success path returns this true value; every failure falls through to the
        // closing block and returns false.
        boolean result = true;

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(to);

            // Create a bitmap from the visible view and save it
            int width = v.getWidth();
            int height = v.getHeight();

            // The drawing cache is enabled and the view laid out at its current size before
            // GlideHelper reads its bitmap.
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            v.layout(0, 0, width, height);
            v.buildDrawingCache(true);
            Bitmap viewbmp = GlideHelper.getViewBitmap(v);
            Utils.logDebug("ImageUtils", "drawing cache bitmap " + viewbmp);

            if (crop != null) {
                Utils.logDebug("ImageUtils", "crop rect "
                        + crop.left + " " + crop.top + " " + crop.right + " " + crop.bottom);
                // The crop rectangle is in view coordinates, converted to an origin plus width and
                // height.
                viewbmp = GlideHelper.cropBitmap(viewbmp, crop.left, crop.top, crop.width(), crop.height());
            }
            Utils.logDebug("ImageUtils", "drawing cache cropped bitmap " + viewbmp);

            if (viewbmp != null) {
                // Resizing happens only when both target dimensions are positive; otherwise the
                // cropped bitmap is written at its own size.
                if (dstWidth > 0 && dstHeight > 0) {
                    Utils.logDebug("ImageUtils", "resize to w" + dstWidth + " h" + dstHeight);

                    viewbmp = resizeBitmap(viewbmp, dstWidth, dstHeight);
                }

                // Here any positive alpha applies transparency, unlike saveScaledImage, which
                // applies it for values below 255.
                if (alpha > 0) {
                    Bitmap a = Utils.setBitmapAlpha(viewbmp, alpha);
                    a.compress(format, 99, out);
                } else {
                    viewbmp.compress(format, 99, out);
                }

                out.close();
                v.setDrawingCacheEnabled(false);
                v.destroyDrawingCache();

                Utils.logDebug("ImageUtils", "Saved correctly in " + to.getPath());

                return result;
            } else {
                // A null bitmap disables the drawing cache and falls through to the closing block,
                // so the method returns false.
                v.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            Utils.logErrorWithThrowable("ImageUtils", "Saving screen to file exception", e);
        } catch (OutOfMemoryError oom) {
            Utils.logErrorWithThrowable("ImageUtils", "Memory error saving screen to file", oom);
            // On out-of-memory the activity is recreated on SDK 11 and above; AppConfig.sdkVersion
            // decides this at run time.
            if (AppConfig.sdkVersion >= 11) {
                activity.recreate();
            }
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            Utils.logErrorWithThrowable("ImageUtils", "Failed to close file " + to, e);
        }
        return false;
    }

    /**
     * Copy an image from a content URI to the filesystem
     */
    protected static boolean copyFromContentUri(Context context, String pathIn, String pathOut) {
        boolean result = false;

        InputStream input = null;
        OutputStream output = null;
        try {
            // ContentResolver.openInputStream resolves the URI and throws FileNotFoundException
            // when the provider cannot open it.
            input = context.getContentResolver().openInputStream(Uri.parse(pathIn));
            output = new BufferedOutputStream(new FileOutputStream(pathOut));

            byte data[] = new byte[2048];
            int count;

            // Copies in 2048-byte chunks until read returns a count of zero or less, which marks
            // end of stream.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            input.close();
            output.close();

            return true;
        } catch (FileNotFoundException fnf) {
            Utils.logErrorWithThrowable("ImageUtils", "File not found " + pathOut, fnf);
        } catch (Exception e) {
            Utils.logErrorWithThrowable("ImageUtils", "Exception " + pathOut + " uri " + pathIn, e);
        } finally {
            // The finally block closes both streams on exception paths too; closeQuietly tolerates
            // null and swallows close errors.
            closeQuietly(input);
            closeQuietly(output);
        }
        return result;
    }

    /**
     * Copy an image from a content URI to the filesystem through its file descriptor
     */
    protected static boolean copyFromFileDescriptor(Context context, String pathIn, String pathOut) {
        boolean result = false;

        ParcelFileDescriptor parcelFileDescriptor = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(Uri.parse(pathIn), "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            input = new FileInputStream(fileDescriptor);
            BufferedInputStream bif = new BufferedInputStream(input);
            output = new BufferedOutputStream(new FileOutputStream(pathOut));

            byte data[] = new byte[2048];
            int count;

            // Reads through the buffered wrapper in 2048-byte chunks and writes each count
            // straight to the buffered output.
            while ((count = bif.read(data)) > 0) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();

            input.close();

            return true;
        } catch (FileNotFoundException fnf) {
            Utils.logErrorWithThrowable("ImageUtils", "File not found " + pathOut, fnf);
        } catch (Exception e) {
            Utils.logErrorWithThrowable("ImageUtils", "Exception " + pathOut + " uri " + pathIn, e);
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            // The descriptor is closed last, after the streams that use it.
            closeQuietly(parcelFileDescriptor);
        }
        return result;
    }

    /**
     * Loads the image file into the view.
     */
    public static void loadIntoView(File file, ImageView v, int width, Bitmap def, boolean cacheSmart) {

        // Delegates to GlideHelper with the view's own context, so the decode follows that
        // helper's sizing and caching for small images.
        GlideHelper.loadSmallImageFile(v.getContext(), file, v);
    }

}
