/*
 * Runnable that reloads the preset thumbnail and then refreshes the option controls on the
 * OptionsText screen, in that order.
 */
package com.obvotra.pixanimator;

class OptionsTextRefreshTask implements Runnable {

    final OptionsText text;

    OptionsTextRefreshTask(OptionsText text) {
        this.text = text;
    }

    @Override
    public void run() {
        text.loadPresetThumb();
        text.refreshOptions();
    }
}
