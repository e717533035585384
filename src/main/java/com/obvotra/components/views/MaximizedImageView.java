/*
 * ImageView that draws through its image matrix. Whenever its measured size changes, it scales the
 * drawable to fit inside the view with its aspect ratio kept, and centres it. It records the
 * image's top-left offset and displayed size for getImagePosition. It also resizes an optional
 * overlay view, set through setOverlayBg, to cover exactly the displayed image.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvotra.components.util.Utils;

public class MaximizedImageView extends ImageView {
    int mode = 0;
    Matrix matrix;
    float[] matrixValues;
    int viewWidth;
    int viewHeight;
    protected float imageDisplayWidth;
    protected float imageDisplayHeight;
    int previousWidth;
    int previousHeight;
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    float minZoom = 1;
    float maxZoom = 5;
    /**
     * onMeasure refits only while saveScale is 1 or restart is set; any other value leaves the
     * current matrix alone.
     */
    float saveScale = 1;
    private boolean restart = false;

    private float startX;
    private float startY;

    private View overlayBgView;
    private FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(0, 0);

    public MaximizedImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        setup();
    }

    /**
     * finishes the set up process for the MaximizedImageView
     */
    private void setup() {

        matrix = new Matrix();
        matrixValues = new float[9];
        // The empty matrix is installed here; onMeasure fills in the fit-and-centre transform once
        // a drawable and a size exist.
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);
    }

    public int[] getImagePosition()
    {
        int[] position = new int[]{(int) startX, (int) startY, (int) imageDisplayWidth, (int) imageDisplayHeight};

        return position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scale type is forced back to MATRIX on every measure, so one set from outside is
        // replaced before the matrix is applied.
        setScaleType(ScaleType.MATRIX);
        Utils.logDebug("MaxIV", "ScaleType " + getScaleType());
        if (getScaleType() != ScaleType.MATRIX)
        {
            Utils.logDebug("MaxIV", "Not MATRIX ScaleType imageview");
            return;
        }
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        //
        // Rescales image on rotation
        //
        if ((previousWidth != viewWidth || previousHeight != viewHeight) && viewWidth != 0 && viewHeight != 0) {
            previousHeight = viewHeight;
            previousWidth = viewWidth;

            Utils.logDebug("MaxIV", "onmeasure savescale " + saveScale + " restart " + restart);
            // The new size is recorded before this return, so a zoomed view is not refitted again
            // on later measures of the same size.
            if(saveScale != 1 && !restart) return;
            restart = false;
            Drawable drawable = getDrawable();

            Utils.logDebug("MaxIV", "onmeasure drawable conditions");

            // With no usable drawable, the remembered size is reset to 0 so the next measure
            // retries even if the size is unchanged.
            if (null == drawable || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                previousWidth = 0;
                previousHeight = 0;
                return;
            }

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            float scaleX = (float) viewWidth / bmWidth;
            float scaleY = (float) viewHeight / bmHeight;
            // The smaller ratio makes the whole image fit. For a 1080x1920 view and a 2000x1000
            // drawable: scaleX 0.54, scaleY 1.92, scale 0.54, giving a displayed 1080x540 image
            // with 690px of space above and below.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);

            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            // The start offsets are updated only in the unzoomed state, so getImagePosition keeps
            // the fitted position.
            if (saveScale == 1)
            {
                startX = redundantXSpace;
                startY = redundantYSpace;
            }
            // The displayed size is the view size minus the centring margins on both sides.
            imageDisplayWidth = viewWidth - 2 * redundantXSpace;
            imageDisplayHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(matrix);
            setAdjustViewBounds(true);

            Utils.logDebug("MaxIV", "onmeasure finish");
            // The overlay is centred and sized to the displayed image, so it lines up with the
            // picture.
            if (overlayBgView!=null)
            {
                Utils.logDebug("MaxIV", "onmeasure enter to bg config");
                overlayParams.gravity = android.view.Gravity.CENTER;
                overlayParams.width= (int) imageDisplayWidth;
                overlayParams.height= (int) imageDisplayHeight;
                overlayBgView.setLayoutParams(overlayParams);
                overlayBgView.setVisibility(VISIBLE);
                overlayBgView.postInvalidate();
            }
        }
    }

    public void setOverlayBg(View view)
    {
        // The overlay is sized only during the next refit in onMeasure, not when it is set here.
        overlayBgView= view;
        Utils.logDebug("MaxIV", "overlay black bg: " + overlayBgView);
    }
}
