/*
 * Stores a picked color as the stroke color in the OptionsText settings and repaints the
 * thumb_strokecolor preview, so the swatch shows the stored value.
 */
package com.obvotra.pixanimator;

import android.widget.ImageView;

import com.obvotra.components.dialog.ColorPickListener;

class StrokeColorPickedListener implements ColorPickListener {
    final StrokeColorClickListener parent;

    StrokeColorPickedListener(final StrokeColorClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorPicked(int color) {
        parent.owner.settings.strokeColor = color;
        parent.owner.setThumbColor((ImageView)parent.owner.findViewById(R.id.thumb_strokecolor), parent.owner.settings.strokeColor);
    }
}
