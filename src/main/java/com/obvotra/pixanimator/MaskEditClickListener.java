/*
 * Opens FingerPaint on the selected overlay's photo, passing its index and a dont_save_mask flag.
 * The result returns to the Adjust screen with request code 31.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

import com.obvotra.components.views.CustomDrawableView;

class MaskEditClickListener implements View.OnClickListener {
    final Adjust adjust;

    MaskEditClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View v) {
        // The click is ignored when there are no overlays or when currentIndex is past the end of
        // the list.
        if (adjust.overlayViews != null && adjust.overlayViews.size() > 0 && adjust.currentIndex < adjust.overlayViews.size()) {
            Intent painter = new Intent(adjust.getBaseContext(), FingerPaint.class);
            painter.putExtra("chosenPhoto", ((CustomDrawableView) adjust.overlayViews.get(adjust.currentIndex)).photoPath);
            painter.putExtra("index", adjust.currentIndex);
            painter.putExtra("dont_save_mask", true);
            adjust.startActivityForResult(painter, 31);
        }

    }
}
