/*
 * Mirrors a toggle's checked state into the glossy flag of the OptionsText settings on each
 * change, with no further screen refresh.
 */
package com.obvotra.pixanimator;

import android.widget.CompoundButton;

class OptionsTextCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final OptionsText text;

    OptionsTextCheckedListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        text.settings.glossy = isChecked;
    }
}
