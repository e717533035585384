/*
 * Lets the user paint a selection mask over a photo and turns it into image files for another
 * activity. A FingerPaintView is added over a TouchImageView, and the fields paint, maskCanvas and
 * maskBitmap hold the brush and the screen-sized mask; minX, minY, maxX and maxY are used as the
 * painted area's bounds in view coordinates. On confirm, commitMask crops the mask to the image's
 * on-screen rectangle, may cut the matching region out of the photo file, records the result in
 * MaskStore, and then either returns it or starts the configured target activity. Rotation and
 * stopping save a temporary mask instead, and configure must run before onCreate.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvotra.components.LayoutRes;
import com.obvotra.components.MenuRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.HinterDialogs;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.MaskEntry;
import com.obvotra.components.util.MaskStore;
import com.obvotra.components.util.Utils;
import com.obvotra.components.views.TouchImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * provides finger paint to be do user selections on different activities
 */
public class FingerPaintActivity extends BaseActivity {

    /**
     * Brush limits in dp; onCreate converts both to pixels before they reach the seek bar and the
     * paint.
     */
    private static int maxBrushSize = 128;
    private static int defaultBrushSize = 64;
    FingerPaintView paintView;
    int brushWidth = defaultBrushSize;
    /**
     * Starts in dp units and is overwritten with the pixel value in onCreate; it becomes the brush
     * seek bar's maximum.
     */
    private int brushWidthMax = maxBrushSize;
    Bitmap originalBitmap;
    String photoPath;
    Bitmap maskBitmap;
    Bitmap tempBitmap;
    Canvas maskCanvas;
    Paint paint;
    /**
     * Painted bounds as fractions of the displayed image, built by saveMinRect and passed to
     * MaskStore.addMask.
     */
    RectF minRect;
    /**
     * -1 means no stored mask slot yet; commitMask then takes maskStore.countMaskFiles() as the
     * new index.
     */
    int maskIndex = -1;
    MaskStore maskStore;
    MaskEntry currentMask;
    /**
     * These four bounds are in view pixels; resetMask inverts them (min at display size, max at
     * 0), so any real point shrinks the min side and grows the max side.
     */
    float minX = Float.MAX_VALUE;
    float minY = Float.MAX_VALUE;
    float maxY = Float.MIN_VALUE;
    float maxX = Float.MIN_VALUE;
    boolean painted = false;
    /**
     * Only the colour channels matter here, because onCreate forces the paint's alpha to 0xFF
     * after applying this value.
     */
    private int color = 0x00001EFF;
    FrameLayout container;
    private Class targetClass;
    Intent resultIntent;
    TouchImageView imageView;
    /**
     * Set from the "dont_save_mask" extra; when true, the mask files are still written but
     * MaskStore.addMask is skipped.
     */
    private boolean dontSaveMask;
    /**
     * Read in onCreate, so setBlurEnabled must be called before it to show the blur seek bar and
     * attach the mask filter.
     */
    boolean blurEnabled = false;
    MaskFilter blurFilter;
    private boolean useFullImage;
    private boolean finishOnDone;
    /**
     * Guards commitMask against a second run while one commit is in progress; onResume clears it.
     */
    private boolean saving;
    boolean maskSaved = false;
    /**
     * Set on back navigation so that onStop does not write a temporary mask for a screen being
     * left on purpose.
     */
    private boolean backPressed = false;
    /**
     * inSampleSize chosen by decodeRegion; it stays 0 until decodeRegion has computed it, and
     * writePartialMaskFromOriginal writes nothing while it is 0.
     */
    private int sampleSize;

    /**
     * Only drops the references so the bitmaps can be collected; maskBitmap is cleared without a
     * null check because assigning null is harmless.
     */
    private void clearBitmaps() {
        maskBitmap = null;
        if (originalBitmap != null) {
            originalBitmap = null;
        }
        if (tempBitmap != null) {
            tempBitmap = null;
        }
    }

    @Override
    public void onDestroy() {
        Utils.logDebug("FingerPaint", "onDestroy");
        super.onDestroy();
        // Bitmaps are released after super.onDestroy, so nothing later in this activity's
        // lifecycle reads them.
        clearBitmaps();
    }

    @Override
    public void onBackPressed() {
        Utils.logDebug("FingerPaint", "onBackPressed");
        super.onBackPressed();
        // Marked after the superclass handles back, so the onStop that follows skips saveTempMask.
        backPressed = true;
        clearBitmaps();
    }

    /**
     * Must run before onCreate: onCreate finishes the activity when targetClass is null and builds
     * resultIntent from it. useFullImage skips the cropped area image, and finishOnDone returns
     * the result instead of starting the target.
     */
    public void configure(Class targetActivity, boolean useFullImage, boolean finishOnDone) {
        targetClass = targetActivity;
        this.useFullImage = useFullImage;
        this.finishOnDone = finishOnDone;
    }

    public void setBlurEnabled(boolean blurEnabled) {
        this.blurEnabled = blurEnabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Utils.logInfo("FingerPaint", "Rotation");
        // The view geometry changes on rotation, so a painted mask is first written to the temp
        // file at image resolution, independent of the screen layout.
        if (painted) {
            Utils.logDebug("FingerPaint", "Config change painted TRUE " + newConfig);
            saveTempMask();
        }
    }

    @Override
    protected void onStop() {
        Utils.logDebug("FingerPaint", "onStop");
        super.onStop();
        // A back press already discarded the work, so only an interrupted session (home, another
        // app) keeps its strokes as a temp mask.
        if (painted && !backPressed) {
            saveTempMask();
        }
    }

    /**
     * Crops the screen-sized mask to the image's on-screen rectangle and writes it as a PNG at the
     * displayed image size. It also updates minRect, then drops maskBitmap and clears maskIndex,
     * so the next commit allocates a fresh slot. Any exception resets the mask instead.
     */
    private void saveTempMask() {
        // Save mask bitmap
        File tempMask = getTempMaskFile();
        Utils.logDebug("FingerPaint", "save temp mask: " + tempMask);
        try {

            // getImagePosition returns {left, top, width, height} of the picture inside the view.
            int[] dim = imageView.getImagePosition();
            Utils.logInfo("FingerPaint", "image " + dim[0] + " " + dim[1] + " " + dim[2] + " " + dim[3]);
            int x0 = dim[0];
            int y0 = dim[1];
            int x1 = dim[0] + dim[2];
            int y1 = dim[1] + dim[3];
            int w = imageView.getWidth();
            int h = imageView.getHeight();

            Utils.logInfo("FingerPaint", "view dimens: " + w + " " + h);

            // Clamp the painted bounds to the image rectangle. Example: dim={40,100,400,300},
            // minX=10, maxX=500 gives minX=40 and maxX=440.
            minX = Math.max(minX, x0);
            minY = Math.max(minY, y0);
            maxX = Math.min(maxX, x1);
            maxY = Math.min(maxY, y1);

            // Coordenadas de referencia para crear el area
            int real_minx = Math.min((int) Math.max(0, minX), w);
            int real_miny = Math.min((int) Math.max(0, minY), h);
            int real_maxw = Math.max(Math.min(Math.round(maxX - real_minx), w - real_minx), 0);
            int real_maxh = Math.max(Math.min(Math.round(maxY - real_miny), h - real_miny), 0);

            // Stores left, top, right and bottom as fractions of the image; the example gives left
            // (40-40)/400=0 and right (400+0)/400=1. The parameters named w and h actually receive
            // right and bottom.
            saveMinRect((float) (real_minx - x0) / dim[2], (float) (real_miny - y0) / dim[3], (float) (real_maxw + (real_minx - x0)) / dim[2], (float) (real_maxh + (real_miny - y0)) / dim[3]);

            Rect dstRect = new Rect(x0, y0, x1, y1);
            Rect noRect = new Rect(0, 0, dim[2], dim[3]);

            Bitmap mydrawable = GlideHelper.createBitmap(this, dim[2], dim[3], Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(mydrawable);

            if (maskBitmap == null) {
                Utils.logError("FingerPaint", "ERROR!! mask bitmap null!!!!!!!!!!!!");
            }

            // Scales the image-sized part of the mask (dstRect, in view pixels) onto a bitmap
            // whose size is exactly the displayed image.
            canvas1.drawBitmap(maskBitmap, dstRect, noRect, null);

            FileOutputStream out = new FileOutputStream(tempMask);

            Utils.logDebug("FingerPaint", "temp mask bmp: " + maskBitmap + "w" + maskBitmap.getWidth() + " h" + maskBitmap.getHeight() + " out " + out);
            mydrawable.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            mydrawable.recycle();
            // The mask is considered persisted now, so the in-memory one is dropped and maskSaved
            // reports the temp file.
            maskBitmap = null;
            maskIndex = -1;
            maskSaved = true;
        } catch (Exception e) {
            Utils.logError("FingerPaint", "SAVE TEMP MASK Error");
            Utils.logException(e);
            resetMask();
            maskIndex = -1;
        }

    }

    /**
     * The temp mask always goes to the store's default file, so each save replaces the last one.
     */
    final File getTempMaskFile() {
        return maskStore.getDefaultMaskFile();
    }

    @Override
    public void onResume() {
        // Re-enables commitMask after returning from the target activity, since commitMask sets
        // saving and does not clear it on success.
        saving = false;
        paintView.requestLayout();
        Utils.logDebug("FingerPaint", "onResume");
        super.onResume();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (targetClass == null) {
            Utils.logError("FingerPaint", "Wrong parameters");
            finish();
        }

        setContentView(LayoutRes.fingerpaint);
        // Clears the private flag that ViewConfiguration uses to report a hardware menu key, so
        // the options menu appears as action bar overflow; any reflection failure is only printed.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.setActionBarTitle(this, getString(StringResources.finger1), 0);

        // Apps whose package name has this prefix use a different title, chosen again for the hint
        // dialog below.
        if (getPackageName().startsWith("com.photofacer")) {
            Utils.setActionBarTitle(this, getString(StringResources.finger_face), 0);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        photoPath = extras.getString("chosenPhoto");
        maskIndex = extras.getInt("index", -1);
        boolean searchMask = extras.getBoolean("searchMask", false);
        Utils.logDebug("FingerPaint", "index: " + maskIndex + ", " +
                "searchMask: " + searchMask + ", chosenPhoto: " + photoPath);
        maskStore = MaskStore.getInstance(this);
        // An explicit index wins; if it does not match a stored mask it is reset to -1. Otherwise,
        // with searchMask set, the mask recorded for the same photo path is reused along with its
        // index.
        if (maskIndex != -1) {
            currentMask = maskStore.selectMaskByIndex(maskIndex);
            if (currentMask != null) {
                Utils.logDebug("FingerPaint", "mask loaded index " + currentMask.index + " i " + currentMask.imagePath + " a " + currentMask.areaPath + " m " + currentMask.maskPath + " mr " + currentMask.bounds);
            } else {
                maskIndex = -1;
            }
        } else if (searchMask) {
            currentMask = maskStore.findMask(photoPath);
            if (currentMask != null) {
                Utils.logDebug("FingerPaint", "mask found index " + currentMask.index + " i " + currentMask.imagePath + " a " + currentMask.areaPath + " m " + currentMask.maskPath + " mr " + currentMask.bounds);
                maskIndex = currentMask.index;
            }
        }
        Utils.logDebug("FingerPaint", "index loaded: " + maskIndex);
        painted = extras.getBoolean("painted", false);
        if (extras.getBoolean("finish")) {
            finishOnDone = true;
        }
        dontSaveMask = extras.getBoolean("dont_save_mask", false);
        // resultIntent carries every incoming extra forward; later steps overwrite "painted",
        // "index", "chosenPhoto" and add "go".
        resultIntent = new Intent(this, targetClass);
        resultIntent.putExtras(extras);
        resultIntent.putExtra("painted", painted);

        int title_id = StringResources.finger1;
        if (getPackageName().startsWith("com.photofacer")) {
            title_id = StringResources.finger_face;
        }
        Utils.logDebug("FingerPaint", "HINTER title_id: " + title_id);

        HinterDialogs.showHinterDialog(this, "fingermsg", getString(title_id), getString(StringResources.finger2), getString(StringResources.finger3));

        imageView = (TouchImageView) findViewById(ResourceIds.main_image);
        imageView.setMovement(false);
        GlideHelper.loadImagePath(this, photoPath, imageView);
        // Both sizes are in pixels from here on, so the seek bar progress and the paint stroke
        // width use the same unit.
        this.brushWidthMax = Utils.dpToPx(this, maxBrushSize);
        this.brushWidth = Utils.dpToPx(this, defaultBrushSize);
        //set strokeWidth (smaller than image size on canvas) with SeekBar
        SeekBar sb = (SeekBar) findViewById(ResourceIds.seekBar1);
        sb.setMax(brushWidthMax);
        sb.setProgress(brushWidth);
        sb.setOnSeekBarChangeListener(new StrokeWidthListener(this));
        if (blurEnabled) {
            sb = (SeekBar) findViewById(ResourceIds.seekBarBlur);
            findViewById(ResourceIds.seekbar_blur).setVisibility(View.VISIBLE);
            // The blur range is 0–15 and starts at 5, which matches the radius of the
            // BlurMaskFilter created below.
            sb.setMax(15);
            sb.setProgress(5);
            TextView blurtv = (TextView) findViewById(ResourceIds.blur_text);
            blurtv.setText(getString(StringResources.blur) + ":");
            sb.setOnSeekBarChangeListener(new BlurRadiusListener(this));
        } else {
            findViewById(ResourceIds.seekbar_blur).setVisibility(View.GONE);
        }

        container = (FrameLayout) findViewById(ResourceIds.get_user_fingerpaint);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );
        paintView = new FingerPaintView(FingerPaintActivity.this);
        // View.setAlpha needs API 11; older devices show the overlay without transparency.
        if (AppConfig.sdkVersion >= 11) {
            paintView.setAlpha(0.4f);
        }

        container.addView(paintView, params);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setColor(color);
        // Applied after setColor, so the brush is fully opaque whatever alpha the configured
        // colour had.
        paint.setAlpha(0xFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(this.brushWidth);
        if (blurEnabled) {
            blurFilter = new BlurMaskFilter(5,
                    BlurMaskFilter.Blur.NORMAL);
            paint.setMaskFilter(blurFilter);
        }
    }

    /**
     * Writes the mask, and the area image unless useFullImage is set, to files at maskIndex,
     * registers them with MaskStore and hands off through resultIntent. Nothing is written when
     * painted is false; instead a hint is shown and saving is released.
     */
    private synchronized void commitMask() {
        if (!saving) {
            saving = true;
            if (!painted) {
                Toast.makeText(getBaseContext(), getString(StringResources.finger2), Toast.LENGTH_SHORT).show();
                saving = false;
            } else {
                if (maskIndex == -1) {
                    Utils.logDebug("FingerPaint", "no mask index! generating one");
                    maskIndex = maskStore.countMaskFiles();
                }
                Utils.logDebug("FingerPaint", "mask index " + maskIndex);
                File maskFile = maskStore.getMaskFile(maskIndex);
                File areaFile = null;
                // With useFullImage only the full mask file exists, so addMask is given an empty
                // area path.
                if (!useFullImage) {
                    areaFile = maskStore.getAreaFile(maskIndex);
                }
                resultIntent.putExtra("index", maskIndex);
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(maskFile);
                    // In this branch minRect is not recomputed; addMask receives whatever minRect
                    // currently holds.
                    if (useFullImage) {
                        writeFullMask(maskFile, out);
                        if (!dontSaveMask) {
                            maskStore.addMask(maskIndex, photoPath, maskFile.getAbsolutePath(), "", minRect);
                        }
                    } else {
                        FileOutputStream out2 = new FileOutputStream(areaFile);
                        // The area must be cut first because it sets minRect, which addMask then
                        // stores. BitmapRegionDecoder needs API 10, and older versions cut from
                        // originalBitmap instead.
                        if (AppConfig.sdkVersion >= 10) {
                            writePartialMaskFromOriginal(areaFile, out2);
                            if (sampleSize == 0) {
                                throw new IOException("area image not decoded");
                            }
                        } else {
                            writePartialMask(areaFile, out2);
                        }
                        writeFullMask(maskFile, out);
                        if (!dontSaveMask) {
                            Utils.logDebug("FingerPaint", "!dont_save_mask");
                            Utils.logDebug("FingerPaint", maskIndex + ", " + photoPath + "," +
                                    " " + maskFile.getAbsolutePath() + "," +
                                    " " + areaFile.getAbsolutePath());
                            maskStore.addMask(maskIndex, photoPath, maskFile.getAbsolutePath(),
                                    areaFile.getAbsolutePath(), minRect);
                        }
                    }
                } catch (IOException e) {
                    Utils.logError("fgpaint", "Error:file not found");
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                    Toast.makeText(getBaseContext(), getString(StringResources.error_short), Toast.LENGTH_SHORT).show();
                    saving = false;
                    return;
                }

                resultIntent.putExtra("go", true);
                setResult(RESULT_OK, resultIntent);
                // The mask has been written to files, so the bitmap is recycled; the next painting
                // session starts from resetMask.
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                    maskBitmap = null;
                }
                if (finishOnDone) {
                    finish();
                } else {
                    startActivity(resultIntent);
                }
            }
        }
    }

    /**
     * Cuts the painted bounding box out of originalBitmap, scaled by originalBitmap width over
     * displayed width. It then uses DST_IN with the mask so that only painted pixels keep their
     * alpha, and points "chosenPhoto" at the result. Example: an originalBitmap 1200 wide shown at
     * 400 gives proportion 3, so a box at x offset 10, width 50 maps to x=30, wp=150.
     */
    private void writePartialMask(File areaFile, FileOutputStream out2) {
        Utils.logDebug("FingerPaint", "createPartialImageMask");
        Paint paintMaskAndImage = new Paint();
        paintMaskAndImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        int[] dim = imageView.getImagePosition();
        int x0 = dim[0];
        int y0 = dim[1];
        int x1 = dim[0] + dim[2];
        int y1 = dim[1] + dim[3];
        int w = imageView.getWidth();
        int h = imageView.getHeight();

        minX = Math.max(minX, x0);
        minY = Math.max(minY, y0);
        maxX = Math.min(maxX, x1);
        maxY = Math.min(maxY, y1);

        // Coordenadas de referencia para crear el area
        int real_minx = Math.min((int) Math.max(0, minX), w);
        int real_miny = Math.min((int) Math.max(0, minY), h);
        int real_maxw = Math.max(Math.min(Math.round(maxX - real_minx), w - real_minx), 0);
        int real_maxh = Math.max(Math.min(Math.round(maxY - real_miny), h - real_miny), 0);

        saveMinRect((float) (real_minx - x0) / dim[2], (float) (real_miny - y0) / dim[3], (float) (real_minx - x0 + real_maxw) / dim[2], (float) (real_miny - y0 + real_maxh) / dim[3]);

        float proportion = (float) (originalBitmap.getWidth()) / dim[2];
        int x = Math.round((real_minx - x0) * proportion);
        int y = Math.round((real_miny - y0) * proportion);
        int wp = Math.round(real_maxw * proportion);
        int hp = Math.round(real_maxh * proportion);
        Utils.logInfo("FingerPaint", "image " + dim[0] + " " + dim[1] + " " + dim[2] + " " + dim[3]);
        Utils.logInfo("FingerPaint", "x0 " + x0 + " " + "y0 " + y0 + " " + "x1 " + x1 + " " + "y1 " + y1);
        Utils.logInfo("FingerPaint", "orig.getW " + (originalBitmap.getWidth()) + " orig.getH " + (originalBitmap.getHeight()));
        Utils.logInfo("FingerPaint", "minx " + minX + " " + "maxx " + maxX);
        Utils.logInfo("FingerPaint", "miny " + minY + " " + "maxy " + maxY);
        Utils.logInfo("FingerPaint", "real_minx " + real_minx + " " + "real_miny " + real_miny);
        Utils.logInfo("FingerPaint", "real_maxw " + real_maxw + " " + "real_maxh " + real_maxh);
        Utils.logInfo("FingerPaint", "viewWidth " + w + " " + "viewHeight " + h);
        Utils.logInfo("FingerPaint", "proportion " + proportion);
        Utils.logInfo("FingerPaint", "x " + x + " " + "y " + y + " " + "w " + wp + " " + "h " + hp);

        // srcRect is in originalBitmap pixels, while dstRect and noRect are in view pixels, so the
        // output keeps the on-screen box size.
        Rect srcRect = new Rect(x, y, x + wp, y + hp);
        Rect dstRect = new Rect(real_minx, real_miny, real_maxw + real_minx, real_maxh + real_miny);
        Rect noRect = new Rect(0, 0, real_maxw, real_maxh);
        //copy the layer to one area
        Bitmap mydrawable = GlideHelper.createNamedBitmap(this, real_maxw, real_maxh, Bitmap.Config.ARGB_8888, areaFile.getName() + "temp");
        Canvas canvas1 = new Canvas(mydrawable);
        canvas1.drawBitmap(originalBitmap, srcRect, noRect, null);
        //paint mask
        canvas1.drawBitmap(maskBitmap, dstRect, noRect, paintMaskAndImage);

        mydrawable.compress(Bitmap.CompressFormat.PNG, 100, out2);
        try {
            out2.close();
        } catch (IOException e) {
            Utils.logError("fgpaint", "Error:IO exception");
        }
        mydrawable.recycle();
        resultIntent.putExtra("chosenPhoto", areaFile.toString());
    }

    private void saveMinRect(float x, float y, float w, float h) {
        Utils.logDebug("FingerPaint", "savig minrect " + x + " " + y + " " + w + " " + h);
        minRect = new RectF(x, y, w, h);
    }

    /**
     * Inverse of saveMinRect, given the image's on-screen position and size. Example: x=40, y=100,
     * w=400, h=300 and minRect (0.1, 0.2, 0.5, 0.6) give minX=80, minY=160, maxX=240, maxY=280.
     * Without a saved minRect the current bounds stay unchanged.
     */
    void loadMinRect(int x, int y, int w, int h) {
        if (minRect != null) {
            Utils.logDebug("FingerPaint", "loading minrect x " + x + " y " + y + " w " + w + " h " + h);
            Utils.logDebug("FingerPaint", "loading minrect minrect.l " + minRect.left + " minrect.t " + minRect.top + " minrect.r " + minRect.right + " minrect.b " + minRect.bottom);
            // Saved bounds are fractions of the image size, scale them back to view coordinates
            minX = x + w * minRect.left;
            minY = y + h * minRect.top;
            maxX = x + w * minRect.right;
            maxY = y + h * minRect.bottom;
            Utils.logDebug("FingerPaint", "updated min " + minX + " " + minY + " " + maxX + " " + maxY);
        }
    }

    /**
     * Same cut as writePartialMask, but the pixels come straight from the photo file. The
     * on-screen box is mapped to file pixels by computeRect, decoded with downsampling and EXIF
     * rotation by decodeRegion, and then masked with DST_IN at the decoded size.
     */
    private void writePartialMaskFromOriginal(File areaFile, FileOutputStream out2) {
        Utils.logDebug("FingerPaint", "createPartialImageMaskFromOriginal");
        Paint paintMaskAndImage = new Paint();
        paintMaskAndImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        int[] dim = imageView.getImagePosition();
        int x0 = dim[0];
        int y0 = dim[1];
        int x1 = dim[0] + dim[2];
        int y1 = dim[1] + dim[3];
        int w = imageView.getWidth();
        int h = imageView.getHeight();

        minX = Math.max(minX, x0);
        minY = Math.max(minY, y0);
        maxX = Math.min(maxX, x1);
        maxY = Math.min(maxY, y1);

        // Coordenadas de referencia para crear el area
        int real_minx = Math.min((int) Math.max(0, minX), w);
        int real_miny = Math.min((int) Math.max(0, minY), h);
        int real_maxw = Math.max(Math.min(Math.round(maxX - real_minx), w - real_minx), 0);
        int real_maxh = Math.max(Math.min(Math.round(maxY - real_miny), h - real_miny), 0);
        Utils.logInfo("fingerpaint", "minx " + minX + " maxx " + maxX);
        Utils.logInfo("fingerpaint", "miny " + minY + " maxy " + maxY);
        Utils.logInfo("fingerpaint", "real_minx " + real_minx + " real_miny " + real_miny);
        Utils.logInfo("fingerpaint", "real_maxw " + real_maxw + " real_maxh " + real_maxh);

        // A zero image width or height from getImagePosition would make the fractions non-finite;
        // any exception here only shows a short error toast.
        try {
            saveMinRect((float) (real_minx - x0) / dim[2], (float) (real_miny - y0) / dim[3], (float) (real_minx - x0 + real_maxw) / dim[2], (float) (real_miny - y0 + real_maxh) / dim[3]);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), getString(StringResources.error_short), Toast.LENGTH_SHORT).show();
            Utils.logDebug("FingerPaint", "ArithmeticException");
        }
        //exiftag rotation


        Rect rr = null;

        rr = computeRect(real_minx - x0, real_miny - y0, real_maxw, real_maxh, dim[2], photoPath);

        Bitmap bmRegion = decodeRegion(rr, photoPath);

        int bmw = rr.width();
        int bmh = rr.height();
        int exiftag = ImageUtils.getExifOrientation(photoPath);
        // decodeRegion returns the region already rotated, so for 90° and 270° its width and
        // height are the swapped sides of rr.
        if (exiftag == ExifInterface.ORIENTATION_ROTATE_90
                || exiftag == ExifInterface.ORIENTATION_ROTATE_270) {
            bmw = rr.height();
            bmh = rr.width();
        }


        Utils.logInfo("fingerpaint", "src w" + rr.width() + " h " + rr.height());
        Utils.logInfo("fingerpaint", "rect w" + bmw + " h " + bmh);

        if (sampleSize != 0 && bmRegion != null) {
            // Output size is the oriented region divided by sampleSize, at least 1 pixel. Example:
            // 2500×1800 with sampleSize 4 gives 625×450.
            Bitmap mydrawable = GlideHelper.createNamedBitmap(this, Math.max(1, bmw / sampleSize), Math.max(1, bmh / sampleSize), Bitmap.Config.ARGB_8888, areaFile.getName() + "temp");
            Canvas canvas1 = new Canvas(mydrawable);
            //copy the layer to one area
            Rect srcRect = new Rect(real_minx, real_miny, real_maxw + real_minx, real_maxh + real_miny);
            Rect noRect = new Rect(0, 0, mydrawable.getWidth(), mydrawable.getHeight());
            Utils.logInfo("fingerpaint", "real_minx " + real_minx + " real_miny " + real_miny);
            Utils.logInfo("fingerpaint", "real_maxw " + real_maxw + " real_maxh " + real_maxh);

            try {
                // Only a decoded region reaches this point; it is scaled to fill the output
                // bitmap before masking.
                canvas1.drawBitmap(bmRegion, null, noRect, null);
            } catch (NullPointerException e) {
                Utils.logError("fgpaint", "Error: NPE in drawing canvas");
            }
            //paint mask
            canvas1.drawBitmap(maskBitmap, srcRect, noRect, paintMaskAndImage);
            if (bmRegion != null)
                bmRegion.recycle();
            mydrawable.compress(Bitmap.CompressFormat.PNG, 100, out2);
            mydrawable.recycle();
            try {
                out2.close();
            } catch (IOException e) {
                Utils.logError("fgpaint", "Error:IO exception");
            }
            resultIntent.putExtra("chosenPhoto", areaFile.toString());
        } else {
            try {
                out2.close();
            } catch (IOException e) {
                Utils.logError("fgpaint", "Error:IO exception");
            }
            sampleSize = 0;
        }
    }

    /**
     * Decodes only rr from the file (BitmapRegionDecoder is API 10+), downsampled by a power of
     * two from its longest side, then rotated by the EXIF tag. It also stores sampleSize for the
     * caller, and any exception yields null.
     */
    @TargetApi(10)
    private Bitmap decodeRegion(Rect rr, String path) {
        Bitmap bmRegion = null;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(path, true);
            BitmapFactory.Options options = new BitmapFactory.Options();
            int MaxRectSide = Math.max(rr.width(), rr.height());
            sampleSize = computeSampleSize(MaxRectSide);
            options.inSampleSize = sampleSize;

            bmRegion = decoder.decodeRegion(rr, options);
            if (bmRegion == null) {
                Utils.logError("fingerpaint", "ERROR region null!!!!!!");
            }
            Utils.logInfo("fingerpaint", "region w " + bmRegion.getWidth() + " h " + bmRegion.getHeight());
            bmRegion = orientBitmap(path, bmRegion);
        } catch (Exception e) {
            Utils.logException(e);
            bmRegion = null;
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
        }
        return bmRegion;
    }

    private Bitmap orientBitmap(String path, Bitmap bm) {
        return ImageUtils.applyExifRotation(bm, path);
    }

    /**
     * Maps a box given relative to the displayed image into pixel coordinates of the stored file.
     * The scale is the file's upright width over bw, and rotateRect then converts the upright box
     * into the file's raw orientation. Example: a file 3000 wide shown 600 wide scales by 5, so an
     * offset of 40 becomes 200.
     */
    private Rect computeRect(int real_minx, int real_miny, int real_maxw,
                             int real_maxh, int bw, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header to get outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        if (options.outWidth == -1) {
        }

        int bigimageWidth = options.outWidth;
        int exiftag = ImageUtils.getExifOrientation(path);
        // For 90° and 270° tags the upright width is the stored height, so the scale uses
        // outHeight.
        if (exiftag == ExifInterface.ORIENTATION_ROTATE_90
                || exiftag == ExifInterface.ORIENTATION_ROTATE_270) {
            bigimageWidth = options.outHeight;
        }
        Utils.logInfo("fingerpaint", "bigimage width " + bigimageWidth);
        float proportion = (float) bigimageWidth / bw;

        int xp = Math.round(real_minx * proportion);
        int yp = Math.round(real_miny * proportion);
        int wp = Math.round(real_maxw * proportion);
        int hp = Math.round(real_maxh * proportion);
        Utils.logInfo("fingerpaint", "bigimage xp " + xp + " yp " + yp + " wp " +
                wp + " hp " + hp);

        Rect rr = new Rect();
        rr.set(xp, yp, xp + wp, yp + hp);

        rotateRect(exiftag, rr, options.outWidth, options.outHeight);

        return rr;
    }

    /**
     * Converts a rect in upright coordinates into the raw stored bitmap, where bmw and bmh are the
     * raw sizes. Example for ROTATE_90 with bmh=3000 and rr=(100,200,600,500): result (200, 2400,
     * 500, 2900). Unlisted tags such as flips leave rr unchanged.
     */
    private void rotateRect(int exiftag, Rect rr, int bmw, int bmh) {
        switch (exiftag) {

            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rr.set(rr.top, bmh - rr.right, rr.top + rr.height(), bmh - rr.right + rr.width());
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rr.set(bmw - rr.bottom, rr.left, bmw - rr.bottom + rr.height(), rr.left + rr.width());
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rr.set(bmw - rr.right, bmh - rr.bottom, bmw - rr.right + rr.width(), bmh - rr.bottom + rr.height());
                break;
            default:
        }
    }

    /**
     * Smallest power of two where targetSize ≤ sampleSize×1000, so the longest decoded side is
     * about 1000 pixels or less. Example: 2500 goes 1→2→4 and returns 4; 1000 returns 1.
     */
    public int computeSampleSize(int targetSize) {
        int sampleSize = 1;

        while (targetSize > (sampleSize * 1000)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }


    /**
     * Same crop as saveTempMask: the image's on-screen rectangle of the mask is scaled into a
     * bitmap the size of the displayed image and written as PNG to out, which is then closed.
     */
    private void writeFullMask(File maskFile,
                               FileOutputStream out) {

        int[] imageBounds = imageView.getImagePosition();
        Utils.logInfo("FingerPaint", "creating full image " + imageBounds[0] + " "
                + imageBounds[1] + " " + imageBounds[2] + " " + imageBounds[3]);
        int x0 = imageBounds[0];
        int y0 = imageBounds[1];
        int x1 = imageBounds[0] + imageBounds[2];
        int y1 = imageBounds[1] + imageBounds[3];
        // A zero width or height is raised to 1 so a 1×1 output is produced; dstRect was already
        // built from the original values.
        if (imageBounds[2] == 0 || imageBounds[3] == 0) {
            Utils.logError("FingerPaint", "Image dimensions error " + imageBounds[2] + " " + imageBounds[3]);
            imageBounds[2] = 1;
            imageBounds[3] = 1;
        }
        Rect dstRect = new Rect(x0, y0, x1, y1);
        Rect noRect = new Rect(0, 0, imageBounds[2], imageBounds[3]);

        Bitmap mydrawable = GlideHelper.createNamedBitmap(this, imageBounds[2], imageBounds[3], Bitmap.Config.ARGB_8888, maskFile.getName() + "temp");
        Canvas canvas1 = new Canvas(mydrawable);

        Utils.logInfo("FingerPaint", "mask bitmap " + maskBitmap);
        canvas1.drawBitmap(maskBitmap, dstRect, noRect, null);

        mydrawable.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            out.close();
            Utils.logDebug("FingerPaint", "closed out!");
        } catch (IOException e) {
            Utils.logError("fgpaint", "Error:IO exception");
        }
        mydrawable.recycle();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(MenuRes.fingerpaint, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        final int itemId = item.getItemId();
        // The action bar's up arrow behaves like back, so no temp mask is saved in onStop.
        if (itemId == android.R.id.home) {

            onBackPressed();

        } else if (itemId == ResourceIds.fingerpaint_paint) {
            // Removing the xfermode returns to normal drawing after erase mode; the stroke
            // settings are reapplied with the current brushWidth.
            paint.setXfermode(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(this.brushWidth);

        } else if (itemId == ResourceIds.fingerpaint_erase) {
            // CLEAR makes strokes erase mask pixels to transparent instead of painting colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(this.brushWidth);

        } else if (itemId == ResourceIds.fingerpaint_reset) {
            resetMask();

        } else if (itemId == ResourceIds.fingerpaint_go) {
            commitMask();

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Starts a blank mask the size of the display and rebinds maskCanvas to it, so later strokes
     * land in the new bitmap. It also inverts the bounds and clears the painted flag both here and
     * in resultIntent. maskCanvas must already exist when this runs.
     */
    private void resetMask() {
        Display display = getWindowManager().getDefaultDisplay();
        minX = Utils.getDisplayWidth(display);
        minY = Utils.getDisplayHeight(display);
        maxX = 0;
        maxY = 0;
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        maskBitmap = GlideHelper.createBitmap(this, Utils.getDisplayWidth(display), Utils.getDisplayHeight(display), Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(maskBitmap);
        paintView.invalidate();
        painted = false;
        resultIntent.putExtra("painted", false);
    }
}
