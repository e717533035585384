/*
 * Click handler that hands control to the OptionsText screen's texture picker and keeps no state
 * of its own.
 */
package com.obvotra.pixanimator;

import android.view.View;

class OptionsTextApplyClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextApplyClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.openTexturePicker();
    }
}
