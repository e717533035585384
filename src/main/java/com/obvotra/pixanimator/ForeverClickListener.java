/*
 * Click handler that starts a one-time purchase of Subscription.foreverSku with the "inapp" item
 * type. SubsClickListener uses "subs" instead.
 */
package com.obvotra.pixanimator;

import android.view.View;

import com.obvotra.components.util.Utils;

class ForeverClickListener implements View.OnClickListener {
    final Subscription subscription;

    ForeverClickListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onClick(View v) {
        Utils.logDebug("DEBUG", "button_press\tforever   ");
        subscription.purchase("inapp", Subscription.foreverSku);
    }
}
