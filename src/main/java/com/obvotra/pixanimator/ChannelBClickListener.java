/*
 * Click handler for button B that asks the Adjust screen to toggle seekBarB, passing the button id
 * along with it.
 */
package com.obvotra.pixanimator;

import android.view.View;

class ChannelBClickListener implements View.OnClickListener {
    final Adjust adjust;

    ChannelBClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        adjust.toggleSeekbars(R.id.seekBarB, R.id.buttonB);
    }
}
