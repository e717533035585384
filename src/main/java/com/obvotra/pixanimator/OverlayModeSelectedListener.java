package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

/**
 * Also writes blendType, not overlayType, and toggles the same controls for "transparency".
 */
class OverlayModeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] values;

    OverlayModeSelectedListener(final Options owner, final String[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        // The values array must line up with the spinner items index by index.
        owner.settings.blendType = values[position];
        // Both control groups are shown only when the stored value is "transparency".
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
