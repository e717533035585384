/*
 * Toggles the debug-dialog flag. The switch state is written to AppConfig and saved to
 * preferences, so the choice survives a restart.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugDialogCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugDialogCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag is set in memory first, so it takes effect at once. It is then saved under
        // "debug_dialog_pref".
        AppConfig.debugDialog = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_dialog_pref", b);
    }
}
