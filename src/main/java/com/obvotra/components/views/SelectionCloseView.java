/*
 * ImageView that draws a dashed rounded selection rectangle around a rect given by the caller,
 * underneath the image itself. It can also draw a remove bitmap centred on the rect's top-left
 * corner and an edit bitmap centred on its top-right corner. isOnBorder and isOnCloseButton test
 * touch events against that same geometry. setImageRect supplies the rect, and showBorder and
 * hideBorder toggle the outline and redraw.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.util.Utils;

public class SelectionCloseView extends ImageView {

    private boolean showCloseButton= false;
    private boolean showEditButton= false;

    private Bitmap removeButton;
    private Bitmap editButton;

    /**
     * This field is public and is neither read nor written within this class.
     */
    public int selectionState= 0;

    Paint borderPaint= new Paint();

    private RectF imageRect = new RectF();

    private boolean borderVisible= true;
    private boolean active= true;

    public SelectionCloseView(Context context) {
        super(context);

        //draw square selection
        borderPaint.setARGB(180, 255, 255, 255);
        borderPaint.setStyle(Paint.Style.STROKE);
        // This constructor uses a 2dp stroke converted to pixels; the XML constructor uses a raw
        // 5px.
        borderPaint.setStrokeWidth(Utils.dpToPx(context, 2));
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

        // The button bitmaps are loaded only here. The XML constructor never sets the show flags,
        // so its null bitmaps are never drawn.
        removeButton= GlideHelper.loadResourceBitmap(context, DrawableRes.remove_btn);
        editButton= GlideHelper.loadResourceBitmap(context, DrawableRes.edit_btn);
    }

    public SelectionCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //draw square selection
        borderPaint.setARGB(180,255,255,255);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5);
        borderPaint.setPathEffect(new DashPathEffect(new float[] {10, 20}, 0));
    }

    public SelectionCloseView(Context context, boolean showCloseButton) {
        // Chaining to the one-argument constructor gives this form the loaded button bitmaps.
        this(context);
        this.showCloseButton= showCloseButton;
    }

    public SelectionCloseView(Context context, boolean showCloseButton, boolean showEditButton) {
        this(context);
        this.showCloseButton= showCloseButton;
        this.showEditButton= showEditButton;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The outline and buttons are drawn before super.onDraw, so the image is painted over
        // them.
        if (active && borderVisible) {
            canvas.drawRoundRect(imageRect, 10, 10, borderPaint);
            if (showCloseButton) {
                // The bitmap is centred on the corner. For a rect with left 100 and top 50 and a
                // 40x40 bitmap, it is drawn at (80, 30).
                canvas.drawBitmap(removeButton, imageRect.left - (removeButton.getWidth() / 2), imageRect.top - (removeButton.getHeight() / 2), null);
            }
            if (showEditButton) {
                canvas.drawBitmap(editButton, imageRect.right - (editButton.getWidth() / 2), imageRect.top - (editButton.getHeight() / 2), null);
            }
        }

        super.onDraw(canvas);
    }

    public void setImageRect(RectF rect)
    {
        // The reference is stored, not copied, so later changes to the same RectF show up on the
        // next draw.
        this.imageRect = rect;
    }

    public void showBorder()
    {
        // The view is invalidated only when the flag actually changes, which avoids redundant
        // redraws.
        if (!borderVisible)
        {
            borderVisible= true;
            invalidate();
        }
    }

    public void hideBorder()
    {
        if (borderVisible)
        {
            borderVisible= false;
            invalidate();
        }
    }

    public boolean isOnBorder(MotionEvent event){
        try {

            // A touch counts as on the border if it falls within 10px on either side of the edge.
            // For the rect (100,100,300,300): outRect is (90,90,310,310) and inRect is
            // (110,110,290,290). (95,200) is a hit, while (200,200) is inside inRect and misses.
            RectF outRect = new RectF(imageRect.left - 10, imageRect.top - 10, imageRect.right + 10, imageRect.bottom + 10);
            RectF inRect = new RectF(imageRect.left + 10, imageRect.top + 10, imageRect.right - 10, imageRect.bottom - 10);

            float x = event.getX();
            float y = event.getY();

            Utils.logDebug("lookingfortheborder", "me x " + event.getX() + " y" + event.getY());
            Utils.logDebug("lookingfortheborder", "out rect " + outRect.left + " " + outRect.top + " " + outRect.right + " " + outRect.bottom );
            Utils.logDebug("lookingfortheborder", "in rect " + inRect.left + " " + inRect.top + " " + inRect.right + " " + inRect.bottom);

            if (outRect.contains(x, y) && !inRect.contains(x, y)) {
                Utils.logDebug("SelectionCloseView", "HIT BORDER!!!!!!");
            }
            if (outRect.contains(x, y) && !inRect.contains(x, y))
            {
                return true;
            } else {
                return false;
            }
        }
        catch (Exception e){}

        // Any exception during the test is swallowed and reported as a miss.
        return false;
    }

    public boolean isOnCloseButton(MotionEvent event){
        try {
            // The close button is hit-tested only while it is shown and the border is visible,
            // using the same square onDraw draws it in.
            if (this.showCloseButton && this.borderVisible) {

                RectF rect = new RectF();
                // The half-sizes use integer division, matching the offsets in onDraw so the hit
                // square lines up with the drawn bitmap.
                float rectLeftX= imageRect.left - (removeButton.getWidth() / 2);
                float rectLeftY= imageRect.top - (removeButton.getHeight() / 2);
                float rectRightX= rectLeftX + removeButton.getWidth();
                float rectRightY= rectLeftY + removeButton.getHeight();

                rect.set(rectLeftX, rectLeftY, rectRightX, rectRightY);

                Utils.logDebug("lookingfortheclosebutton", "me x " + event.getX() + " y" + event.getY() + " close rect " + rectLeftX + " " + rectLeftY + " " + rectRightX + " " + rectRightY);

                if (rect.contains(event.getX(), event.getY())) {
                    Utils.logDebug("SelectionCloseView", "HIT CLOSE!!!!!!");
                }

                return rect.contains(event.getX(), event.getY());

            }
        }
        catch (Exception e){}
        return false;
    }
}
