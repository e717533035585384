/*
 * Opens a color picker seeded with the settings' color1; the pick listener it creates writes the
 * chosen color back and repaints the first color swatch.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.dialog.ColorPickerDialog;

class OptionsTextColorClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextColorClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(
                v.getContext(), new OptionsTextColorPickListener(this), text.settings.color1);
        dialog.show();
    }
}
