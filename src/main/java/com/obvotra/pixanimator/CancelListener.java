/*
 * Click listener that forwards a click to the fragment's onCancel; MainLazyFragment attaches it to
 * the cancel control of its video status bar.
 */
package com.obvotra.pixanimator;

import android.view.View;

class CancelListener implements View.OnClickListener {
    final MainLazyFragment fragment;

    CancelListener(MainLazyFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onClick(View v) {
        fragment.onCancel();
    }
}
