/*
 * Applies the blur seek bar value to the editor's paint on every change, including changes not
 * made by the user.
 */
package com.obvotra.components.activities;

import android.graphics.BlurMaskFilter;
import android.widget.SeekBar;

class BlurRadiusListener implements SeekBar.OnSeekBarChangeListener {
    final FingerPaintActivity editor;

    BlurRadiusListener(FingerPaintActivity editor)
    {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // With blur disabled or a progress of 0, the mask filter is cleared. A progress of 5 with
        // blur enabled stores a NORMAL BlurMaskFilter of radius 5 in editor.blurFilter and sets it
        // on the paint.
        if (!editor.blurEnabled || progress <= 0)
            editor.paint.setMaskFilter(null);
        else
        {
            editor.blurFilter = new BlurMaskFilter(progress, BlurMaskFilter.Blur.NORMAL);
            editor.paint.setMaskFilter(editor.blurFilter);
        }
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
