/*
 * Shows the controls for the audio source chosen in the Options spinner and updates the settings.
 * The third entry selects offline audio, the second selects online audio, and any other entry
 * hides both name views and clears the file path. The new position is stored last, so the checks
 * before it compare against the previous source.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

import com.obvotra.components.util.AppConfig;

class AudioSourceChangedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final Runnable action;

    AudioSourceChangedListener(final Options owner, final Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
                               final int position, final long id) {

        if(position==2) {

            // The start-time controls appear only when AppConfig enables them.
            if(AppConfig.audioStartEnabled) {
                owner.findViewById(R.id.option_start).setVisibility(View.VISIBLE);
                owner.findViewById(R.id.option_start_seekbar_frame).setVisibility(View.VISIBLE);
            }
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.VISIBLE);
            // Coming from a different source drops the old URI and resets the display name to the
            // none string.
            if(owner.settings.audioSourceType!=position) {
                owner.settings.audioUri=null;
                owner.settings.audioDisplayName = owner.getString(R.string.none);
            }
            owner.showOfflineAudio();
            // The picker action runs only when the previous source was another one, so selecting
            // this entry again does not reopen the picker.
            if(owner.settings.audioSourceType!=2) {
                action.run();
            }
        } else if (position==1) {
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.option_start_seekbar_frame).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.showOnlineAudio();
            // Online audio always starts from zero.
            owner.settings.audioStart = 0;
        } else {
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.option_start_seekbar_frame).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.settings.audioFilePath = "";
        }
        // Written after the branches because the branches read the previous value.
        owner.settings.audioSourceType = position;

    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
