/*
 * Stores the blend type picked from a parallel value array in the Options settings. Only the value
 * transparency shows both the transparency and the overlay controls; any other value hides them
 * both.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class BlendModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] values;

    BlendModeSelectedListener(final Options owner, final String[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        // values must line up with the spinner entries, since position indexes it directly.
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
