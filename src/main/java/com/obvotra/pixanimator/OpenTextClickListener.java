/*
 * Collapses the floating action menu and opens PickText with all of the Adjust screen's own intent
 * extras copied over. The result comes back with request code 32.
 */
package com.obvotra.pixanimator;

import android.content.Intent;
import android.view.View;

class OpenTextClickListener implements View.OnClickListener {
    final Adjust adjust;

    OpenTextClickListener(Adjust adjust) {
        this.adjust = adjust;
    }

    @Override
    public void onClick(View view) {
        adjust.fabMenu.collapse();
        Intent openEditor = new Intent(adjust.getBaseContext(), PickText.class);
        openEditor.putExtras(adjust.getIntent());
        adjust.startActivityForResult(openEditor, 32);
    }
}
