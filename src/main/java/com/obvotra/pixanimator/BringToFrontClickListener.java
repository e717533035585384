/*
 * Moves the selected overlay to the end of overlayViews and to the top of the frame's drawing
 * order. It then reselects the overlay and redraws the frame.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.views.CustomDrawableView;

class BringToFrontClickListener implements View.OnClickListener {
    final Adjust adjust;

    BringToFrontClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        CustomDrawableView cur = (CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex);
        // Removing and re-adding keeps list order in step with drawing order. Because cur's
        // position in the list changes, it is reselected afterwards.
        adjust.overlayViews.remove(cur);
        adjust.overlayViews.add(cur);
        cur.bringToFront();
        adjust.selectView(cur);
        adjust.frameLayout.invalidate();
    }
}
