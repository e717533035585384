/*
 * Sets the audio start time in Options from a seek bar and refreshes the start label.
 */
package com.obvotra.pixanimator;

import android.widget.SeekBar;

class StartTimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Options owner;

    StartTimeSeekBarListener(Options owner) {
        this.owner = owner;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {

        // Caps progress at length minus duration, with the length truncated first: a 20.7-second
        // file and a 5-second clip give a cap of 15. Setting the bar to the cap calls this method
        // again, and that call saves the value.
        if(progress > (int)owner.settings.audioLength - owner.settings.audioDuration)
        {
            seekBar.setProgress((int)owner.settings.audioLength - owner.settings.audioDuration);
            return;
        }
        owner.settings.audioStart = progress;
        owner.updateStartLabel();
    }

}
