/*
 * Opens a color picker seeded with the settings' color2; its pick listener stores the new color
 * and repaints the second swatch, thumb_color2.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.dialog.ColorPickerDialog;

class OptionsTextSizeColorClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextSizeColorClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(v.getContext(),
                new OptionsTextSizeColorPickListener(this), text.settings.color2);
        dialog.show();
    }
}
