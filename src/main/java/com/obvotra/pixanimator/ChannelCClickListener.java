/*
 * Click handler for button C that asks the Adjust screen to toggle seekBarC, passing the button id
 * along with it.
 */
package com.obvotra.pixanimator;

import android.view.View;

class ChannelCClickListener implements View.OnClickListener {
    final Adjust adjust;

    ChannelCClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        adjust.toggleSeekbars(R.id.seekBarC, R.id.buttonC);
    }
}
