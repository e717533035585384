/*
 * Opens a color picker that starts from the current shadow color in the OptionsText settings.
 * ShadowColorPickedListener receives the picked color through a back-reference to this listener.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.dialog.ColorPickerDialog;

class ShadowColorClickListener implements View.OnClickListener {
    final OptionsText owner;

    ShadowColorClickListener(final OptionsText text) {
        owner = text;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog d = new ColorPickerDialog(v.getContext(), new ShadowColorPickedListener(this), owner.settings.shadowColor);
        d.show();
    }
}
