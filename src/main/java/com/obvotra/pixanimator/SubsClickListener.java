/*
 * Click handler that starts a purchase of Subscription.subsSku with the "subs" item type. It is
 * the counterpart of ForeverClickListener's "inapp" purchase.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.util.Utils;

class SubsClickListener implements View.OnClickListener {

    final Subscription subscription;

    SubsClickListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        Utils.logDebug("DEBUG", "button_press\tSUBS\t");
        subscription.purchase("subs", Subscription.subsSku);

    }
}
