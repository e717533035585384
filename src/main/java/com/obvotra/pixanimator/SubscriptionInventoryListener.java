/*
 * Handles the result of an inventory query: on failure it only logs; on success it checks the
 * subscription and forever SKUs, stores whether each owned purchase verifies in Subscription's
 * static flags, and persists both states with the current time through saveUnlockState. Both keys
 * are written on every successful query, so a missing or unverified purchase is stored as locked.
 */
package com.obvotra.pixanimator;

import com.obvotra.components.billing.BillingResult;
import com.obvotra.components.billing.Inventory;
import com.obvotra.components.billing.InventoryQueryListener;
import com.obvotra.components.billing.Purchase;
import com.obvotra.components.util.Utils;

final class SubscriptionInventoryListener implements InventoryQueryListener {

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

        Utils.logDebug("INVENTORY", "Query inventory finished.");

        // A failed query returns early, leaving both flags and the saved states as they were.
        if (result.isFailure()) {
            Utils.logDebug("INVENTORY", "ERROR " + result.getMessage());
            return;
        }

        Utils.logDebug("INVENTORY", "Query inventory was successful.");

        Purchase subsFreePurchase = inventory.getPurchase(Subscription.subsSku);
        Purchase subsForeverPurchase = inventory.getPurchase(Subscription.foreverSku);
        // A purchase counts only when present and verified; an owned forever SKU that fails
        // verifyPurchase leaves foreverUnlocked false.
        Subscription.foreverUnlocked = (subsForeverPurchase != null && Subscription.verifyPurchase(subsForeverPurchase));
        Subscription.subsUnlocked = (subsFreePurchase != null && Subscription.verifyPurchase(subsFreePurchase));

        Utils.logDebug("DEBUG", Subscription.foreverUnlocked + " forever labsetup");
        Utils.logDebug("DEBUG", Subscription.subsUnlocked + " SUBS labsetup");

        Utils.logDebug("INVENTORY", "User " + (Subscription.subsUnlocked ? "HAS" : "DOES NOT HAVE")
                + " subscription.");
        Utils.logDebug("INVENTORY", "User " + (Subscription.foreverUnlocked ? "HAS" : "DOES NOT HAVE")
                + " subscription forever.");

        if (Subscription.foreverUnlocked) {
            Utils.logInfo("susc", "app_context " + Subscription.appContext);
            // The forever state is saved under unlockForever and the subscription under unlock,
            // each stamped with the current time in milliseconds.
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlockForever", "unlocked");
        } else {
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlockForever", "locked");
        }
        if (Subscription.subsUnlocked) {
            Utils.logInfo("susc", "app_context " + Subscription.appContext);
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlock", "unlocked");
        } else {
            Subscription.saveUnlockState(Subscription.appContext, System.currentTimeMillis(), "unlock", "locked");
        }

        Utils.logDebug("INVENTORY", "Initial inventory query finished; enabling main UI.");
    }
}
