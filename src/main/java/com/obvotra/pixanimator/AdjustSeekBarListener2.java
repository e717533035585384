/*
 * Rotates the overlay view that Adjust currently has selected as the seek bar moves; the touch
 * start and stop callbacks do nothing.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

import com.obvotra.components.views.CustomDrawableView;

class AdjustSeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
    final Adjust owner;

    AdjustSeekBarListener2(Adjust adjust) {
        owner = adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Does nothing when there are no overlays. Otherwise progress p becomes p - 180 degrees,
        // so 0 gives -180 and 180 gives 0.
        if(owner.overlayViews!=null&& owner.overlayViews.size()>0)
            ((CustomDrawableView) owner.overlayViews.get(owner.currentIndex)).setRotationDegrees(progress - 180);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
