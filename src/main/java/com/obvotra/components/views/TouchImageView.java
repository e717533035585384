/*
 * Zoomable ImageView. On each size change it fits and centres the drawable through its image
 * matrix, then clamps the translation so the content stays in the view. init installs a touch
 * listener and a ScaleGestureDetector whose listener is built around this view. Those helpers can
 * reach the package-visible state: matrix, saveScale, mode, the scale limits and the points.
 * keepInBounds, getFixTrans and getFixDragTrans are the clamping rules available to them.
 * fillScreen turns clamping off.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.obvotra.components.util.Utils;

public class TouchImageView extends ImageView {

    Matrix matrix;

    public int mode = 0;

    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();

    /**
     * These are the zoom limits; setMaxZoom replaces the upper one.
     */
    float minScale = 1;
    float maxScale = 5;
    float[] matrixValues;
    int viewWidth;
    int viewHeight;
    protected float imageDisplayWidth;
    protected float imageDisplayHeight;
    int previousWidth;
    int previousHeight;
    /**
     * saveScale is the zoom factor relative to the fitted size, where 1 means unzoomed.
     */
    float saveScale = 1;
    ScaleGestureDetector scaleDetector;
    private boolean restart = false;

    private float startX;
    private float startY;

    boolean movementEnabled = true;

    /**
     * When true, keepInBounds does nothing and getFixDragTrans passes every drag through.
     */
    private boolean fillScreen;


    public TouchImageView(Context context) {
        super(context);
        init(context);
        fillScreen = false;
        movementEnabled = true;
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        fillScreen = false;
        movementEnabled = true;
    }

    public TouchImageView(Context context, AttributeSet attrs, boolean fillScreen) {
        super(context, attrs);
        init(context);
        this.fillScreen = fillScreen;
        movementEnabled = true;
    }

    private void init(Context context) {
        super.setClickable(true);
        // The detector gets the application context rather than the view's context.
        scaleDetector = new ScaleGestureDetector(context.getApplicationContext(), new TouchScaleListener(this));

        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new TouchImageTouchListener(this));
    }

    public void setMaxZoom(float maxZoom){
        maxScale = maxZoom;
    }



    void keepInBounds()
    {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        if (!fillScreen) {
            // The content extent is the fitted display size times the current zoom.
            float fixTransX = getFixTrans(transX, viewWidth, imageDisplayWidth * saveScale);
            float fixTransY = getFixTrans(transY, viewHeight, imageDisplayHeight * saveScale);

            if (fixTransX != 0 || fixTransY != 0)
                matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        // Content smaller than the view may sit anywhere within [0, view - content]; larger
        // content must cover the view, so it stays within [view - content, 0].
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        // The result is the shift back to the nearest limit. With view 1000, content 1500 and
        // trans 100, the limits are -500 and 0, so it returns -100. With content 600 and trans
        // -50, it returns 50.
        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        // Drags along an axis where the content fits are dropped unless fillScreen is set; for
        // example view 1000 with content 800 gives 0.
        if (!fillScreen && contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }


    public int[] getImagePosition()
    {
        int[]position = new int[]{(int) startX, (int) startY, (int) imageDisplayWidth, (int) imageDisplayHeight};
        Utils.logDebug("TouchIV", "ImagePosition " + (int) startX + " " + (int) startY + " " + (int) imageDisplayWidth + " " + (int) imageDisplayHeight);

        return position;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //
        // Rescales image on rotation
        //
        if ((previousWidth != viewWidth || previousHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            previousHeight = viewHeight;
            previousWidth = viewWidth;

            // A zoomed view keeps its matrix unless restart is set.
            if (saveScale == 1 || restart) {
                restart = false;
                Drawable drawable = getDrawable();

                // With no usable drawable, the remembered size is reset so the next measure
                // retries.
                if (null == drawable || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    previousWidth = 0;
                    previousHeight = 0;
                    return;
                }

                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();

                float scaleX = (float) viewWidth / bmWidth;
                float scaleY = (float) viewHeight / bmHeight;
                // For a 1000x1000 view and a 500x250 drawable: scale = min(2, 4) = 2, giving
                // 1000x500 displayed with 250px above and below.
                float scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);

                // Center the image
                float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
                float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
                redundantYSpace /= (float) 2;
                redundantXSpace /= (float) 2;

                matrix.postTranslate(redundantXSpace, redundantYSpace);

                // The start offsets are recorded only while unzoomed, and getImagePosition reports
                // them.
                if (saveScale == 1)
                {
                    startX = redundantXSpace;
                    startY = redundantYSpace;
                }
                imageDisplayWidth = viewWidth - 2 * redundantXSpace;
                imageDisplayHeight = viewHeight - 2 * redundantYSpace;
                Utils.logDebug("TouchIV", "Calculated ImagePosition " + (int) startX + " " + (int) startY + " " + (int) imageDisplayWidth + " " + (int) imageDisplayHeight);
                setImageMatrix(matrix);
            }

            // Bounds are enforced after every size change, including when zoomed, so the current
            // translation is clamped to the new view size.
            keepInBounds();
        }
    }

    public void setMovement(boolean enabled)
    {
        // The flag is stored here for other code in the package to read.
        movementEnabled = enabled;
    }

}
