/*
 * Handles the audio source spinner in Options by comparing the chosen label with the online string
 * resource. For online it shows the online name view and resets the start to zero. For every other
 * label it hides the start controls and both name views and clears the file path.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class AudioSourceSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] audio_source;

    AudioSourceSelectedListener(final Options owner, final String[] audio_source) {
        this.owner = owner;
        this.audio_source = audio_source;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        // Stored before the branch, so this handler has no previous-source check, unlike the
        // position-based one.
        owner.settings.audioSourceType = position;
        // Matching by label works only when audio_source holds the same localized text as the
        // online resource, and position must index into it.
        if (audio_source[position].equals(owner.getString(R.string.online))) {
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.option_start_seekbar_frame).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.VISIBLE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.showOnlineAudio();
            owner.settings.audioStart = 0;
        } else {
            owner.findViewById(R.id.option_start).setVisibility(View.GONE);
            owner.findViewById(R.id.option_start_seekbar_frame).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_online).setVisibility(View.GONE);
            owner.findViewById(R.id.audio_name_offline).setVisibility(View.GONE);
            owner.settings.audioFilePath = "";
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
