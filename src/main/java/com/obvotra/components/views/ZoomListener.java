/*
 * Callback interface that receives the new zoom value whenever it changes.
 */
package com.obvotra.components.views;

public interface ZoomListener {

	void onZoomChanged(float newZoom);

}
