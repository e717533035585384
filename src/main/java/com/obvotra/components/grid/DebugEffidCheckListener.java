/*
 * Toggles the Effid debug flag from a settings switch. When set, ItemClickListener toasts each
 * tapped item's level.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugEffidCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugEffidCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The in-memory flag is updated first, then saved under "debug_effid_pref" so the choice
        // persists.
        AppConfig.debugEffid = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_effid_pref", b);
    }
}
