/*
 * Click handler holding a fixed target value that it writes into its seek bar. When the value
 * differs, setProgress fires whatever change listener the bar has.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.SeekBar;

class ProgressClickListener implements View.OnClickListener {
    int progress;
    SeekBar seekBar;
    final Adjust adjust;

    public ProgressClickListener(Adjust adjust, SeekBar seekBar, int progress) {
        this.adjust = adjust;
        this.progress = progress;
        this.seekBar = seekBar;
    }

    @Override
    public void onClick(View v) {
        seekBar.setProgress(progress);
    }
}
