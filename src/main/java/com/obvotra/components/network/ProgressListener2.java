/*
 * Declares a single-method callback that receives a progress value as a float.
 */
package com.obvotra.components.network;

public interface ProgressListener2 {
	/**
	 * The interface sets no range for the value and no thread for the call.
	 */
	void onProgress2(float progress);
}
