/*
 * Mirrors the offline-mode checkbox into the boolean preference "offline_mode", committing
 * synchronously on each change so that later reads of that key see the new value at once.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class OfflineModeListener implements OnCheckedChangeListener {
    final SettingsFragment owner;
    final SharedPreferences preferences;

    OfflineModeListener(SettingsFragment owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Editor editor = preferences.edit();
        editor.putBoolean("offline_mode", isChecked);
        editor.commit();
    }
}
