/*
 * Saves the selected spinner entry into the settings' minPercent field as is, with no case change;
 * the values array must follow the spinner's entry order, since pos indexes it directly.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class OptionsTextFontSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OptionsText text;

    final String[] values;

    OptionsTextFontSpinnerListener(OptionsText text, String[] values) {
        this.text = text;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        text.settings.minPercent = values[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
