/*
 * Opens the OptionListAudio screen from Options with request code 2, so the choice comes back
 * through the owner's onActivityResult.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

//Audio

class AudioListClickListener implements View.OnClickListener {
    final Options owner;

    AudioListClickListener(final Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner, OptionListAudio.class);
        owner.startActivityForResult(intent, 2);
    }
}
