/*
 * Copies the stroke seek bar value into editor.brushWidth and the paint's stroke width on every
 * change, including changes not made by the user.
 */
package com.obvotra.components.activities;

import android.widget.SeekBar;

class StrokeWidthListener implements SeekBar.OnSeekBarChangeListener {
    final FingerPaintActivity editor;

    StrokeWidthListener(FingerPaintActivity editor)
    {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        editor.brushWidth = progress;
        // A progress of 0 is passed as-is; Paint treats width 0 as a hairline.
        editor.paint.setStrokeWidth(editor.brushWidth);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
