/*
 * Saves the chosen output format, taken from a parallel value array, in the Options settings and
 * in the format_preference key of the given preferences.
 */
package com.obvotra.pixanimator;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class FormatSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] format_fromvals;
    final SharedPreferences prefs;

    FormatSelectedListener(final Options owner, final String[] format_fromvals, final SharedPreferences prefs) {
        this.owner = owner;
        this.format_fromvals = format_fromvals;
        this.prefs = prefs;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        owner.settings.outputFormat = format_fromvals[position];

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("format_preference",
                owner.settings.outputFormat);
        // commit writes synchronously, so the preference is stored before this handler returns, at
        // the cost of disk work on the calling thread.
        editor.commit();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
