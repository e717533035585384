package com.obvotra.components.images;

/**
 * Told the pixel size of the image that loadImage.fromUrl shows.
 */
public interface SizeCallback {
    void onSize(int w, int h);
}
