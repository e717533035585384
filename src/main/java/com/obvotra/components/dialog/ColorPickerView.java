/*
 * Draws a hue ring with a saturation/value palette inside it and a swatch bar with a label below,
 * and reports a color to a ColorPickListener. onTouchEvent turns each touch into center-relative
 * coordinates, works out whether it hit the ring, the palette or the swatch, updates color, hue
 * and colorPaint, and calls invalidate. onDraw then translates to the ring center and draws from
 * that shared state, snapping ring touches onto the ring. The listener fires only on a release
 * inside the swatch after a press that began there.
 */
package com.obvotra.components.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import com.obvotra.components.util.Utils;

/**
 * A view containing a hue ring and SV palette, which returns the selected color. Arguments are
 * a ColorPickListener, the initial color, the radius of the color ring, and the label to show
 * below the palette.
 *
 */
class ColorPickerView extends View {



	private Paint ringPaint;

	/**
	 * Hue in degrees, as Color.colorToHSV returns it (0 up to below 360); drawGradientBars builds
	 * every palette row from it.
	 */
	private float hue=0;

	private Paint gradientPaint;

	private Paint colorPaint;

	private Paint outlinePaint;

	private ColorPickListener listener;

	private int color;

	private Shader hueShader;

	private Shader gradientShader;

	/**
	 * Used twice: as the stops of the ring's SweepGradient, and as the table interpolateGradient
	 * reads to turn a touch angle into a color. The first and last stops are equal, so the ring
	 * closes without a seam.
	 */
	private final int[] hueColors;

	private int[] grayColors;

	int size=200;	//size of color ring


	/**
	 * Geometry around the ring center, recomputed in the constructor once size is known. The
	 * palette spans left to right on both axes, and the swatch bar spans top to bottom. For size
	 * 200: left -100, right 100, top 240, bottom 300.
	 */
	int height	= size;
	int ringWidth	= size / 10;
	float left	= -size / 2;
	float right	=  size / 2;
	float top	= (float) (size * 1.2);
	float bottom = (float) (size * 1.5);

	private float touchX;
	private float touchY;
	private boolean inSvArea;
	private boolean inHueRing;
	/**
	 * touchActive holds while a press that began in the swatch lasts; touchInside says whether the
	 * finger is still over the swatch and sets the opacity of the feedback outline.
	 */
	private boolean touchActive;
	private boolean touchInside;


	private RectF ringRect   = new RectF();
	private RectF sliderRect = new RectF();
	private RectF outlineRect= new RectF();

	Paint textPaint = new Paint();

	String label;

	ColorPickerView(Context context , ColorPickListener listener , int color , int size,
																String label) {
		super(context);
		this.label=label;
		this.listener = listener;
		this.color = color;
		hue 	= colorToHue(this.color);
		hueColors = new int[] {
				0xffff0000, 0xffff00ff, 0xff0000ff,
				0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000
		};
		// The geometry must be recomputed before the shaders below are built, because the
		// LinearGradient uses left and right.
		this.size=size;
		height	= size;
		ringWidth	= size / 10;
		left	= -size / 2;
		right	=  size / 2;
		top	= (float) (size * 1.2);
		bottom = (float) (size * 1.5);


		grayColors	= new int[] { 0xff000000 , 0xff888888, 0xffffffff };
		// Centered at the origin because onDraw translates the canvas to the ring center before
		// drawing the ring.
		hueShader 		 = new SweepGradient(0, 0, hueColors, null);
		gradientShader = new LinearGradient(left,0, right, 0, grayColors, null, Shader.TileMode.CLAMP);


		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setShader(hueShader);
		ringPaint.setStrokeWidth(ringWidth);

		gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setShader(gradientShader);
		gradientPaint.setStrokeWidth(7);


		colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorPaint.setStyle(Paint.Style.FILL);
		colorPaint.setColor(this.color);
		colorPaint.setStrokeWidth(5);

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xff000000);
		outlinePaint.setStrokeWidth(2);

	}





	/**
	 * Paints the palette as about 125 horizontal lines, with curY running from 0 to below 1 in
	 * steps of 0.008. Each line gets its own four-stop LinearGradient at saturation 0, 1/3, 2/3
	 * and 1 and value curY, so the lines darken toward the top. A line sits at y = left +
	 * size*curY; for size 200 and curY 0.5 that is y 0 with value 0.5.
	 */
	private void drawGradientBars(Canvas canvas){
		for (float curY= 0; curY<1; curY += 0.008f) {
			//One horizontal line per value step, saturation goes from left to right
			grayColors	= new int[Math.round(4)];
			float curX=0;
			for (int i=0;i<Math.round(4);i++){
				grayColors[i]=hsvToColor(hue, curX, curY);
				curX+= (float)1/(float)3;
			}

			gradientShader = new LinearGradient(left,0, right, 0, grayColors, null, Shader.TileMode.CLAMP);
			gradientPaint.setShader(gradientShader);
			canvas.drawRect(left, left+(size*curY), right, left+(size*curY), gradientPaint);
			canvas.drawLine(left, left+(size*curY),right , left+(size*curY), gradientPaint);
		}

	}



	@Override
	protected void onDraw(Canvas canvas) {
		// Ring radius is the outer size, minus half the stroke so the stroke stays inside the
		// view, minus a 6dp margin. For size 200 the stroke is 20, so r is 190 px less 6dp.
		float r = size - ringPaint.getStrokeWidth() * 0.5f -
				Utils.dpToPx(getContext() , 6);


		
		canvas.translate(size , size);

		ringRect.set(-r, -r, r, r);
		canvas.drawOval(ringRect, ringPaint);


		drawGradientBars(canvas);


		sliderRect.set(left, top, right, bottom);
		canvas.drawRoundRect(sliderRect, 5, 5, colorPaint);

		if (inSvArea) {


			canvas.drawCircle(	touchX	, touchY, Utils.dpToPx(getContext() , 7) , colorPaint);
			canvas.drawCircle(	touchX	, touchY, Utils.dpToPx(getContext() , 7) , outlinePaint);
		}

		if (inHueRing) {
			// Places the thumb on the ring's centerline along the touch direction. This overwrites
			// touchX and touchY, so a redraw without a new touch keeps the snapped point.
			float angle	= (float) Math.atan2(touchY, touchX);

			touchX = (float) (r * Math.cos(angle));
			touchY = (float) (r * Math.sin(angle));

			canvas.drawCircle(touchX, touchY, ringPaint.getStrokeWidth(), colorPaint);
			canvas.drawCircle(touchX, touchY, ringPaint.getStrokeWidth(), outlinePaint);
		}

		//Draw the label
		textPaint.setColor(0xffffffff);
		textPaint.setShadowLayer(4,0,0,0xff000000);
		textPaint.setTextSize(right/3);
		textPaint.setAntiAlias(true);

		canvas.drawText(label, 0 - (textPaint.getTextSize() / 2.0f), (float) (size * 1.4) + 2, textPaint);

		// draw temporary color feedback
		if (touchActive) {
			// Draws the outline with colorPaint switched to stroke, and at half alpha once the
			// finger has left the swatch. Restoring the style and the old color afterwards also
			// undoes that alpha for the next fill.
			int oldColor = colorPaint.getColor();
			colorPaint.setStyle(Paint.Style.STROKE);
			if (touchInside) colorPaint.setAlpha(0xff);
			else colorPaint.setAlpha(0x80);
			outlineRect.set(left-4, top-4, right+4, bottom+4);
			canvas.drawRoundRect(outlineRect, 3, 3, colorPaint);
			colorPaint.setStyle(Paint.Style.FILL);
			colorPaint.setColor(oldColor);
		}
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: a width of 2*size holds the ring's diameter, and a height
		// of 2.8*size reaches past the swatch bottom at 2.5*size.
		setMeasuredDimension(size * 2, (int) (size * 2.8));
	}

	// Convert color to its hue value
	private float colorToHue(int color) {
		float[] arr = new float[3];
		Color.colorToHSV(color , arr);
		return arr[0];
	}

	/**
	 * Linear blend rounded to an int; a=0, b=255, p=0.5 gives round(127.5) = 128.
	 */
	private int interpolateInt(int a, int b, float p) {
		return Math.round((b - a) * p) + a;
	}


	/**
	 * Treats colors as equally spaced stops and blends each ARGB channel between the two stops
	 * around p. Clamping p at both ends keeps lowerIndex+1 in range. With 7 stops and p 0.25,
	 * scaledP is 1.5, which blends colors[1] and colors[2] halfway.
	 */
	private int interpolateGradient(int[] colors, float p) {
		if (p <= 0) {
			return colors[0];
		} else if (p >= 1) {
			return colors[colors.length-1];
		} else {
			float scaledP = p * (colors.length - 1);
			int lowerIndex = (int) scaledP;
			float localP = scaledP - lowerIndex;
			int colorA = colors[lowerIndex];
			int colorB = colors[lowerIndex+1];
			int a = interpolateInt(Color.alpha(colorA), Color.alpha(colorB), localP);
			int r = interpolateInt(Color.red(colorA), Color.red(colorB), localP);
			int g = interpolateInt(Color.green(colorA), Color.green(colorB), localP);
			int b = interpolateInt(Color.blue(colorA), Color.blue(colorB), localP);
			return Color.argb(a,r,g,b);
		}
	}

	private int hsvToColor(float hue , float sat , float val) {
		float[] arr = new float[3];
		if (hue >= 360) {
		  hue = 359;
		} else if (hue < 0) {
		  hue = 0;
		}
		if (sat > 1) {
		  sat = 1;
		} else if (sat < 0) {
		  sat = 0;
		}
		if (val > 1) {
		  val = 1;
		} else if (val < 0) {
		  val = 0;
		}
		arr[0] = hue;
		arr[1] = sat;
		arr[2] = val;

		return Color.HSVToColor(arr);
	}



	@Override public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX() - size;
		touchY = event.getY() - height;
		float r = (float) Math.sqrt(touchX * touchX + touchY * touchY);

		inHueRing	= false;
		inSvArea	= false;
		boolean inBounds	= false;


		// Within radius size, the outer band ringWidth wide is the ring and the inner square is
		// the palette. Beyond that radius only the swatch counts, and it lies wholly outside the
		// circle because top is 1.2*size. For size 200: a distance of 195 hits the ring, (50, 50)
		// the palette, (0, 250) the swatch.
		if (r <= size) {
			if (r > size - ringWidth) {
				inHueRing	= true;
				inBounds	= false;
			} else if (touchX >= left	&& touchX < right &&
					   touchY >= left	&& touchY < right) {
				inSvArea= true;
				inBounds= false;
			}
		} else {
			if (touchX >= left && touchX < right &&
				touchY >= top && touchY < bottom) {
				inBounds	= true;
			}
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a press that starts in the swatch arms touchActive; while it is armed,
				// moves just track touchInside and never change the color.
				touchActive	= inBounds;
				if (inBounds) {
					touchInside = true;
					invalidate();
					break;
				}
				// a press outside the slider is handled like a move

			case MotionEvent.ACTION_MOVE:
				if (touchActive) {
					if (touchInside != inBounds) {
						touchInside	= inBounds;
						invalidate();
					}
				} else if (inHueRing) {
					// Angle as a fraction of a turn. atan2 gives -pi to pi, and negative values
					// shift up by 1 to land in 0..1. Screen y grows downward, so a touch straight
					// below the center gives 0.25.
					float angle	= (float) Math.atan2(touchY, touchX) / (float) (2 * Math.PI);
					if (angle < 0) {
						angle	= angle + 1;
					}
					color	= interpolateGradient(hueColors, angle);
					colorPaint.setColor(color);

					// Hue is re-derived from the blended color so that the next draw rebuilds the
					// palette rows for it.
					hue = colorToHue(color);

					//Update The gradients (needs to be redrawn)
					gradientShader = new LinearGradient(left,0, right, 0, grayColors, null, Shader.TileMode.CLAMP);
					gradientPaint.setShader(gradientShader);

					invalidate();

				} else if (inSvArea) {

					// Saturation and value are the touch position across the palette as fractions
					// of size; for size 200, (0, 50) gives saturation 0.5 and value 0.75.
					// hsvToColor clamps anything outside 0..1.
					color	= hsvToColor(hue,
										(touchX - left)   / size,
										(touchY - left) / height);
					colorPaint.setColor(color);
					invalidate();
				}
				break;

			case MotionEvent.ACTION_UP:
				if (touchActive) {
					if (inBounds) {
						listener.onColorPicked(colorPaint.getColor());
					}
					touchActive	= false;
					invalidate();
				}
				break;
		}

		// Every event is consumed, so the view keeps receiving the move and up events of the
		// gesture.
		return true;
	}
}
