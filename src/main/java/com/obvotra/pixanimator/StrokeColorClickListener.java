/*
 * Opens a color picker that starts from the current stroke color in the OptionsText settings.
 * StrokeColorPickedListener receives the result through a back-reference to this listener.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.dialog.ColorPickerDialog;

class StrokeColorClickListener implements View.OnClickListener {
    final OptionsText owner;

    StrokeColorClickListener(final OptionsText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog d = new ColorPickerDialog(v.getContext(), new StrokeColorPickedListener(this), owner.settings.strokeColor);
        d.show();
    }
}
