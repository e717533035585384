package com.obvotra.components.image;

/**
 * Interface to be implemented by whom wants to be notified about a shape or size change
 */
public interface SizeChangedListener {

    /**
     * Method to be called when the size changes
     */
    void onSizeChanged(int width, int height);
}
