/*
 * Draws a stored mask file into the paint view's mask canvas, scaled into the area where the image
 * is shown, then makes that canvas the activity's drawing target. The constructor picks the file:
 * the temporary mask when maskSaved is set, otherwise the store's file at maskIndex. run()
 * re-posts itself each second until the image has a position. After drawing it restores the
 * activity's mask bounds, and for a temporary mask it clears maskSaved and the store's default
 * file.
 */
package com.obvotra.components.activities;

import android.graphics.Bitmap;

import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Class MaskReloadTask
 *
 * Aux class to reload a temporary or saved mask
 * into the canvas of the finger paint view
 */
public class MaskReloadTask implements Runnable{

    private WeakReference activityRef= null;
    private File maskFile;

    public MaskReloadTask(FingerPaintActivity activity){

        File maskFile;

        if (activity.maskSaved) {
            maskFile = activity.getTempMaskFile();

            Utils.logDebug("FingerPaint", "onmeasure loading temp mask "+maskFile);
        } else{
            maskFile = activity.maskStore.getMaskFile(activity.maskIndex);
            Utils.logDebug("FingerPaint", "onmeasure loading saved mask "+maskFile);
        }

        this.activityRef = new WeakReference(activity);
        this.maskFile = maskFile;
    }

    @Override
    public void run() {
        Bitmap lMask  = ImageUtils.loadScaledBitmap(this.maskFile, 700);

        FingerPaintActivity activity = (FingerPaintActivity)this.activityRef.get();

        int[] dim = activity.imageView.getImagePosition();
        Utils.logDebug("FingerPaint", "reload image "+dim[0]+" "+dim[1]+" "+dim[2]+" "+dim[3]);

        int x = dim[0];
        int y = dim[1];
        // dim holds x, y, width and height, turned into right and bottom edges: (50,100,600,400)
        // gives the rect 50,100 to 650,500.
        int w = dim[2] + dim[0];
        int z = dim[3] + dim[1];

        // All zeros means the image is not laid out yet; the file is loaded again on each retry.
        if(x == 0 && y == 0 && w == 0 && z == 0){
            Utils.logDebug("ERROR", "IMAGE NOT LOADED YET!!!");
            activity.paintView.postDelayed(this, 1000);
            return;
        }

        // If the file fails to load, the canvas is still handed to the activity below, so painting
        // starts on a blank mask.
        if (lMask != null) {
            Utils.logDebug("FingerPaint", "reloading old bitmap mask "+lMask+" w "+lMask.getWidth()+" h "+lMask.getHeight());

            activity.paintView.maskRect.set(x, y, w, z);

            Utils.logDebug("FingerPaint", "r1 x "+x+" y "+y+" w "+w+" z "+z);

            activity.paintView.maskCanvas.drawBitmap(lMask , null, activity.paintView.maskRect, null);
            // The temporary mask is used once: clearing the flag makes a later task built for this
            // activity load the store's mask instead.
            if (activity.maskSaved) {
                activity.loadMinRect(x, y, dim[2], dim[3]);
                activity.maskSaved=false;
                activity.maskStore.clearDefaultMaskFile();
            } else {
                activity.currentMask = activity.maskStore.selectMaskByIndex(activity.maskIndex);
                Utils.logInfo("FingerPaint", "mask: "+activity.currentMask);
                if (activity.currentMask != null) {
                    activity.minRect = activity.currentMask.bounds;
                    activity.loadMinRect(x, y, dim[2], dim[3]);
                }
            }
        }

        activity.maskCanvas = activity.paintView.maskCanvas;
        activity.paintView.invalidate();
    }
}
