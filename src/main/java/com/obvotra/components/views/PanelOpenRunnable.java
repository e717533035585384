package com.obvotra.components.views;

/**
 * Opens the layout's button panel after the toggle was held down.
 */
class PanelOpenRunnable implements Runnable {
    final CustomPanelLayout layout;

    PanelOpenRunnable(CustomPanelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.buttonPanel.expand();
    }
}
