/*
 * Records the chosen spinner entry as the settings' fillType and asks the OptionsText screen to
 * update the controls that depend on it.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class OptionsTextSizeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OptionsText text;

    final String[] values;

    OptionsTextSizeSpinnerListener(OptionsText text, String[] values) {
        this.text = text;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // pos indexes values directly, so the array must share the spinner's order; the update
        // runs after the store so it sees the new fill type.
        text.settings.fillType = values[pos];
        text.updateFillTypeVisibility();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
