/*
 * Stores the spinner's chosen image format as the string preference "imageFormat", mapping the
 * selected position into a parallel array of values.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

class ImageFormatListener implements OnItemSelectedListener {
    final SettingsFragment owner;
    final String[] values;
    final SharedPreferences preferences;

    ImageFormatListener(SettingsFragment owner, String[] values, SharedPreferences preferences) {
        this.owner = owner;
        this.values = values;
        this.preferences = preferences;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // pos indexes values directly, so values must list the same entries in the same order as
        // the spinner's adapter; a position past its end throws ArrayIndexOutOfBoundsException.
        String s = values[pos];

        Editor editor = preferences.edit();
        editor.putString("imageFormat", s);
        editor.commit();
    }

    /**
     * Clearing the selection leaves the stored format as it was.
     */
    @Override
    public void onNothingSelected(AdapterView view) {
    }
}
