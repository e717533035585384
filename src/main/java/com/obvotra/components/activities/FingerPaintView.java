/*
 * Lets the user paint with a finger onto the activity's mask bitmap and shows that bitmap with the
 * stroke in progress on top. Touch events build a Path from quadratic segments, and lifting the
 * finger draws the path onto activity.maskCanvas and clears it. onMeasure sizes the mask bitmap to
 * the view. With no stored mask it becomes the drawing target at once; otherwise a MaskReloadTask
 * is posted to draw the stored mask in first. Brush, bounds, painted flag and result intent all
 * live on the FingerPaintActivity reached through a weak reference.
 */
package com.obvotra.components.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

@SuppressLint("ClickableViewAccessibility")
public class FingerPaintView extends View{
    /**
     * Every method reads and writes the activity's shared painting state through this reference.
     */
    WeakReference activityRef= null;
    private Paint paint;
    private Canvas tempCanvas;
    private Path strokePath;
    private float lastX;
    private float lastY;

    /**
     * The DisplayMetrics object for this view
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Time in milliseconds of the last redraw or stroke start; onTouchEvent uses it to redraw at
     * most about every 20 ms.
     */
    private long lastDrawTime;


    /**
     * Target rectangle for a reloaded mask; MaskReloadTask sets it to the on-screen image bounds.
     */
    Rect maskRect;
    /**
     * Bound to activity.maskBitmap when a stored mask exists; MaskReloadTask draws the mask here
     * and then makes it activity.maskCanvas.
     */
    Canvas maskCanvas;
    /**
     * Created in the constructor and posted from onMeasure, so each measure pass with a stored
     * mask schedules another reload.
     */
    private Runnable invalidateTask = null;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

	public FingerPaintView(FingerPaintActivity activity){
		super(activity);
		activityRef = new WeakReference(activity);
		strokePath = new Path();
		paint = new Paint(Paint.DITHER_FLAG);
		maskRect = new Rect(0,0,0,0);
		maskCanvas = new Canvas();
		tempCanvas = new Canvas();
		// The task picks its mask file here, so maskSaved and maskIndex must already be set
		// when the view is constructed.
		invalidateTask = new MaskReloadTask(activity);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        FingerPaintActivity activity = (FingerPaintActivity)this.activityRef.get();
        
        Utils.logInfo("FingerPaint", "viewWidth: "+viewWidth+", viewHeight: "+viewHeight);
        Utils.logInfo("FingerPaint", "index "+activity.maskIndex+" savedTempMask "+activity.maskSaved);

        // Index -1 with no saved temp mask means painting starts from a blank bitmap, and
        // tempCanvas becomes the drawing target directly.
        if (activity.maskIndex == -1 && !activity.maskSaved){
            Utils.logDebug("FingerPaint", "No mask saved, mask_bitmap size "+viewWidth+"x"+viewHeight);

            // The bitmap is kept when its size still matches, e.g. a 1080x1920 view measured again
            // at 1080x1920 keeps its strokes.
            if (activity.maskBitmap == null || activity.maskBitmap.getWidth() != viewWidth
                    || activity.maskBitmap.getHeight() != viewHeight) {
                activity.maskBitmap = GlideHelper.createBitmap(activity, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            }
        	tempCanvas.setBitmap(activity.maskBitmap);
            activity.maskCanvas = tempCanvas;
        }
        else{

            Utils.logInfo("FingerPaint", "Mask saved");
            // A new mask bitmap is allocated only when the view size changes, so painting done
            // since the mask was reloaded stays under the reloaded mask.
            if (activity.maskBitmap == null || activity.maskBitmap.getWidth() != viewWidth
                    || activity.maskBitmap.getHeight() != viewHeight) {
                activity.maskBitmap = GlideHelper.createBitmap(activity, viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            }
            Utils.logInfo("FingerPaint", "maskBitmap: "+ activity.maskBitmap);
            Utils.logInfo("FingerPaint", "lImageMaskCanvas: "+maskCanvas);
        	// activity.maskCanvas is left alone here; only MaskReloadTask points it at this
        	// canvas, after the stored mask has been drawn.
        	maskCanvas.setBitmap(activity.maskBitmap);
        	
            // An existing mask counts as painted, so the result intent reports it even if the user
            // adds nothing.
            activity.painted = true;
            activity.resultIntent.putExtra("painted", activity.painted);
            // The 200 ms delay lets layout place the image before the task reads its position.
            this.postDelayed(invalidateTask, 200);
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {

		if (canvas != null) {
			FingerPaintActivity activity = (FingerPaintActivity)this.activityRef.get();
            // Nothing is drawn until onMeasure has allocated the mask bitmap.
            if (activity.maskBitmap != null) {
            	
            	 if (paint == null) {
                     paint = new Paint(Paint.DITHER_FLAG);
                 }
            	
                // Finished strokes come from the bitmap; the current stroke is drawn live from
                // strokePath because it reaches the bitmap only in finishStroke.
                canvas.drawBitmap(activity.maskBitmap, 0, 0, paint);
                canvas.drawPath(strokePath, activity.paint);
            }
        }
	}
	
	private void startStroke(float x, float y) {
		// Starting a stroke also restarts the redraw throttle.
		lastDrawTime = Calendar.getInstance().getTimeInMillis();
        strokePath.reset();
        strokePath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }
	
	private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Only moves of at least one pixel on either axis extend the path. Each segment curves to
        // the midpoint using the previous point as control: from (10,10) to (14,18) gives control
        // (10,10) and end (12,14).
        if (dx >= 1 || dy >= (1)) {
			// Jumps of 300 pixels or more are logged as errors but still added to the path.
			if (dx >= 300 || dy >= (300)) {
				Utils.logError("FingerPaint", "se fue al carajo x " + x + " y " + y+" "+lastX+"-"+(lastX+x)/2+" "+lastY+"-"+(lastY+y)/2);
			}
            Utils.logDebug("FingerPaint", "quad to x "+x+" y "+y+" "+lastX+"-"+(lastX+x)/2+" "+lastY+"-"+(lastY+y)/2);
            strokePath.quadTo(lastX, lastY, (lastX + x)/2, (lastY + y)/2);
            lastX = x;
            lastY = y;
        }
		else {
			// movement below one pixel: when one axis did not move, mark the point with a circle of radius 1
			if (dx == 0 || dy == 0) {
				Utils.logDebug("FingerPaint", "circle " + lastX +" "+ lastY);
				strokePath.addCircle(lastX, lastY, 1, Path.Direction.CW);

			}
		}
    }
	
	private void finishStroke() {
		FingerPaintActivity activity = (FingerPaintActivity)this.activityRef.get();
        // Closes the gap from the last midpoint to the real last point; a tap with no moves leaves
        // a zero-length line at the touch point.
        strokePath.lineTo(lastX, lastY);
        // With no target canvas bound yet, the stroke is dropped by the reset below.
        if(activity.maskCanvas != null){
	        activity.maskCanvas.drawPath(strokePath, activity.paint);
        }
        strokePath.reset();
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		FingerPaintActivity activity = (FingerPaintActivity)this.activityRef.get();
		float eventX = event.getX();
        float eventY = event.getY();

        // Touches with more than one pointer are ignored, though still consumed by returning true.
        if(event.getPointerCount() <= 1) {

            // Grows the painted bounding box by half the brush width on each side: a touch at
            // x=100 with brushWidth 20 makes minX at most 90 and maxX at least 110.
            activity.minX = Math.min(eventX - (activity.brushWidth / 2), activity.minX);
            activity.minY = Math.min(eventY - (activity.brushWidth / 2), activity.minY);
            activity.maxX = Math.max((activity.brushWidth / 2) + eventX, activity.maxX);
            activity.maxY = Math.max(eventY + (activity.brushWidth / 2), activity.maxY);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(eventX, eventY);
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(eventX, eventY);
				break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
			default:
				break;
			}
			// The first touch of any kind sets the painted flag and records it in the result
			// intent.
			if(!activity.painted){
				activity.painted = true;
				activity.resultIntent.putExtra("painted", true);
			}

			// Redraws on move events at most once every 20 ms; a finger lift always redraws above.
			if (Calendar.getInstance().getTimeInMillis() - lastDrawTime > 20) {
				lastDrawTime = Calendar.getInstance().getTimeInMillis();
				invalidate();
			}
		}
		return true;
	}

}
