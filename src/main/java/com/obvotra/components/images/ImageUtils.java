/*
 * Decodes, scales, rotates and saves images, and copies images from web or content URIs into local
 * files. Scaled saving goes from saveScaledPhoto through decodeScaledBitmap, which samples the
 * file by a power of two from computeRoundedSampleSize, shrinks it to the requested size and
 * applies the EXIF rotation; writeBitmapToFile then compresses it and writeExifOrientation resets
 * the tag. Downloads run on a DownloadImageTask, whose background step calls saveUriToFile, which
 * picks an HTTP download or a content-resolver copy by the URI prefix. Cache folders live under
 * the external cache directory and are created on demand by getCacheSubfolder. Bitmap decoding and
 * creation are handed to BitmapHelper, while these methods decide sizes, order and the recycling
 * of intermediate bitmaps.
 */
package com.obvotra.components.images;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.support.annotation.WorkerThread;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.ComponentResources;
import com.obvotra.components.network.HttpUtils;
import com.obvotra.components.util.Utils;
import com.obvotra.components.util.AppConfig;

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

/** General utility methods for image manipulation. */
public class ImageUtils {

  /**
   * Names differ only by the millisecond timestamp, so two calls in the same millisecond get the
   * same path. Returns null when the context is null or the content folder cannot be created, so
   * callers must check before opening the path.
   */
  public static String getContentTempFilePath(Context context) {
    String content_name = "content_temp" + System.currentTimeMillis() + ".jpg";
    String content_folder = getContentFolder(context);
    return (content_folder != null ? content_folder + "/" + content_name : null);
  }

  public static String getContentFolder(Context context) {
    return getCacheSubfolder(context, "content");
  }

  public static String getResultsFolder(Context context) {
    return getCacheSubfolder(context, "results");
  }

  /**
   * getResultsFolder creates the folder if it is missing, so the folder exists at the moment of
   * deletion.
   */
  public static void clearResultsCache(Context context) {
    deleteCacheFolder(getResultsFolder(context));
  }

  /**
   * Deletes only the direct children and then the folder. File.delete does not remove a non-empty
   * directory, so a nested subfolder with content stays, and then the folder delete fails
   * silently. listFiles returns null on an I/O error, which is why NullPointerException is caught
   * alongside SecurityException. A null path does nothing.
   */
  @WorkerThread
  public static void deleteCacheFolder(String folder_path) {
    if (folder_path != null) {
      try {
        File dir = new File(folder_path);
        Utils.logDebug("deleteCacheFolder", "folder_path: " + folder_path);
        Utils.logDebug("deleteCacheFolder", "dir.isDirectory: " + dir.isDirectory() + ", dir.exists: " + dir.exists());
        if (dir.isDirectory() && dir.exists()) {
          for (File child : dir.listFiles())
            child.delete();
          dir.delete();
        }
      } catch (SecurityException | NullPointerException e) {
        Utils.logException(e);
      }
    }
  }

  /**
   * The result of mkdirs is not checked; existence is tested afterwards instead, so an already
   * existing folder and a newly made one are treated alike. Null comes back when the folder still
   * is not a directory or the context is null.
   */
  private static String getCacheSubfolder(Context context, String folder_name) {
    String s = null;
    if (context != null) {
      File folder = new File(context.getExternalCacheDir() + "/" + folder_name + "/");
      folder.mkdirs();
      if (folder.exists() && folder.isDirectory())
        s = folder.getAbsolutePath();
    }
    return s;
  }

  public static Bitmap loadBitmap(File image_file) {
    return BitmapHelper.load(image_file);
  }

  /**
   * Every loadBitmapForSize variant ends in loadBitmapForSizeCachedForced, which hands the
   * absolute file and size to BitmapHelper.load; force_load is false unless passed explicitly.
   */
  public static Bitmap loadBitmapForSize(File image, int size) {
    return loadBitmapForSizeCached(image, size, image.getAbsolutePath() + "?size=" + size);
  }

  public static Bitmap loadBitmapForSizeForced(File image, int size, boolean force_load) {
    return loadBitmapForSizeCachedForced(image, size, image.getAbsolutePath() + "?size=" + size,
        force_load);
  }

  public static Bitmap loadBitmapForSizeCached(File image, int size, String uri_cache) {
    return loadBitmapForSizeCachedForced(image, size, uri_cache, false);
  }

  public static Bitmap loadBitmapForSizeCachedForced(File image, int size, String uri_cache, boolean force_load) {
    return BitmapHelper.load(image.getAbsoluteFile(), size, force_load);
  }

  //Calculate the sample size
  public static int computeSampleSize(File image, int reqSize) {
    // A bounds-only decode allocates no pixel memory and fills only outWidth and outHeight.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    try {
      FileInputStream fis = new FileInputStream(image);
      try {
        BitmapFactory.decodeStream(new BufferedInputStream(fis), null, options);
      } finally {
        closeQuietly(fis);
      }
    } catch (
        FileNotFoundException e) {
      Utils.logError("ImageUtils", "PreImage file not found " + image);
      // 0 marks a missing file, distinct from the smallest real sample size of 1.
      return 0;
    }

    int height = options.outHeight;
    int width = options.outWidth;

    Utils.logDebug("ImageUtils", "Bmp " + image.getAbsolutePath() + " raw height "
        + options.outHeight + " width " + options.outWidth);

    int bitmapSize = Math.max(height, width);
    int inSampleSize = 1;
    // Doubles the sample until the larger side divided by it is at most reqSize, so the decoded
    // larger side never exceeds reqSize. Example: a 4000x3000 image with reqSize 1000 goes 1, 2, 4
    // and returns 4, which decodes to 1000 pixels.
    if (bitmapSize > reqSize) {
      while ((bitmapSize / inSampleSize) > reqSize)
        inSampleSize *= 2;
    }

    return inSampleSize;
  }

  //Calculate the sample size as a power of two, measured against half the larger side
  public static int computeRoundedSampleSize(File image, int reqSize) {
    //First decode with inJustDecodeBounds=true to check dimensions
    BitmapFactory.Options options = new BitmapFactory.Options();
    // Same bounds-only decode as computeSampleSize, and a missing file again yields 0.
    options.inJustDecodeBounds = true;
    try {
      FileInputStream fis = new FileInputStream(image);
      try {
        BitmapFactory.decodeStream(new BufferedInputStream(fis), null, options);
      } finally {
        closeQuietly(fis);
      }
    } catch (
        FileNotFoundException e) {
      Utils.logError("ImageUtils", "PreImage file not found " + image);
      return 0;
    }

    int height = options.outHeight;
    int width = options.outWidth;

    int bitmapSize = Math.max(height, width);
    int inSampleSize = 1;
    if (bitmapSize > reqSize) {
      // Measuring half the larger side stops one doubling earlier than computeSampleSize, so the
      // decoded larger side lands between about reqSize and twice it, and the exact shrink is left
      // to scaling. Example: 4000 with reqSize 1000 gives half 2000 and sample 2, decoding to 2000
      // pixels; a side of 1500 keeps sample 1.
      int half_size = bitmapSize / 2;
      while ((half_size / inSampleSize) > reqSize)
        inSampleSize *= 2;
    }
    return inSampleSize;
  }

  /**
   * Produces a bitmap fitted to max_size and rotated by the file's EXIF orientation, or null when
   * the fitted size would round one side to zero. Each step that replaces the bitmap recycles the
   * one it replaces, so callers must use only the returned bitmap.
   */
  public static Bitmap decodeScaledBitmap(String path, int max_size, boolean allow_resize,
      boolean allow_upscale) {
    File image_file = new File(path);
    int scale = computeRoundedSampleSize(image_file, max_size);
    Utils.logDebug("ImageUtils", "scale = " + scale + ", max size = " + max_size);
    Bitmap b = null;
    int height = 0;
    int width = 0;
    try {
      b = decodeSampledBitmap(image_file, scale);
      if (b != null) {
        height = b.getHeight();
        width = b.getWidth();
      }
    } catch (OutOfMemoryError oom) {
      // With allow_resize the decode is retried once at double the sample size, about a quarter of
      // the pixels; without it the error propagates to the caller.
      if (!allow_resize) {
        Utils.logError("ImageUtils", "OUT OF MEMORY b = " + b);
        throw oom;
      } else {
        b = decodeSampledBitmap(image_file, scale * 2); //Double the sample size
        height = b.getHeight();
        width = b.getWidth();
        Utils.logError("ImageUtils", "OUT OF MEMORY b = " + b + " divided scale by 2! w " + width
            + " h " + height);
      }
    }

    // The sampled bitmap is still too large, so it is shrunk with its aspect ratio kept and its
    // larger side set to max_size. Example: 3000x2000 with max_size 1000 gives x 1000 and y
    // 2000*1000/3000 = 666 by integer division.
    if (Math.max(height, width) > max_size) {
      Utils.logDebug("ImageUtils", "scale operation dimensions - width: " + width + ", height: " + height);
      int x, y;
      if (width >= height) {
        x = max_size;
        y = (height * max_size) / width;
      } else {
        y = max_size;
        x = (width * max_size) / height;
      }
      Utils.logDebug("ImageUtils", "bitmap size - x: " + x + ", y: " + y);
      // A very thin image can round its short side to zero; for example, 10000x5 fitted to 1000
      // gives y 0, and then null is returned without rotation.
      if(x != 0 && y != 0) {
        Bitmap scaled = BitmapHelper.createScaledBitmap(null, b, x, y, true);
        if (b != null && b != scaled)
          b.recycle();
        b = scaled;
        Utils.logDebug("ImageUtils", "bitmap size resized - width: " + b.getWidth() + ", height: " + b.getHeight());
      }
      else
        return null;
    } else {
      // The sampled bitmap already fits, so it is discarded and the file is decoded again by
      // BitmapHelper at max_size, enlarging it or not according to allow_upscale.
      if (b != null) {
        b.recycle();
        Utils.logDebug("ImageUtils", "bitmap size - width: " + b.getWidth() + ", height: " + b.getHeight());
      }
      if (allow_upscale)
        b = BitmapHelper.loadScaledWithUpscale(image_file, max_size);
      else
        b = BitmapHelper.loadScaledNoUpscale(image_file, max_size);
    }
    // Rotation runs last, on the final-size bitmap, so no more pixels are rotated than the result
    // needs.
    Bitmap bmp = rotateBitmapByExif(b, path);
    if (b != bmp)
      b.recycle();
    return bmp;
  }

  private static Bitmap decodeSampledBitmap(File image_file, int inSampleSize) {
    return BitmapHelper.decodeSampled(image_file, inSampleSize);
  }

  /**
   * Logs IOException on close instead of throwing it, so it can run in finally blocks without
   * masking the result; null is ignored.
   */
  private static void closeQuietly(Closeable closeable) {
    if (closeable == null)
      return;
    try {
      closeable.close();
    } catch (IOException e) {
      Utils.logException(e);
    }
  }

  public static Bitmap resizeBitmap(Bitmap bmp, int size_width, int size_height) {
    return BitmapHelper.createScaledBitmap(null, bmp, size_width, size_height, true);
  }

  /**
   * Returns width as x and height as y, or null when the file cannot be opened or decoding throws;
   * readImageSize closes the stream.
   */
  public static Point getImageSizeFromPath(String image_path) {
    Point size = null;
    try {
      FileInputStream file_input_stream = new FileInputStream(image_path);
      size = readImageSize(file_input_stream);
    } catch (FileNotFoundException e) {
      Utils.logError("ImageUtils", "getImageSize File not found: " + image_path);
      return null;
    }
    return size;
  }

  public static Point getImageSizeFromFile(File file) {
    Point size = null;
    try {
      size = readImageSize(new FileInputStream(file));
    } catch (FileNotFoundException e) {
      Utils.logError("ImageUtils", "getImageSize File not found: " + file.getAbsolutePath());
      return null;
    }
    return size;
  }

  /**
   * Closes the passed stream in every case, so callers hand over ownership. Data that cannot be
   * decoded does not throw here, because BitmapFactory sets outWidth and outHeight to -1, giving
   * Point(-1, -1).
   */
  private static Point readImageSize(FileInputStream fis) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    Point size = null;
    try {
      o.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(new BufferedInputStream(fis), null, o);
      size = new Point(o.outWidth, o.outHeight);
    } catch (Exception e) {
      Utils.logError("bmp", "Error in obtaining size");
      Utils.logException(e);
    } finally {
      closeQuietly(fis);
    }
    return size;
  }

  /**
   * Returns ORIENTATION_NORMAL without reading when the path is null or contains "mask", or when
   * rotate_exif is false. Returns -1 when the tag is absent, and 0 rather than ORIENTATION_NORMAL
   * when reading throws.
   */
  public static int getExifOrientation(String image_path, boolean rotate_exif) {
    int orientation = ExifInterface.ORIENTATION_NORMAL;
    try {
      if (image_path == null || image_path.contains("mask") || !rotate_exif) {
        Utils.logDebug("ImageUtils", "Exif problem!! " + image_path + " rotate_exif "
            + rotate_exif);
        return orientation;
      }
      ExifInterface exif = new ExifInterface(image_path);
      orientation = exif.getAttributeInt("Orientation", -1);
    } catch (Exception e) {
      Utils.logError("exif", "Error in exif reader");
      return 0;
    }
    return orientation;
  }

  /**
   * Returns the input unchanged for a null bitmap, a path containing "mask", an unreadable EXIF
   * block or ORIENTATION_NORMAL. For the 90, 180 and 270 cases it returns a rotated copy and
   * recycles the input, so the caller must keep the returned bitmap.
   */
  public static Bitmap rotateBitmapByExif(Bitmap bmp, String image_path) {
    if (bmp == null)
      return null;
    int orientation;
    try {

      if (image_path.contains("mask"))
        return bmp;

      ExifInterface exif = new ExifInterface(image_path);

      orientation = exif.getAttributeInt("Orientation", -1);
      Utils.logDebug("exif", "orientation " + orientation);
    } catch (IOException e) {
      Utils.logError("exif", "Error in exif reader");
      // An unreadable EXIF block leaves the input bitmap unrotated.
      return bmp;
    }
    Matrix m = new Matrix();
    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
      m.setRotate(90);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
      m.setRotate(180);
    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
      m.setRotate(270);
    } else if (orientation == ExifInterface.ORIENTATION_NORMAL) {
      return bmp;
    }

    Utils.logDebug("exifrot", "rotate bmp w " + bmp.getWidth() + " h" + bmp.getHeight() + " orient "
        + orientation);
    // Values other than the three rotations and normal, including -1 for a missing tag, still
    // reach createBitmap with an identity matrix; only 0 skips it.
    if (orientation != 0) {
      Bitmap rotated = null;
      try {
        rotated = BitmapHelper.createBitmap(bmp, 0, 0, bmp.getWidth(),
            bmp.getHeight(), m, true);
        if (rotated != bmp)
          bmp.recycle();
        bmp = rotated;
      } catch (OutOfMemoryError e) {
        Utils.logError("ImageUtils", "Sorry, exif rotation caused OutOfMem, no rotation performed");
        Utils.logException(e);
      }
    }
    return bmp;
  }

  /**
   * Maps EXIF orientation to degrees. Every other value, including -1, 0 and the mirrored
   * orientations, gives 0, and so does any path containing "mask".
   */
  public static int getRotationAngle(String image_file) {
    int rotationAngle = 0;
    int exif_orientation = getExifOrientation(image_file, true);
    if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_90)
      rotationAngle = 90;
    else if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_180)
      rotationAngle = 180;
    else if (exif_orientation == ExifInterface.ORIENTATION_ROTATE_270)
      rotationAngle = 270;
    return rotationAngle;
  }

  public static void saveScaledPhoto(String chosenPhoto, File path, String filename, int size) {
    saveScaledPhotoAuto(chosenPhoto, path, filename, size, false);
  }

  /**
   * Paths containing "mask" are written as PNG, which keeps transparency, and all others as JPEG;
   * both calls disable the retry on OutOfMemoryError.
   */
  private static void saveScaledPhotoAuto(String chosenPhoto, File path, String filename,
      int size, boolean allow_upscale) {
    if (chosenPhoto.contains("mask")) {
      Utils.logDebug("ImageUtils", "scale MASK");
      saveScaledPhotoAs(chosenPhoto, path, filename, size, Bitmap.CompressFormat.PNG, false, allow_upscale);
    } else
      saveScaledPhotoAs(chosenPhoto, path, filename, size, Bitmap.CompressFormat.JPEG, false,
          allow_upscale);
  }

  /**
   * Alpha 255 tells writeBitmapToFile to write the bitmap without an alpha change.
   */
  private static void saveScaledPhotoAs(String chosenPhoto, File path, String filename, int size,
      Bitmap.CompressFormat compress_format, boolean allow_resize, boolean allow_upscale) {
    saveScaledPhotoWithAlpha(chosenPhoto, path, filename, size, compress_format, 255, allow_resize,
        allow_upscale);
  }

  /**
   * Writes the decoded, scaled and rotated image to path/filename. If the first write fails, the
   * source is loaded again through BitmapHelper with force_load set and written once more at
   * quality 92.
   */
  public static void saveScaledPhotoWithAlpha(String chosenPhoto, File path, String filename,
      int size, Bitmap.CompressFormat compress_format, int alpha,
      boolean allow_resize, boolean allow_upscale) {
    File file = new File(path, filename);
    Utils.logDebug("ImageUtils", "Scale maximizing " + chosenPhoto + " size " + size + " to " + path
        + "/" + filename + " format " + compress_format + " alpha " + alpha);
    Bitmap bmp = decodeScaledBitmap(chosenPhoto, size, allow_resize, allow_upscale);

    if (bmp == null) {
      Utils.logError("ImageUtils", "Error decoding " + chosenPhoto);
    } else {
      Utils.logDebug("ImageUtils", "scaledddd maxim " + chosenPhoto + " to scale "
          + size + " w" + bmp.getWidth() + " h" + bmp.getHeight());

      boolean ok = writeBitmapToFile(bmp, file, alpha, compress_format, 100);

      if (!ok) {
        bmp = loadBitmapForSizeCachedForced(new File(chosenPhoto),
            size, chosenPhoto + "scale" + size, true);
        if (bmp == null || bmp.isRecycled())
          Utils.logError("bmp", "recycled");
        writeBitmapToFile(bmp, file, alpha, compress_format, 92);
      }

      // decodeScaledBitmap has already rotated the pixels, so the JPEG is tagged with normal
      // orientation to keep viewers from rotating it a second time; PNG output gets no tag.
      if (compress_format.equals(Bitmap.CompressFormat.JPEG))
        writeExifOrientation(String.valueOf(ExifInterface.ORIENTATION_NORMAL), file.getAbsolutePath());
    }
  }

  /**
   * Returns false when bmp is null without an alpha change, when compress returns false on that
   * path, when compress throws IllegalStateException, or when opening or closing the file fails.
   * Opening the stream creates or truncates out_file first, so a failed write can leave an empty
   * or partial file. Alpha below 255 writes a copy made by Utils.setBitmapAlpha.
   */
  private static boolean writeBitmapToFile(Bitmap bmp, File out_file, int alpha,
      Bitmap.CompressFormat compress_format, int compress_quality) {
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(out_file);

      if (alpha < 255) {
        Bitmap alpha_bitmap = Utils.setBitmapAlpha(bmp, alpha);
        if (alpha_bitmap == null)
          return false;
        try {
          alpha_bitmap.compress(compress_format, compress_quality, out);
        } catch (IllegalStateException i) {
          Utils.logErrorWithThrowable("ImageUtils", "ERROR compress!! bmp " + bmp + " cf " + compress_format
              + " cq " + compress_quality + " out " + out_file, i);
          return false;
        }
      } else {
        if (bmp == null)
          return false;

        try {
          if (!bmp.compress(compress_format, compress_quality, out))
            return false;
        } catch (IllegalStateException i) {
          Utils.logErrorWithThrowable("ImageUtils", "ERROR compress!! bmp " + bmp + " cf " + compress_format + " cq "
              + compress_quality + " out " + out_file, i);
          return false;
        }
      }
      Utils.logDebug("ImageUtils", "saved bitmap" + bmp + " to " + out_file.getAbsolutePath()
          + " format " + compress_format + " quality " + compress_quality);
      // A failed close on the success path is a failed write; the finally block closes the
      // stream on the early returns.
      out.close();
    } catch (FileNotFoundException e) {
      Utils.logError("scaleImg", "File not found");
      return false;
    } catch (IOException e) {
      Utils.logError("scaleImg", "File IO exception");
      return false;
    } finally {
      closeQuietly(out);
    }
    return true;
  }

  /**
   * Rewrites the existing file's EXIF block; a null orientation still saves the attributes
   * unchanged. Failures are logged and not rethrown.
   */
  public static void writeExifOrientation(String exifOrientation, String new_photo) {
    try {
      ExifInterface newExif = new ExifInterface(new_photo);
      if (exifOrientation != null) {
        Utils.logDebug("ImageUtils", "orientation " + exifOrientation);
        newExif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
      }
      newExif.saveAttributes();
    } catch (IOException e) {
      Utils.logError("ImageUtils", "set EXIF orientation failed orient:" + exifOrientation + " new:"
          + new_photo);
      Utils.logException(e);
    }
  }


  /**
   * Starts the download on an AsyncTask and returns at once. Passing the application context keeps
   * the task from holding a reference to an activity.
   */
  public static void downloadImageAsync(Context context, String url, String filename,
      Runnable postExecute) {
    DownloadImageTask downloadTask = new DownloadImageTask(context.getApplicationContext(),
        filename, postExecute);
    downloadTask.execute(new String[]{url});
  }

  /**
   * Raw AsyncTask: doInBackground receives the String[] given to execute and returns a File or
   * null, which onPostExecute casts back.
   */
  public static class DownloadImageTask extends AsyncTask {

    @SuppressLint("StaticFieldLeak")
    private Context appContext;
    /**
     * Full destination path, used both for the File returned on success and as the target of
     * saveUriToFile.
     */
    private String fileName;
    /**
     * Runs on the main thread after a successful download; it may be null.
     */
    private Runnable postExecute;

    public DownloadImageTask(Context appContext, String fileName, Runnable postExecute) {
      this.appContext = appContext;
      this.fileName = fileName;
      this.postExecute = postExecute;
    }

    @Override
    protected Object doInBackground(Object[] params) {
      return downloadToFile((String[]) params);
    }

    /**
     * Only urls[0] is used. A NullPointerException, for example from a null URL or path, is logged
     * and gives null, so postExecute is skipped.
     */
    protected File downloadToFile(String... urls) {
      try {
        File file = new File(fileName);
        boolean successful = ImageUtils.saveUriToFile(appContext, urls[0], fileName);
        if (successful)
          return file;
      } catch (NullPointerException e) {
        Utils.logException(e);
      }

      return null;
    }

    @Override
    protected void onPostExecute(Object result) {
      // doInBackground returns a File or null, so the cast holds; a null result means the copy
      // failed.
      onDownloadComplete((File) result);
    }

    protected void onDownloadComplete(File file) {
      if (file != null && postExecute != null)
        postExecute.run();
    }
  }


  /**
   * Chooses the copy method by prefix. "http" also matches https and is downloaded by HttpUtils.
   * Two specific content-provider authorities are read as a stream by copyUriToFile. Every other
   * URI, listed or not, goes through the file-descriptor read in copyContentUriToFile. A null uri
   * throws NullPointerException.
   */
  public static boolean saveUriToFile(Context context, String uri, String filename) {
    boolean correct = false;
    if (uri.startsWith("http")) {
      correct = HttpUtils.download(uri, filename);
    } else if (uri.startsWith("content://com.google.android.gallery3d") ||
        uri.startsWith("content://com.microsoft.skydrive.content.external")) {
      correct = copyUriToFile(context, uri, filename);
    } else if (uri.startsWith("content://com.google.android.apps.photos.content")
        || uri.startsWith("content://com.android.providers.media.documents")
        || uri.startsWith("content://com.google.android.apps.docs.storage")) {
      correct = copyContentUriToFile(context, uri, filename);
    } else {
      correct = copyContentUriToFile(context, uri, filename);
    }
    return correct;
  }

  /**
   * Alpha 0 here means no alpha change, because saveViewToFileWithAlpha applies setBitmapAlpha
   * only for alpha above 0, unlike writeBitmapToFile, where 255 plays that role.
   */
  @SuppressLint("NewApi")
  public static boolean saveViewToFile(Activity activity, View view, Rect crop_rect,
      int out_width, int out_height, File image_file, Bitmap.CompressFormat format,
      boolean with_watermark) {
    return saveViewToFileWithAlpha(activity, view, crop_rect, out_width, out_height, image_file,
        format, 0, with_watermark);
  }

  /**
   * Renders the view through its drawing cache, then crops, resizes, watermarks, applies alpha and
   * compresses at quality 99, in that order. Returns true only after the stream is closed on the
   * success path; a null cache bitmap or any exception gives false. The output file is opened
   * first, so it exists, possibly empty, even when rendering fails.
   */
  @SuppressLint("NewApi")
  public static boolean saveViewToFileWithAlpha(Activity activity, View view, Rect crop_rect,
      int out_width, int out_height, File image_file, Bitmap.CompressFormat format, int alpha,
      boolean with_watermark) {
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(image_file);

      int vw = view.getWidth();
      int vh = view.getHeight();

      view.setDrawingCacheEnabled(true);
      view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
      // Moves the view to 0,0 with its current width and height before the cache is built.
      view.layout(0, 0, vw, vh);
      view.buildDrawingCache(true);
      Bitmap bitmap = BitmapHelper.getDrawingCache(view);

      Utils.logDebug("ImageUtils", "drawing cache bitmap " + bitmap);
      Bitmap cropped_bitmap;
      if (crop_rect != null) {
        Utils.logDebug("ImageUtils", "crop rect " + crop_rect.left + " " + crop_rect.top + " "
            + crop_rect.right + " " + crop_rect.bottom);
        // crop_rect is given in the cached bitmap's pixel coordinates.
        cropped_bitmap = BitmapHelper.createBitmap(bitmap, crop_rect.left,
            crop_rect.top, crop_rect.width(),
            crop_rect.height());
      } else
        cropped_bitmap = bitmap;
      Utils.logDebug("ImageUtils", "drawing cache cropped bitmap " + cropped_bitmap);

      if (cropped_bitmap != null) {
        Bitmap out_bitmap;
        // Resizing happens only when both target sides are positive; otherwise the cropped size is
        // kept.
        if (out_width > 0 && out_height > 0) {
          Utils.logDebug("ImageUtils", "resize to w" + out_width + " h" + out_height);
          out_bitmap = resizeBitmap(cropped_bitmap, out_width, out_height);
        } else {
          out_bitmap = cropped_bitmap;
        }

        Bitmap output_finish;
        if (with_watermark)
          output_finish = addWatermark(activity, out_bitmap);
        else
          output_finish = out_bitmap;

        if (alpha > 0) {
          Bitmap alpha_bitmap = Utils.setBitmapAlpha(output_finish, alpha);
          alpha_bitmap.compress(format, 99, out);
        } else {
          output_finish.compress(format, 99, out);
        }

        out.close();
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        Utils.logDebug("ImageUtils", "Saved correctly in " + image_file.getPath());
        return true;
      } else {
        view.setDrawingCacheEnabled(false);
      }
    } catch (Exception e) {
      Utils.logErrorWithThrowable("ImageUtils", "Saving screen to file exception", e);
    } catch (OutOfMemoryError e) {
      Utils.logErrorWithThrowable("ImageUtils", "Memory error saving screen to file", e);
      if (AppConfig.sdkVersion >= 11) {
        activity.recreate();
      }
    }
    // Failure paths arrive here with the stream still open; the success path already closed it and
    // returned.
    if(out != null)
      try {
        out.close();
      } catch (IOException e) {
        Utils.logErrorWithThrowable("ImageUtils", "Failed to close file " + image_file, e);
      }
    return false;
  }

  /**
   * Draws src onto a new bitmap of the same size and config, then places the watermark resource
   * scaled to a quarter of the width, with its height scaled by the same factor, at the bottom
   * edge and 5 dp in from the right. Example: w 1000, h 800 and a 500x200 resource give scale 0.5
   * and a 250x100 mark drawn at x 1000-250-5dp and y 700.
   */
  private static Bitmap addWatermark(Context context, Bitmap src) {
    int size = 4;
    int w = src.getWidth();
    int h = src.getHeight();
    Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(src, 0, 0, null);

    Bitmap res = BitmapHelper.decodeResource(context, ComponentResources.drawable.watermark);
    Utils.logDebug("ImageUtils", "res.width: " + res.getWidth());

    // w / size is integer division done before the float cast, so a width of 1003 still gives a
    // mark 250 pixels wide.
    float scale = (float) (w / size) / (res.getWidth() * 1.0f);
    Utils.logDebug("ImageUtils", "scale: " + scale);

    Bitmap water = resizeBitmap(res, (w / size), (int) (res.getHeight() * scale));

    Utils.logDebug("ImageUtils", "waterMark.height: " + (int) (res.getHeight() * scale));
    //Watermark goes to the bottom right corner, 5 units from the right edge
    canvas.drawBitmap(water, w - (w / size) - Utils.dpToPx(context, 5), h - (int) (res.getHeight() * scale), null);
    return result;
  }

  /**
   * Copies the content-resolver stream to filepath in 2 KB chunks until read reports the end of
   * the stream. Any exception gives false, and the finally block closes whatever was opened.
   */
  protected static boolean copyUriToFile(Context context, String uripath, String filepath) {
    InputStream inputStream = null;
    BufferedOutputStream outStream = null;
    try {
      inputStream = context.getContentResolver().openInputStream(Uri.parse(uripath));

      outStream = new BufferedOutputStream(new FileOutputStream(filepath));

      byte[] buf = new byte[2048];
      int len;
      while ((len = inputStream.read(buf)) > 0) {
        outStream.write(buf, 0, len);
      }
      inputStream.close();
      outStream.close();
      return true;
    } catch (FileNotFoundException e) {
      Utils.logErrorWithThrowable("ImageUtils", "File not found " + filepath, e);
    } catch (Exception e) {
      Utils.logErrorWithThrowable("ImageUtils", "Exception " + filepath + " uri " + uripath, e);
    } finally {
      closeQuietly(inputStream);
      closeQuietly(outStream);
    }
    return false;
  }

  /**
   * Opens the URI as a read-only file descriptor and copies its bytes to filepath in 2 KB chunks
   * through a buffered reader. The finally block closes the descriptor and both streams. The
   * explicit flush and close on success still turn the result to false if they throw.
   */
  protected static boolean copyContentUriToFile(Context context, String uripath, String filepath) {
    ParcelFileDescriptor parcelFileDescriptor = null;
    InputStream inputStream = null;
    BufferedOutputStream outStream = null;
    try {
      Uri photouri = Uri.parse(uripath);
      Utils.logDebug("ImageUtils", "photo stringuri " + uripath + " Uri " + photouri.getPath()
          + " authority " + photouri.getAuthority());

      // openFileDescriptor throws FileNotFoundException when the URI cannot be opened, which the
      // first catch handles.
      parcelFileDescriptor =
          context.getContentResolver().openFileDescriptor(photouri, "r");
      FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

      inputStream = new FileInputStream(fileDescriptor);
      BufferedInputStream reader = new BufferedInputStream(inputStream);

      outStream = new BufferedOutputStream(new FileOutputStream(filepath));

      byte[] buf = new byte[2048];
      int len;
      while ((len = reader.read(buf)) > 0) {
        outStream.write(buf, 0, len);
      }
      outStream.flush();
      outStream.close();
      inputStream.close();
      Utils.logDebug("ImageUtils", "Saved photo " + filepath + " from uri " + uripath);
      return true;
    } catch (FileNotFoundException e) {
      Utils.logErrorWithThrowable("ImageUtils", "File not found uri " + uripath + " dest " + filepath, e);
    } catch (Exception e) {
      Utils.logErrorWithThrowable("ImageUtils", "Exception uri " + uripath + " dest " + filepath, e);
    } finally {
      closeQuietly(inputStream);
      closeQuietly(outStream);
      closeQuietly(parcelFileDescriptor);
    }
    return false;
  }

  /**
   * Hands the file and view to BitmapHelper.loadInto, using the view's own context.
   */
  public static void loadThumbnail(File file, ImageView thumb, int size, Bitmap defaultThumb,
      boolean force_load) {
    BitmapHelper.loadInto(thumb.getContext(), file, thumb);
  }

}
