/*
 * Opens the OptionListFrames screen from Options with request code 0, so the result comes back
 * through the owner's onActivityResult.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class FramesClickListener implements View.OnClickListener {
    final Options owner;

    FramesClickListener(final Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, OptionListFrames.class);
        owner.startActivityForResult(intent, 0);
    }
}
