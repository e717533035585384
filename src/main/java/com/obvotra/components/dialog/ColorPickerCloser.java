/*
 * Hands a color picked in the ColorPickerView to the dialog's callback first, and only then
 * dismisses the dialog.
 */
package com.obvotra.components.dialog;

class ColorPickerCloser implements ColorPickListener {
    final ColorPickerDialog dialog;

    ColorPickerCloser(ColorPickerDialog pickerDialog) {
        dialog = pickerDialog;
    }

    public void onColorPicked(int color) {
        dialog.callback.onColorPicked(color);
        dialog.dismiss();
    }
}
