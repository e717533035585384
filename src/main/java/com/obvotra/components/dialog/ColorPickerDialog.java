/*
 * Dialog that hosts a ColorPickerView sized from the display and starting at the given color. The
 * listener from the constructor is not called here; ColorPickerCloser forwards the picked color to
 * it and closes the dialog.
 */
package com.obvotra.components.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

/*
 ******************************************************************************
 * --------------- ColorPickerDialog --------------
 * The ColorPickerDialog class sets a color picker dialog to pick a color
 ******************************************************************************
 */

public class ColorPickerDialog extends Dialog {

    /**
     * Static, so these sizes are shared by every instance and overwritten in each onCreate.
     */
    private static int screenWidth;
    private static int screenHeight;
    ColorPickListener callback;
    private int initialColor;

    public ColorPickerDialog(Context context, ColorPickListener listener, int color) {
        super(context);
        callback = listener;
        initialColor = color;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorPickerCloser closer = new ColorPickerCloser(this);
        // "window" is the name of the WindowManager system service.
        Display display = ((WindowManager) getContext().getSystemService("window")).getDefaultDisplay();
        // The shorter side is read into screenWidth, so the picker fits in portrait and landscape.
        screenWidth = Math.min(Utils.getDisplayWidth(display), Utils.getDisplayHeight(display));
        screenHeight = Utils.getDisplayHeight(display);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // Gravity value 1 is Gravity.CENTER_HORIZONTAL.
        params.gravity = 1;
        String okText = getContext().getString(StringResources.ok2);
        // Size passed to the picker is a quarter of the shorter side minus 10, or a third when
        // that side is 320 or less. For example, 480 gives 110 and 320 gives 96.
        int i = -10 + screenWidth / 4;
        if (screenWidth <= 320) {
            i = -10 + screenWidth / 3;
        }
        setContentView(new ColorPickerView(getContext(), closer, initialColor, i, okText), params);
        setTitle(StringResources.pick_color);
    }
}
