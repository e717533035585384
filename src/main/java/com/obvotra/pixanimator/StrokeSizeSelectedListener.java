/*
 * Writes the stroke width for the chosen spinner entry into the OptionsText settings, taking it
 * from a parallel int array.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class StrokeSizeSelectedListener implements AdapterView.OnItemSelectedListener  {
    final OptionsText owner;
    final int[] values;

    StrokeSizeSelectedListener(final OptionsText owner, final int[] values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, final View view,
            final int pos, final long id) {

        // values needs an entry for every spinner position.
        owner.settings.strokeWidth = values[pos];
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
