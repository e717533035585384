/*
 * Handles a spinner that picks a server: the chosen string is handed to ServerResolver under
 * statusKey and then saved under prefKey, so one class serves any such setting whose keys and
 * default the constructor supplies.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.obvotra.components.network.ServerResolver;

class PrefStringSelectionListener implements OnItemSelectedListener {
    final SettingsFragment owner;
    final String[] values;
    final String defaultValue;
    final String statusKey;
    final SharedPreferences preferences;
    final String prefKey;

    PrefStringSelectionListener(SettingsFragment owner, String[] values,
                                String defaultValue, String statusKey, SharedPreferences preferences, String prefKey) {
        this.owner = owner;
        this.values = values;
        this.defaultValue = defaultValue;
        this.statusKey = statusKey;
        this.preferences = preferences;
        this.prefKey = prefKey;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        String s = values[pos];

        // The flag passed to ServerResolver is false only when the chosen entry equals
        // defaultValue; picking any other entry passes true.
        if (s.equals(defaultValue))
            ServerResolver.setServer(s, statusKey, false);
        else
            ServerResolver.setServer(s, statusKey, true);

        // The preference is written only after setServer returns, so if that call throws, the
        // stored choice stays as it was.
        Editor editor = preferences.edit();
        editor.putString(prefKey, s);
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView view) {
    }
}
