/*
 * Starts the OptionListPresets activity with request code 6, so the OptionsText screen receives
 * that activity's result in its result handler.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class OptionsTextPresetsClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextPresetsClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(text, OptionListPresets.class);
        text.startActivityForResult(intent, 6);
    }
}
