/*
 * Click handler that passes the held fragment's current activity to AppUtils.openStore on each
 * click.
 */
package com.obvotra.components.grid;

import android.view.View;

import com.obvotra.components.util.AppUtils;

class ShareClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ShareClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStore(fragment.getActivity());
    }
}
