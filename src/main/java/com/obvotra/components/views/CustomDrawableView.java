/*
 * An ImageView that shows a photo from a file path, placed on its parent by an image matrix, with
 * an optional selection frame and remove or edit buttons. loadPhotoFitted and loadPhotoCentered
 * decode and size the bitmap, set imageWidth, imageHeight and offsetX/offsetY, and build
 * imageMatrix so the image centre lands on the offset. The scale, rotation, contrast and
 * brightness setters store a field and call updateImage. updateImage redraws the source bitmap
 * through a combined color matrix into displayBitmap and rebuilds imageMatrix from the transform
 * fields. onDraw and isInsideImage map the image box through the current matrix to place the frame
 * and to hit-test touches.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.DrawableRes;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.image.ImageUtils;
import com.obvotra.components.util.MaskEntry;
import com.obvotra.components.util.Utils;

import java.io.File;

public class CustomDrawableView extends ImageView {

	public MaskEntry mask;
	public Matrix imageMatrix;
	final int defaultColor = 0xff0011aa;

	public Bitmap bitmap;

	ColorMatrix colorMatrix;

	Paint paint = new Paint();

	/**
	 * Holds the type passed to the constructor; 2 is the case that builds the overlay with the
	 * edit button option.
	 */
	public int mode = 0;

	/**
	 * The point, in view coordinates, where the image centre is placed. moveBy and updateImage
	 * keep it in step with imageMatrix.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * The image size as placed by the last load. onDraw and isInsideImage map this box through the
	 * matrix to find it on screen.
	 */
	public int imageWidth;
	public int imageHeight;
	/**
	 * The fit factor from the last load, separate from scaleX and scaleY, which updateImage
	 * applies on top.
	 */
	public float scale;
	public RectF imageRect;
	public int rotation=0;
	public float scaleY=1;
	public float scaleX = 1;
	public float stretchY = 1;
	public float stretchX = 1;
	public int tintColor = 0xffffffff;
	public int alpha = 0xff;
	public float skewX = 0;
	public float skewY = 0;
	public float contrast = 1;
	public float saturation = 1;
	public float hue = 0;
	/**
	 * Multiplied into the scale in updateImage, so -1 mirrors the image along that axis.
	 */
	public int flipX = 1;
	public int flipY = 1;
	public float brightness = 1;

	/**
	 * Limits value to the symmetric range [-limit, limit]; for example, clamp(250, 180) gives 180.
	 */
	protected static float clamp(float value, float limit)
	{
		return Math.min(limit, Math.max(-limit, value));
	}

	/**
	 * Builds a thumbnail whose longer side is 48dp and keeps the aspect ratio, using floating
	 * percent math. For example 96px against a 400px width gives scale 24, so a 300px height
	 * becomes 72px. Returns null when no drawable bitmap is set.
	 */
	public Bitmap getThumb(){
		Bitmap bitmap = null;

		BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		Bitmap drawableBitmap;
		if (drawable != null) {
			drawableBitmap = drawable.getBitmap();
		} else {
			drawableBitmap = null;
		}
		if (drawableBitmap!=null) {
			int width = drawableBitmap.getWidth();
			int height = drawableBitmap.getHeight();
			if (width >= height) {
				float scale = Utils.dpToPx(getContext(), 48) * 100f / width;
				int scaledheight = (int) (height * scale / 100);
				bitmap = ImageUtils.resizeBitmap(drawableBitmap, Utils.dpToPx(getContext(), 48), scaledheight);
			} else {
				float scale = Utils.dpToPx(getContext(), 48) * 100f / height;
				int scaledwidth = (int) (width * scale / 100);
				bitmap = ImageUtils.resizeBitmap(drawableBitmap, scaledwidth, Utils.dpToPx(getContext(), 48));
			}
		}
		return bitmap;
	}
	private SelectionCloseView selectionView = null;
	Paint filterPaint = null;
	private Bitmap fallbackBitmap;

	/** Drops the bitmap references and detaches the selection overlay from its parent. */
	public void release()
	{
		if (fallbackBitmap != null)
		{
			fallbackBitmap = null;
		}

		if (bitmap != null)
		{
			bitmap = null;
		}

		if (displayBitmap != null)
		{
			displayBitmap = null;
		}

		if (previousBitmap != null)
		{
			previousBitmap = null;
		}
		if (parentLayout != null)
			parentLayout.removeView(selectionView);
	}

	public CustomDrawableView(Context context) {
		super(context);
		init(context);
	}

	public CustomDrawableView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public CustomDrawableView(Context context,boolean showBorder,boolean showRemoveButton,FrameLayout parentLayout,int type)
	{
		this(context,showBorder,showRemoveButton,parentLayout,type,true);
	}

	/**
	 * The overlay is created and added only when a parent layout is given. Without one,
	 * selectionView stays null, so hideSelectionView and showSelectionView must not be called.
	 */
	public CustomDrawableView(Context context,boolean showBorder,boolean showRemoveButton,FrameLayout parentLayout,int type,boolean showEditButton)
	{
		this(context);
		mode = type;
	    this.showBorder = showBorder;
		this.showRemoveButton = showRemoveButton;
		this.parentLayout = parentLayout;
		if (this.parentLayout!=null){
			if (type == 2) {
				this.showEditButton = showEditButton;
				selectionView = new SelectionCloseView(context, true,showEditButton);
			}else{
				selectionView = new SelectionCloseView(context, true);
			}
			parentLayout.addView(selectionView);
		}
	}

	public void setMask(MaskEntry mask)
	{
		this.mask = mask;
	}

	public boolean selected = false;

	public boolean hasImage = false;

	public String photoPath;

	RectF selectionRect = new RectF();

	private Bitmap displayBitmap;
	private Bitmap previousBitmap;
	private FrameLayout parentLayout;

	private boolean  showBorder = false;
	private boolean  showRemoveButton = false;
	private boolean  showEditButton = false;
	Paint dashedPaint = new Paint();

	private void init(Context context)
	{
		overlayPaint.setARGB(125, 75, 75, 75);
		overlayPaint.setAntiAlias(true);
	    dashedPaint.setColor(context.getResources().getColor(ColorResourceIds.dashed_line_cdv_color));
	    dashedPaint.setStyle(Paint.Style.STROKE);
	    dashedPaint.setStrokeWidth(Utils.dpToPx(context, 2));
	    // The dash pattern draws 10 px, then leaves a 20 px gap, starting at phase 0.
	    dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

		// Each set call replaces the whole matrix, so it starts as the identity.
		imageMatrix = new Matrix();
		imageMatrix.setScale(1, 1);
		imageMatrix.setRotate(0);

		filterPaint = new Paint();

		colorMatrix = new ColorMatrix();

	    // These icons are drawn by onDraw only when no overlay takes over the frame.
	    removeButtonBitmap = GlideHelper.loadResourceBitmap(context, DrawableRes.remove_btn);
		editButtonBitmap = GlideHelper.loadResourceBitmap(context, DrawableRes.edit_btn);
	}
	
	
	public void hideSelectionView()
	{
		selectionView.setVisibility(View.GONE);
	}
	
	public void showSelectionView()
	{
		selectionView.setVisibility(View.VISIBLE);
	}

	Canvas tempCanvas = new Canvas();

	private Bitmap removeButtonBitmap;
	private Bitmap editButtonBitmap;
	
	/**
	 * Shortcut to loadPhotoFitted with centre shift on and the dp flag off.
	 */
	public boolean loadPhoto(String photo, int w, int h, int x, int y, boolean selected,int maxsize){
		return loadPhotoFitted(photo, w, h, x, y, selected, maxsize,true,false);
	}

	Paint overlayPaint = new Paint();

	
	public boolean loadPhotoFitted(String photo, int w, int h, int x, int y, boolean selected,int maxsize,boolean centerShift,boolean dp)
	{
		boolean result = false;
		photoPath = photo;

		try {
			// Decodes at no more than the larger box side, capped at maxsize; for example, a 600
			// by 400 box with maxsize 1000 asks for 600.
			Bitmap bmp = ImageUtils.loadScaledBitmapFlagged(new File(photoPath), Math.min(maxsize, Math.max(w, h)), dp);

			if (bmp != null) {

				Utils.logDebug("CustomDrawableView", "bmp.width: " + bmp.getWidth() + ", bpm.height: " + bmp.getHeight());

				// A bitmap that fits the box keeps its natural size; a larger one is fitted to
				// 1/1.3 of the box along its longer side. For example, 1200 by 800 into 600 by 400
				// gives scale 600/1560 ≈ 0.385, height round(307.7) = 308 and width (int)461.5 =
				// 461.
				if (bmp.getHeight() <= h && bmp.getWidth() <= w) {
					scale = 1;
					imageHeight = bmp.getHeight();
					imageWidth = bmp.getWidth();
				} else {
					if (bmp.getHeight() < bmp.getWidth()) {
						scale = (float) (w / (bmp.getWidth() * 1.3));
						imageHeight = Math.round(bmp.getHeight() * scale);
						imageWidth = (int) (w / 1.3);
						Utils.logDebug("CustomDrawableView","1.3 width");
					}
					// Square bitmaps take this branch and are fitted by height.
					if (bmp.getHeight() >= bmp.getWidth()) {
						scale = (float) (h / (bmp.getHeight() * 1.3));
						imageWidth = Math.round(bmp.getWidth() * scale);
						imageHeight = (int) (h / 1.3);
						Utils.logDebug("CustomDrawableView","1.3 height");
					}
				}

				offsetX = x;
				offsetY = y;

				// With centerShift, the offset moves from the box corner to its centre; for
				// example, x 100 and w 600 give offsetX 400.
				if (centerShift) {
					offsetX += w / 2;
					offsetY += h / 2;
				}

				// The matrix is reset first, so a second load places the image afresh rather than
				// shifting it again.
				imageMatrix.reset();
				imageMatrix.postTranslate(offsetX, offsetY);
				// Shifting back by half the image size puts the image centre on the offset;
				// integer division drops half a pixel for odd sizes.
				imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);

				if (bmp.isRecycled()) {
					bmp = ImageUtils.loadScaledBitmapCachedFlagged(new File(photoPath), Math.min(maxsize, Math.max(w, h)), photoPath, true);
				}

				// The bitmap is resized to the placed size, so the matrix only has to translate
				// it.
				bmp = GlideHelper.scaleBitmap(getContext(), bmp, imageWidth, imageHeight, true);

				bitmap = bmp;

				setImageBitmap(bitmap);

				setImageMatrix(imageMatrix);

				imageRect = new RectF(0, 0, imageWidth, imageHeight);

				this.selected = selected;

				result = true;

				hasImage = true;

				invalidate();
			}
		}
		catch (NullPointerException e)
		{
			Utils.logError("imageutils", "Error loading bmp");
		}

		return result;
	}
	
	public void loadPhotoCentered(String photo, int w, int h, boolean selected,int maxsize,float minW,float minH)
	{
		photoPath = photo;
		try {
			// Decodes at half the larger box side, capped at maxsize, then fits the longer side to
			// the whole box. For example, a 300 by 200 bitmap in a 600 by 400 box gets scale 2 and
			// becomes 600 by 400.
			Bitmap bmp = ImageUtils.loadScaledBitmap(new File(photoPath), Math.min(maxsize, Math.max(w, h) / 2));

			if (bmp != null) {

				if (bmp.getHeight() < bmp.getWidth()) {
					scale = w / (float) bmp.getWidth();
					imageHeight = Math.round(bmp.getHeight() * scale);
					imageWidth = w;
				}
				if (bmp.getHeight() >= bmp.getWidth()) {
					scale = h / (float) bmp.getHeight();
					imageWidth = Math.round(bmp.getWidth() * scale);
					imageHeight = h;
				}

				float hmin = minH/imageHeight;
				float vmin = minW/imageWidth;

				Utils.logDebug("cdv","h min"+minH+" img_height "+imageHeight+" scale "+scale+" min/img "+hmin);
				Utils.logDebug("cdv", "w min" + minW + " img_width " + imageWidth + " scale " + scale + " min/img " + vmin);

				// Minimums grow the image, keeping its aspect ratio, first to minH and then to
				// minW; a value of zero or less turns a check off. For example, minH 500 on a
				// 400-high image multiplies the scale by 1.25, giving 750 by 500.
				if (minH>0&&imageHeight<minH)
				{
					scale*= hmin;
					Utils.logDebug("cdv","adjust height scale "+scale);
					imageHeight = Math.round(bmp.getHeight() * scale);
					imageWidth = Math.round(bmp.getWidth() * scale);
				}

				// This check uses the width after any height adjustment, so both minimums can hold
				// afterwards.
				if (minW>0&&imageWidth<minW)
				{
					scale*= minW/imageWidth;
					Utils.logDebug("cdv","adjust width scale "+scale);
					imageHeight = Math.round(bmp.getHeight() * scale);
					imageWidth = Math.round(bmp.getWidth() * scale);
				}

				// The image is centred on the box centre, with no x, y origin added.
				offsetX = w / 2;
				offsetY = h / 2;

				imageMatrix.reset();
				imageMatrix.postTranslate(offsetX, offsetY);
				imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);

				if (bmp!=null&&bmp.isRecycled()) {
					bmp = ImageUtils.loadScaledBitmapCachedFlagged(new File(photoPath), Math.min(maxsize, Math.max(w, h) / 2), photoPath, true);
				}

				bmp = GlideHelper.scaleBitmap(getContext(), bmp, imageWidth, imageHeight, true);

				bitmap = bmp;

				setImageBitmap(bitmap);

				setImageMatrix(imageMatrix);

				imageRect = new RectF(0, 0, imageWidth, imageHeight);

				this.selected = selected;

				hasImage = true;

				invalidate();

			}
		}
		catch (NullPointerException e)
		{
			Utils.logError("imageutils", "Error loading bmp");
		}		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (hasImage)
		{		
			// The on-screen bounds are recomputed every frame by mapping the placed box through
			// the current matrix; a rotated image gives its axis-aligned bounding box.
			imageRect.set(0, 0, imageWidth,imageHeight);
			getImageMatrix().mapRect(imageRect);

			if (selected)
			{
				// The frame is the bounds grown by 10 px on each side.
				selectionRect.set(imageRect);
				selectionRect.left-=10;
				selectionRect.right+=10;
				selectionRect.top-=10;
				selectionRect.bottom+=10;
				// With an overlay, the frame is handed to it. Otherwise this view draws the dashed
				// rounded border itself and centres the remove and edit icons on the top-left and
				// top-right corners.
				if (showBorder&&selectionView!=null){
					selectionView.setImageRect(selectionRect);
					selectionView.invalidate();
				}else {
					if (showBorder)
						canvas.drawRoundRect(imageRect,10,10, dashedPaint);
					if (showRemoveButton)
					canvas.drawBitmap(removeButtonBitmap, imageRect.left - removeButtonBitmap.getWidth() / 2, imageRect.top - removeButtonBitmap.getHeight() / 2, null);
				if (showEditButton)
					canvas.drawBitmap(editButtonBitmap, imageRect.right - editButtonBitmap.getWidth() / 2, imageRect.top - editButtonBitmap.getHeight() / 2, null);
				}
			}
		}

		if (displayBitmap != null)
		{
			// A recycled display bitmap is replaced by a blank one of the source size and config,
			// using ARGB_8888 when the config is unknown; it is not redrawn here.
			if(displayBitmap.isRecycled())
			{
				Config config = bitmap.getConfig();

				if(config != null)
				{
					displayBitmap = GlideHelper.createBitmap(getContext(), bitmap.getWidth(), bitmap.getHeight(), config);
				}
				else
				{
					displayBitmap = GlideHelper.createBitmap(getContext(), bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
				}
			}
		}

		super.onDraw(canvas);
	}

	/**
	 * Acts only on a change, so repeated calls cause no redraw.
	 */
	public void select()
	{
		if (!selected)
		{
			selected = true;

			if(selectionView != null)
				selectionView.showBorder();

			invalidate();
		}
	}

	public void deselect()
	{
		if (selected)
		{
			selected = false;

			if(selectionView != null)
				selectionView.hideBorder();

			invalidate();
		}
	}

	/**
	 * Both axes get the same zoom; as with the other setters, everything is redrawn through
	 * updateImage.
	 */
	public void setScale(Float scale) {
		scaleY = scale;
		scaleX = scale;
		updateImage();
	}

	public void setRotationDegrees(int rotationDegrees) {
		rotation = rotationDegrees;
		updateImage();
	}

	public void setContrast(Float contrastInt) {
		contrast = contrastInt;
		updateImage();
	}


	public void setBrightness(Float brightnessInt) {
		brightness = brightnessInt;
		updateImage();
	}


	/**
	 * The translation is applied after the existing transform, so the move is in view pixels
	 * whatever the rotation or scale. The offsets move too, so updateImage keeps the new position.
	 */
	public void moveBy(int x, int y)
	{
		offsetX+=x;
		offsetY+=y; 
		
		imageMatrix.postTranslate(x, y);		
		setImageMatrix(imageMatrix);
		invalidate();
	}

	/** Builds a hue rotation matrix around the luminance axis; value is in degrees, clamped to [-180, 180]. */
	public ColorMatrix hueMatrix(float value)
	{
		hue = value;
		ColorMatrix matrix = new ColorMatrix();

		// Degrees become radians after clamping; for example, 90 gives π/2 (cos 0, sin 1), and 270
		// is clamped to 180. A value of zero leaves the identity.
		value = clamp(value, 180) / 180 * (float) Math.PI;

		if (value != 0)
		{
			float cosVal = (float) Math.cos(value);
			float sinVal = (float) Math.sin(value);
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			// Each RGB row sums to 1 at any angle, so greys keep their value.
			float[] mat = new float[] { lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG), lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0, lumR + cosVal *
					(-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.14f), lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0, lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
					lumG + cosVal * (-lumG) + sinVal * (lumG), lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1 };
			matrix.postConcat(new ColorMatrix(mat));
		}

		return matrix;
	}
	
	public ColorMatrix saturationMatrix(float value) {

        saturation = value;
        ColorMatrix saturationMatrix = new ColorMatrix();
        // A saturation of 0 gives greyscale and 1 leaves colours unchanged.
        saturationMatrix.setSaturation(saturation);
        return saturationMatrix;
    }
	
	/**
	 * Both brightness and contrast matrices are built from the current fields. The brightness
	 * matrix adds brightness as an offset on the 0–255 scale, so the default brightness of 1
	 * adds 1 per channel; the contrast matrix scales RGB by contrast.
	 */
	public ColorMatrix brightnessMatrix(float value) {
        brightness = value;
        ColorMatrix brightnessMatrix = new ColorMatrix();
        brightnessMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
        return brightnessMatrix;
    }

	public ColorMatrix contrastMatrix(float value) {
        contrast = value;
        ColorMatrix contrastMatrix = new ColorMatrix();
        // Scales RGB around zero, not mid-grey, and keeps alpha; for example, contrast 1.5 maps
        // 128 to 192 and clips 200 to 255.
        contrastMatrix.set(new float[] { contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0, 0, 1, 0 });
        return contrastMatrix;
    }
	

	public void updateImage() {
		
		// The source is chosen in this order: bitmap, then fallbackBitmap, then a decode of
		// photoPath at up to 1000 px. With none of these, the method returns without changes.
		if (bitmap == null && fallbackBitmap != null)
		{
			bitmap = fallbackBitmap;
		}

		if (bitmap == null && fallbackBitmap == null && photoPath != null) {

			bitmap = ImageUtils.loadScaledBitmapFlagged(new File(photoPath), 1000, true);

			Utils.logStub("CustomDrawableView", "bmp_scaled: " + bitmap + ", photoPath: " + photoPath);

			if (bitmap == null)
			{
				return;
			}
		}
		else if (bitmap == null)
		{
			return;
		}
		
		// A fresh display bitmap is made on each call, so edits always start from the unfiltered
		// source rather than compounding.
		displayBitmap = null;
		Config config = bitmap.getConfig();
		
		if(config != null)
		{
			displayBitmap = GlideHelper.createBitmap(getContext(), bitmap.getWidth(), bitmap.getHeight(), config);
		}
		else
		{
			displayBitmap = GlideHelper.createBitmap(getContext(), bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		}

		setImageBitmap(displayBitmap);

		Canvas displayCanvas = new Canvas(displayBitmap);

		ColorMatrix combinedColorMatrix = new ColorMatrix();

		// Contrast scales first and brightness is added after it, so the result is
		// contrast * x + brightness.
		combinedColorMatrix.postConcat(contrastMatrix(contrast));

		combinedColorMatrix.postConcat(brightnessMatrix(brightness));

		// Hue rotation and then saturation act on the contrast and brightness result.
		combinedColorMatrix.postConcat(hueMatrix(hue));

		combinedColorMatrix.postConcat(saturationMatrix(saturation));

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(combinedColorMatrix));

		Matrix matrix = new Matrix();

		// The identity matrix copies the source pixel for pixel; only the color filter changes it.
		displayCanvas.drawBitmap(bitmap, matrix, paint);

		imageMatrix.preTranslate(-offsetX, -offsetY);
		imageMatrix.preRotate(-rotation); 
 		imageMatrix.preTranslate(flipX*scaleX*stretchX*bitmap.getWidth() / 2, flipY*scaleY*stretchY*bitmap.getHeight() / 2);		
		// From here the matrix scales about the origin, then shifts by half the scaled size so the
		// centre sits at the origin. It then rotates about that centre, moves it to offsetX and
		// offsetY, and skews last. For example, a 200 by 100 bitmap at zoom 2 spans -200 to 200 by
		// -100 to 100 before rotation.
		imageMatrix.setScale(flipX*scaleX*stretchX, flipY*scaleY*stretchY );
		imageMatrix.postTranslate(-flipX*scaleX*stretchX*bitmap.getWidth() / 2, -flipY*scaleY*stretchY*bitmap.getHeight() / 2);
		imageMatrix.postRotate(rotation);		
		imageMatrix.postTranslate(offsetX, offsetY);
		imageMatrix.postSkew(skewX, skewY);
		setImageMatrix(imageMatrix);

		Utils.logStub("CustomDrawable", "bmp_scaled: " + bitmap.getHeight() + ", sscale: " + scaleY);

		invalidate();
	}

	public boolean isInsideImage(MotionEvent event)
	{
		boolean result = false;

		try {
			{
				// The 18 px margin is added in image space before mapping, so it grows and shrinks
				// with the image scale.
				float expand = 18;

				imageRect.set(-expand, -expand, imageWidth + expand, imageHeight + expand);
				getImageMatrix().mapRect(imageRect);
				result = imageRect.contains(event.getX(), event.getY());
			}
		}
		catch (Exception e) {}

		return result;
	}



	public boolean isOnRemoveButton(MotionEvent event)
	{
		boolean result = false;

		try {
			// A hit can be reported only by a selected view that shows the remove button and has
			// an overlay; the overlay does the hit test.
			if (showRemoveButton && selected) {
				if (selectionView != null)
				{
					result = selectionView.isOnCloseButton(event);
				}

			}
		}
		catch (Exception e) {}

		return result;
	}

	public boolean isOnEditButton(MotionEvent event)
	{
		boolean result = false;

		// Hit-tests the remove icon, the only one Adjust shows: a touch ending on it removes the view.
		try {
			if (showRemoveButton && selected) {
				if (selectionView != null)
				{
					result = selectionView.isOnCloseButton(event);
				}

			}
		}
		catch (Exception e) {}

		return result;
	}
}
