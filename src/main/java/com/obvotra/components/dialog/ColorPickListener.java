package com.obvotra.components.dialog;

/**
 * Interface to listen for the picked color
 *
 */
public interface ColorPickListener{

    /**
     * Listener called when the color is picked
     * @param color The picked color
     */
    void onColorPicked(int color);
}
