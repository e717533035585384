/*
 * Starts the OptionListFonts activity with request code 3, passing the current sourceName under
 * the selected_id extra; the result returns to the OptionsText screen under that code.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class OptionsTextFontsClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextFontsClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(text, OptionListFonts.class);
        intent.putExtra("selected_id", text.settings.sourceName);
        text.startActivityForResult(intent, 3);
    }
}
