/*
 * Toggles the server-debugging flag from a settings switch, keeping AppConfig and preferences in
 * step.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugServerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugServerCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The in-memory flag is updated first, then persisted under "debug_server_pref".
        AppConfig.debugServer = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_server_pref", b);
    }
}
