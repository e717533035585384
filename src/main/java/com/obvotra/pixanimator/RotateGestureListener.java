/*
 * Rotation gesture handler that turns the selected overlay and mirrors its new angle on the R seek
 * bar. It returns true for every event, even when the bounds check skips the update.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

import com.obvotra.components.util.gesture.RotationEvent;
import com.obvotra.components.util.gesture.RotationListener;
import com.obvotra.components.views.CustomDrawableView;

class RotateGestureListener extends RotationListener {
    final Adjust adjust;

    RotateGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onRotate(RotationEvent event) {
        if (adjust.overlayViews.size() > 0 && adjust.currentIndex < adjust.overlayViews.size()) {
            CustomDrawableView currentView = ((CustomDrawableView)
                    adjust.overlayViews.get(adjust.currentIndex));
            // Subtracting the delta turns the view against the sign of the reported angle. The
            // seek bar then shows rotation + 180, so rotation 30 becomes progress 210 and -180
            // becomes 0.
            currentView.rotation -= event.getRotationDelta();
            ((SeekBar) adjust.findViewById(R.id.seekBarR)).setProgress
                    (((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex)).rotation + 180);
        }
        return true;
    }
}
