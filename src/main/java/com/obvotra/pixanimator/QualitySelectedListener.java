/*
 * Maps the quality spinner to the settings quality string: HD means large and anything else means
 * medium. Only subscribers can keep HD. For other users quality stays medium, and picking HD sends
 * the spinner back to its first entry and shows the unlock dialog.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obvotra.components.dialog.UnlockDialog;

class QualitySelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final String[] quality_items;
    final Spinner qual_spinner;

    QualitySelectedListener(final Options owner, final String[] quality_items, final Spinner qual_spinner) {
        this.owner = owner;
        this.quality_items = quality_items;
        this.qual_spinner = qual_spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1,
            final int position, final long id) {

        if(Subscription.isSubscribed(owner)) {
            if (quality_items[position].equals("HD")) {
                owner.settings.quality = "large";
            } else {
                owner.settings.quality = "medium";
            }
        } else {
            // Set before the HD check, so a non-subscriber never gets large whichever entry they
            // tap.
            owner.settings.quality = "medium";
            if(quality_items[position].equals("HD")) {
                qual_spinner.setSelection(0);
                UnlockDialog.showUnlockDialog(
                        owner,
                        Subscription.class,
                        owner.getString(R.string.subscribed_users_only_amazon),
                        owner.getString(R.string.item_locked)
                );
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
