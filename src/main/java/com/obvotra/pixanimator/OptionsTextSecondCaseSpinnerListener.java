package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

import java.util.Locale;

class OptionsTextSecondCaseSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OptionsText text;

    final String[] values;

    OptionsTextSecondCaseSpinnerListener(OptionsText text, String[] values) {
        this.text = text;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Stored lowercased with Locale.US, as shadowType is; this spinner does not refresh any
        // other control.
        text.settings.shadowSize = values[pos].toLowerCase(Locale.US);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
