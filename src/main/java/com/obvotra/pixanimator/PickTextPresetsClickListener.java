/*
 * While the text settings are unchanged, opens the OptionListPresets list with request code 2;
 * once they are marked changed, it calls openOptions.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class PickTextPresetsClickListener implements View.OnClickListener {

    final PickText owner;

    PickTextPresetsClickListener(PickText owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.textSettings.changed) {
            Intent intent = new Intent(owner, OptionListPresets.class);
            owner.startActivityForResult(intent, 2);
        } else {
            owner.openOptions();
        }
    }
}
