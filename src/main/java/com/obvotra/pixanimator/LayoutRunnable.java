/*
 * Runs after the Adjust screen's frame layout has been measured. It loads the photo into
 * currentView at a size based on the frame, adds the view to the layout and routes touches to
 * Adjust. It then makes currentView the only, selected overlay. It depends on running after
 * layout, because getWidth and getHeight are 0 before measurement.
 */
package com.obvotra.pixanimator;

import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvotra.components.util.Utils;
import com.obvotra.components.views.CustomDrawableView;

import java.util.ArrayList;

class LayoutRunnable implements Runnable {
    final Adjust adjust;

    LayoutRunnable(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void run() {
        adjust.frameLayout = (FrameLayout) adjust.findViewById(R.id.framelayout);

        int dw = adjust.frameLayout.getWidth();
        int dh = adjust.frameLayout.getHeight();

        Utils.logDebug("Adjust","dw " + dw + " dh " + dh);

        // The last two arguments differ by orientation. In landscape, a height of dh * 1.22 is
        // passed and the width argument is 0. In portrait, a width of dw / 1.22 is passed and the
        // height argument is 0. For example, a 1000-pixel-wide portrait frame gives about 819.7.
        if (Utils.isLandscape(adjust))
            adjust.currentView.loadPhotoCentered
                    (adjust.photoPath,dw,dh, false,1920,dh*1.22f,0);
        else
            adjust.currentView.loadPhotoCentered
                    (adjust.photoPath,dw,dh, false,1920,0,dw/1.22f);
        adjust.currentView.setScaleType(ImageView.ScaleType.MATRIX);
        AbsListView.LayoutParams  params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        adjust.currentView.setLayoutParams(params);
        adjust.frameLayout.addView(adjust.currentView);

        // Adjust acts as the OnTouchListener for both the frame view and the top view.
        adjust.frameView.setOnTouchListener(adjust);
        adjust.findViewById(R.id.top).setOnTouchListener(adjust);
        // A new list replaces any earlier one, so it starts with the photo alone at index 0, which
        // becomes the selected overlay.
        adjust.overlayViews = new ArrayList<CustomDrawableView>();
        adjust.overlayViews.add(adjust.currentView);
        adjust.currentIndex = 0;
        ((CustomDrawableView)adjust.overlayViews.get(adjust.currentIndex)).select();
        ((CustomDrawableView)adjust.overlayViews.get(adjust.currentIndex)).bringToFront();

    }
}
