/*
 * Click handler that collapses the Adjust screen's floating menu and then opens its photo picker.
 */
package com.obvotra.pixanimator;

import android.view.View;

class AdjustClickListener implements View.OnClickListener {

    final Adjust  adjust;

    AdjustClickListener(Adjust  a) {
        adjust= a;
    }

    @Override
    public void onClick(View view) {
        adjust.fabMenu.collapse();
        adjust.openPhotoPicker();
    }
}
