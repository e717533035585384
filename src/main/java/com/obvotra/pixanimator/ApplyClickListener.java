/*
 * Click handler that closes the adjustment seek bars by calling the Adjust screen's hideSeekbars.
 */
package com.obvotra.pixanimator;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final Adjust adjust;

    ApplyClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        adjust.hideSeekbars();
    }
}
