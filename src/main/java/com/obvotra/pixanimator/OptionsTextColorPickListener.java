/*
 * Receives a color from the picker opened by OptionsTextColorClickListener and reaches the
 * OptionsText screen through that listener's text field.
 */
package com.obvotra.pixanimator;

import android.widget.ImageView;

import com.obvotra.components.dialog.ColorPickListener;

class OptionsTextColorPickListener implements ColorPickListener {

    final OptionsTextColorClickListener owner;

    OptionsTextColorPickListener(OptionsTextColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        // The setting is stored first so the thumb_color swatch is drawn from the saved value.
        owner.text.settings.color1 = color;
        owner.text.setThumbColor((ImageView) owner.text.findViewById(R.id.thumb_color), owner.text.settings.color1);
    }
}
