/*
 * Toggles the video-debugging flag. The switch state is stored in AppConfig and saved to
 * preferences.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugVideoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugVideoCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag applies immediately, then is saved under "debug_video_pref" for later launches.
        AppConfig.debugVideo = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_video_pref", b);
    }
}
