/*
 * Saves the "notify when done" checkbox as the boolean preference "notif_when_done" and writes a
 * debug log line naming the new state.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.obvotra.components.util.Utils;

class NotifWhenDoneListener implements OnCheckedChangeListener {
    final SettingsFragment owner;
    final SharedPreferences preferences;

    NotifWhenDoneListener(SettingsFragment owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches write the same key and differ only in the stored value and the log text,
        // so the stored value always equals isChecked; each branch commits synchronously before
        // returning.
        if (isChecked) {
            Editor editor = preferences.edit();
            editor.putBoolean("notif_when_done", true);
            Utils.logDebug("SettingsFragment", "notif_when_done enabled");
            editor.commit();
        } else {
            Editor editor = preferences.edit();
            editor.putBoolean("notif_when_done", false);
            Utils.logDebug("SettingsFragment", "notif_when_done disabled");
            editor.commit();
        }

    }
}
