/*
 * Opens OptionListBubbles from the PickText screen with request code 4, distinct from the code 5
 * that OptionsText uses for the same list.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class PickTextBubblesClickListener implements View.OnClickListener {

    final PickText owner;

    PickTextBubblesClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), OptionListBubbles.class);
        owner.startActivityForResult(intent, 4);
    }
}
