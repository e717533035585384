/*
 * Configures the finger-paint screen with the Adjust class, turns on blur and sets the panel_color
 * resource as its colour, all before the base onCreate.
 */
package com.obvotra.pixanimator;

import android.os.Bundle;

import com.obvotra.components.activities.FingerPaintActivity;

public class FingerPaint extends FingerPaintActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		configure(Adjust.class, false, true);
		
		setBlurEnabled(true);
		
		setColor(this.getResources().getColor(R.color.panel_color));
		
		super.onCreate(savedInstanceState);
	}
}
