/*
 * Drag handler that moves the selected overlay by the gesture's delta, rounded to whole pixels,
 * unless noSelection is set. It always returns true, consuming the move.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.util.gesture.GestureEvent;
import com.obvotra.components.util.gesture.GestureListener;
import com.obvotra.components.views.CustomDrawableView;

class PanGestureListener extends GestureListener {
    final Adjust adjust;

    PanGestureListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public boolean onMove(GestureEvent event) {
        // For example, a delta of (2.6, -1.4) moves the view by (3, -1).
        if (adjust.overlayViews.size() > 0 && !adjust.noSelection) {
            ((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex)).moveBy(
                    Math.round(event.getDelta().x), Math.round(event.getDelta().y));
        }

        return true;
    }
}
