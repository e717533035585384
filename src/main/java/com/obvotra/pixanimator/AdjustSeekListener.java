/*
 * Turns the seek bar's progress into a contrast value for the overlay currently selected in the
 * Adjust screen. Touch start and stop are ignored.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

import com.obvotra.components.views.CustomDrawableView;

class AdjustSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Adjust adjust;

    AdjustSeekListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Contrast is 1 + (progress - 50) / 100, so progress 0 gives 0.5, 50 gives 1.0 and 100
        // gives 1.5. Nothing happens until overlays exist.
        if (adjust.overlayViews != null && adjust.overlayViews.size() > 0) {
            ((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex)).setContrast(1f+((float) progress-50)/100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
