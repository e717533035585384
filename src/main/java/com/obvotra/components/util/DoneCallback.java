/*
 * Declares a single callback method that takes no arguments and returns nothing.
 */
package com.obvotra.components.util;

public interface DoneCallback {
	public void onDone2();
}
