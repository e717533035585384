/*
 * Converts a minutes:seconds duration entry into seconds for the Options settings, depending on
 * subscription. Subscribers keep whatever entry they pick. Other users are held at the default
 * duration, and any entry other than the first sends the spinner back to the first entry and shows
 * the unlock dialog. The duration label is refreshed in both cases.
 */
package com.obvotra.pixanimator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.obvotra.components.dialog.UnlockDialog;

// ------------------------------------------------------------------------
// DURATION ITEM SELECTED
// ------------------------------------------------------------------------

class DurationSelectedListener implements AdapterView.OnItemSelectedListener {
    final Options owner;
    final Spinner pro_spinner;

    DurationSelectedListener(final Options owner, final Spinner pro_spinner) {
        this.owner = owner;
        this.pro_spinner = pro_spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, final View view,
                               final int pos, final long id) {

        if (Subscription.isSubscribed(owner)) {

            // The entry is split at the first colon, so 1:30 gives 60 * 1 + 30 = 90 seconds. An
            // entry with no colon or with non-digit parts throws here.
            String item = (String) parent.getItemAtPosition(pos);
            String[] arr = item.split(":", 2);

            int minutes = Integer.parseInt(arr[0]);
            int seconds = Integer.parseInt(arr[1]);

            owner.settings.audioDuration = 60 * minutes + seconds;
        } else {
            owner.settings.audioDuration = owner.settings.defaultDuration;
            if (pos != 0) {// if option other than the default, send to subscribe
                // If this reset fires the listener again, position 0 takes the default path
                // without a dialog.
                pro_spinner.setSelection(0);
                UnlockDialog.showUnlockDialog(
                        owner,
                        Subscription.class,
                        owner.getString(R.string.subscribed_users_only_amazon),
                        owner.getString(R.string.item_locked)
                );
            }
        }
        owner.updateDurationLabel();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> arg0) {

    }
}
