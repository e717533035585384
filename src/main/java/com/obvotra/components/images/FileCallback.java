package com.obvotra.components.images;

import java.io.File;

/**
 * Told when loadImage.fromUrl has the downloaded file.
 */
public interface FileCallback {
    void onFile(File file);
}
