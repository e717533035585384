/*
 * Switches the text stroke on or off in OptionsText. Turning it on selects the second stroke-size
 * entry, shows the stroke options and sets the width to 2. Turning it off hides them and sets the
 * width to 0.
 */
package com.obvotra.pixanimator;

import android.widget.CompoundButton;
import android.widget.Spinner;

class StrokeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OptionsText owner;

    StrokeToggleListener(final OptionsText owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
            Spinner ss = (Spinner)owner.findViewById(R.id.spinner_strokesize);
            //this is stroke size = 2
            ss.setSelection(1);
            owner.showStrokeOptions();
            owner.settings.strokeWidth = 2;
        } else {
            owner.hideStrokeOptions();
            owner.settings.strokeWidth = 0;
        }
    }
}
