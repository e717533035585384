package com.obvotra.components.image;

import java.io.File;

/**
 * Interface to be implemented by whom wants to be notified about a image ready
 */
public interface FileReadyListener {

    /**
     * Method to be called when the image is ready
     */
    void onFileReady(File result);
}
