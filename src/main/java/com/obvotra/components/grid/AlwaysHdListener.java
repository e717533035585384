/*
 * Persists a checkbox's state as the boolean preference "alwaysHD" each time the user toggles it,
 * writing the new value straight through to the SharedPreferences passed in.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AlwaysHdListener implements OnCheckedChangeListener {
    final SettingsFragment owner;
    final SharedPreferences preferences;

    AlwaysHdListener(SettingsFragment owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Editor editor = preferences.edit();
        editor.putBoolean("alwaysHD", isChecked);
        // commit writes synchronously, so the new value is stored before the callback returns.
        editor.commit();

    }
}
