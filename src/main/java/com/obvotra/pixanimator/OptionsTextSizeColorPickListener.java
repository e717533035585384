/*
 * Callback for the color2 picker: stores the picked color on the OptionsText settings through the
 * click listener that created it, then redraws the thumb_color2 swatch from the stored value.
 */
package com.obvotra.pixanimator;

import android.widget.ImageView;

import com.obvotra.components.dialog.ColorPickListener;

class OptionsTextSizeColorPickListener implements ColorPickListener {

    final OptionsTextSizeColorClickListener owner;

    OptionsTextSizeColorPickListener(OptionsTextSizeColorClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorPicked(int color) {
        owner.text.settings.color2 = color;
        owner.text.setThumbColor((ImageView) owner.text.findViewById(R.id.thumb_color2), owner.text.settings.color2);
    }
}
