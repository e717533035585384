/*
 * Seek bar listener that rescales the currently selected overlay view of an Adjust screen as the
 * bar moves; touch start and stop are ignored.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

import com.obvotra.components.views.CustomDrawableView;

class AdjustSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Adjust adjust;

    AdjustSeekBarListener(Adjust adjust_) {
        adjust = adjust_;
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress is divided by 50 to get the scale, so progress 50 gives 1.0 and 100 gives 2.0.
        // Nothing happens while there are no overlays.
        if (adjust.overlayViews != null && adjust.overlayViews.size() > 0) {
            ((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex))
                    .setScale(progress / 50f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
