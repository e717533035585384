/*
 * Exposes the CustomPanelButtonLayout attribute array and the indexes of its rowNumber and rowSize
 * entries, copied from R.styleable. The array goes to obtainStyledAttributes, and the indexes read
 * values from the TypedArray it returns.
 */
package com.obvotra.components;

/**
 * Styleable attribute sets and their indexes
 */
public final class StyleableResources {

	public static final int[] CustomPanelButtonLayout;
	public static final int CustomPanelButtonLayout_rowNumber;
	public static final int CustomPanelButtonLayout_rowSize;

	static {
		CustomPanelButtonLayout = R.styleable.CustomPanelButtonLayout;
		CustomPanelButtonLayout_rowNumber = R.styleable.CustomPanelButtonLayout_rowNumber;
		CustomPanelButtonLayout_rowSize = R.styleable.CustomPanelButtonLayout_rowSize;
	}
}
