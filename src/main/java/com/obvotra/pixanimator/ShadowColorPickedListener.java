/*
 * Stores a picked color as the shadow color in the OptionsText settings and repaints the
 * thumb_shadowcolor preview, so the swatch matches the stored value.
 */
package com.obvotra.pixanimator;

import android.widget.ImageView;

import com.obvotra.components.dialog.ColorPickListener;

class ShadowColorPickedListener implements ColorPickListener {
    final ShadowColorClickListener parent;

    ShadowColorPickedListener(final ShadowColorClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onColorPicked(int color) {
        parent.owner.settings.shadowColor = color;
        parent.owner.setThumbColor((ImageView)parent.owner.findViewById(R.id.thumb_shadowcolor), parent.owner.settings.shadowColor);
    }
}
