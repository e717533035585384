package com.obvotra.components.images;

/**
 * Told the pixel size of the image that BitmapHelper.displayImage shows.
 */
public interface ImageSizeListener {
    void onSizeKnown(int w, int h);
}
