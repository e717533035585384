/*
 * Dismisses the progress dialog shared through OptionListPresets and clears the field; it needs
 * ShowProgressRunnable to have created that dialog first.
 */
package com.obvotra.pixanimator;

class HideProgressRunnable2 implements Runnable {
    final PresetLoadTask parent;

    HideProgressRunnable2(final PresetLoadTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        OptionListPresets.progressDialog.dismiss();
        OptionListPresets.progressDialog = null;
    }
}
