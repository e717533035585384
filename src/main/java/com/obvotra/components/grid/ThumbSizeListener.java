/*
 * Converts the spinner's chosen size label into one of six fixed sizes and stores it as the int
 * preference "thumbSize".
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class ThumbSizeListener implements OnItemSelectedListener {
    final SettingsFragment owner;
    final String[] values;
    final SharedPreferences preferences;

    ThumbSizeListener(SettingsFragment owner, String[] values, SharedPreferences preferences) {
        this.owner = owner;
        this.values = values;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        String s = values[pos];
        // The label is matched against values by position: index 0 gives 60, 1 gives 80, 2 gives
        // 100, 3 gives 160, 4 gives 280 and 5 gives 360, so picking position 3 stores 160. A label
        // that matches none of the six keeps -1, and values needs at least six entries or a
        // comparison throws ArrayIndexOutOfBoundsException. Matching is by string equality, so
        // with duplicate labels the first index wins.
        int size = -1;
        if (s.equals(values[0]))
            size = 60;
        else if (s.equals(values[1]))
            size = 80;
        else if (s.equals(values[2]))
            size = 100;
        else if (s.equals(values[3]))
            size = 160;
        else if (s.equals(values[4]))
            size = 280;
        else if (s.equals(values[5]))
            size = 360;

        Editor editor = preferences.edit();
        editor.putInt("thumbSize", size);
        editor.commit();
    }

    /**
     * Clearing the selection leaves "thumbSize" as it was.
     */
    @Override
    public void onNothingSelected(AdapterView view) {
    }
}
