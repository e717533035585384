/*
 * Toggles the notification-debugging flag. The switch state is written to AppConfig and to
 * preferences.
 */
package com.obvotra.components.grid;

import android.widget.CompoundButton;

import com.obvotra.components.util.AppConfig;

class DebugNotifCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    DebugNotifCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The flag takes effect at once, then is saved under "debug_notif_pref" so it survives a
        // restart.
        AppConfig.debugNotif = b;
        fragment.saveBooleanPref(fragment.getActivity(), "debug_notif_pref", b);
    }
}
