/*
 * Handles a finished purchase for the Subscription screen: failures and purchases that fail
 * verification are logged and dropped; a verified purchase of the subscription or forever SKU
 * thanks the user, sets the matching static unlock flag and saves it as unlocked with the current
 * time. Any other SKU passes verification yet changes nothing.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.billing.BillingResult;
import com.obvotra.components.billing.Purchase;
import com.obvotra.components.billing.PurchaseFinishedListener;
import com.obvotra.components.util.Utils;

import java.util.Date;

class SubscriptionPurchaseListener implements PurchaseFinishedListener {

    final Subscription subscription;

    SubscriptionPurchaseListener(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Utils.logDebug("INVENTORY", "Purchase finished: " + result
                + ", purchase: " + purchase);

        if (result.isFailure()) {
            Utils.logDebug("INVENTORY", "ERROR " + result.getMessage());
            return;
        }
        // Verification runs only after the failure check, so a failed result never reaches
        // verifyPurchase.
        if (!Subscription.verifyPurchase(purchase)) {
            Utils.logError("INVENTORY", "Error purchasing. Authenticity verification failed.");
            return;
        }

        Utils.logDebug("INVENTORY", "Purchase successful.");

        // The subscription SKU writes the unlock key and the forever SKU writes unlockForever, the
        // same keys the inventory listener saves.
        if (purchase.getSku().equals(Subscription.subsSku)) {
            Utils.logDebug("INVENTORY", "Subscription purchased.");
            subscription.showAlert("Thank you for subscribing!");
            Subscription.subsUnlocked = true;
            Utils.logDebug("DEBUG", Subscription.subsUnlocked + "\tSUBS\tpurchasefinish");
            // Only the unlocked state is saved here; the locked state is written by the inventory
            // query listener.
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlock", "unlocked");
            Utils.logInfo("subs", "is subscribed " + new Date(System.currentTimeMillis()));

        } else if (purchase.getSku().equals(Subscription.foreverSku)) {
            Utils.logDebug("INVENTORY", "Subscription purchased.");
            subscription.showAlert("Thank you for subscribing!");
            Subscription.foreverUnlocked = true;
            Utils.logDebug("DEBUG", Subscription.foreverUnlocked + "  forever  purchasefinish");
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlockForever", "unlocked");
            Utils.logInfo("subsforever", "is subscribed " + new Date(System.currentTimeMillis()));
        }
    }
}
