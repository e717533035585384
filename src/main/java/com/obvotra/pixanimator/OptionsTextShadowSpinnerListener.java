package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;

class OptionsTextShadowSpinnerListener implements AdapterView.OnItemSelectedListener {

    final OptionsText text;

    final String[] values;

    OptionsTextShadowSpinnerListener(OptionsText text, String[] values) {
        this.text = text;
        this.values = values;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The alignment spinner's choice is stored in alignment; values must be in the same order as
        // the spinner entries.
        text.settings.alignment = values[pos];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //Do nothing
    }
}
