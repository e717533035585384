/*
 * Switches the OptionsText screen from the preset view to the style options and marks the settings
 * changed, the flag that presets buttons check before opening the preset list.
 */
package com.obvotra.pixanimator;

import android.view.View;

class OptionsTextResetClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextResetClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.setStyleOptionsVisible(true);
        text.setPresetVisible(false);
        text.settings.changed = true;
    }
}
