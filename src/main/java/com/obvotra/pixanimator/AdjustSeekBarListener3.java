/*
 * Pushes seek bar movement into the brightness of the overlay view chosen by the owner's
 * currentIndex; the touch start and stop callbacks do nothing.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

import com.obvotra.components.views.CustomDrawableView;

class AdjustSeekBarListener3 implements SeekBar.OnSeekBarChangeListener {
    final Adjust owner;

    AdjustSeekBarListener3(Adjust adjust) {
        this.owner = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is shifted down by 100, so progress 100 gives brightness 0 and 40 gives -60;
        // with no overlays nothing changes.
        if (owner.overlayViews != null && owner.overlayViews.size() > 0) {
            ((CustomDrawableView) owner.overlayViews.get(owner.currentIndex)).setBrightness(Float.valueOf(progress - 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
