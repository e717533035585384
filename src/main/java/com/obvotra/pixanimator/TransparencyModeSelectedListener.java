/*
 * Writes the chosen value into the settings' blendType field, taken from a parallel array indexed
 * by spinner position. Only transparency shows the transparency and overlay controls; any other
 * value hides both.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class TransparencyModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] values;

    TransparencyModeSelectedListener(final Options owner, final String[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        // Each spinner position needs a matching entry in values.
        owner.settings.blendType = values[position];
        if(owner.settings.blendType.equals("transparency")) {
            owner.setTransparencyControlsVisible(true);
            owner.setOverlayControlsVisible(true);
        } else {
            owner.setTransparencyControlsVisible(false);
            owner.setOverlayControlsVisible(false);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
