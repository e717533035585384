/*
 * Stores the chosen spinner entry as the settings' shadowType, then asks the OptionsText screen to
 * update which shadow controls show.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class OptionsTextCaseSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OptionsText text;

    final String[] values;

    OptionsTextCaseSpinnerListener(OptionsText text, String[] values) {
        this.text = text;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // pos indexes values directly, so the array must follow the spinner's order; Locale.US
        // keeps the lowercasing independent of the device locale, and the visibility update reads
        // the value stored here.
        text.settings.shadowType = values[pos].toLowerCase(Locale.US);
        text.updateShadowVisibility();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
