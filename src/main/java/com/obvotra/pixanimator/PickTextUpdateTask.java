/*
 * Runnable that asks PickText to redraw its preset preview, for posting onto a thread.
 */
package com.obvotra.pixanimator;

class PickTextUpdateTask implements Runnable {

    final PickText owner;

    PickTextUpdateTask(PickText text) {
        this.owner = text;
    }

    @Override
    public void run() {
        owner.updatePresetPreview();
    }
}
