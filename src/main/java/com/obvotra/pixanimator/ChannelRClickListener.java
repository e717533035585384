/*
 * Click handler for button R that asks the Adjust screen to toggle seekBarR, passing the button id
 * along with it.
 */
package com.obvotra.pixanimator;

import android.view.View;

class ChannelRClickListener implements View.OnClickListener {
    final Adjust adjust;

    ChannelRClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        adjust.toggleSeekbars(R.id.seekBarR, R.id.buttonR);
    }
}
