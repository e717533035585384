/*
 * Stores the string at the chosen position of a parallel value array as the maximum percent in the
 * Options settings. values needs an entry for every spinner position.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class TextSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] values;

    TextSizeSelectedListener(final Options owner, final String[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        owner.settings.maxPercent = values[position];
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
