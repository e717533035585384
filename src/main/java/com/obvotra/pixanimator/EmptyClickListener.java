/*
 * Click handler for Options that keeps a reference to its owner and does nothing on click.
 */
package com.obvotra.pixanimator;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final Options owner;

    EmptyClickListener(final Options owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {

    }
}
