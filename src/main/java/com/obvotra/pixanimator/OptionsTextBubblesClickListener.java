/*
 * Opens the OptionListBubbles activity from the OptionsText screen when clicked, with request code
 * 5 so the screen's result handler can tell this result apart.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class OptionsTextBubblesClickListener implements View.OnClickListener {

    final OptionsText text;

    OptionsTextBubblesClickListener(OptionsText text) {
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OptionListBubbles.class);
        text.startActivityForResult(intent, 5);
    }
}
