/*
 * Subclasses the library floating action button only to pass both inflation constructors through,
 * adding no behavior of its own.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class FabGetBase extends FloatingActionButton {

	public FabGetBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FabGetBase(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}
}
