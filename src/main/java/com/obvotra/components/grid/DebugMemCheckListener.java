/*
 * Toggles the memory-debugging flag from a settings switch, keeping AppConfig and preferences in
 * step.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugMemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugMemCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The in-memory flag changes first, then the value is saved under "debug_mem_pref" for
        // later launches.
        AppConfig.debugMem = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_mem_pref", b);
    }
}
