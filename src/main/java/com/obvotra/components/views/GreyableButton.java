/*
 * Button that greys out its background while disabled, setting or clearing a colour filter on
 * every drawable-state change.
 */
package com.obvotra.components.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class GreyableButton extends Button {

    public GreyableButton(Context context) {
        super(context);
    }

    public GreyableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        Drawable bg = getBackground();
        if (bg != null) {
            if (!isEnabled()) {
                // Multiplying by an opaque mid-grey darkens every channel, so the background keeps
                // its hue but looks dimmed.
                bg.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
            } else {
                bg.setColorFilter(null);
            }

        }
        // The filter is applied before the superclass call so the new state is drawn with the
        // matching tint.
        super.drawableStateChanged();
    }
}
