/*
 * Toggles the leak-debugging flag. The switch state is kept in AppConfig and persisted to
 * preferences.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugLeaksCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugLeaksCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag is set before the save, so code reading AppConfig sees it immediately. It is
        // persisted under "debug_leaks_pref".
        AppConfig.debugLeaks = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_leaks_pref", b);
    }
}
