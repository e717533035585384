/*
 * Leaves OptionsText's style panel for the preset panel and reapplies the preset held in the
 * settings, then refreshes the thumbnail and options.
 */
package com.obvotra.pixanimator;

import android.view.View;

class ApplyTextClickListener implements View.OnClickListener {
    final OptionsText owner;

    ApplyTextClickListener(OptionsText text) {
        owner = text;
    }

    @Override
    public void onClick(View v) {
        owner.setStyleOptionsVisible(false);
        owner.setPresetVisible(true);
        owner.settings.applyPresets(owner, owner.settings.presets);
        owner.loadPresetThumb();
        // Cleared after the preset is reapplied, so the redrawn options start from an unedited
        // state.
        owner.settings.changed=false;
        owner.refreshOptions();
    }
}
