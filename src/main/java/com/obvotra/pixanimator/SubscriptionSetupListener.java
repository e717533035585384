/*
 * Callback for when billing setup finishes. On failure it logs the problem and shows a long toast
 * with the result message and code 1005. On success it starts an asynchronous inventory query
 * through the static Subscription.billingHelper, with results going to
 * Subscription.inventoryListener.
 */
package com.obvotra.pixanimator;

import android.content.Context;
import android.widget.Toast;

import com.obvotra.components.billing.BillingResult;
import com.obvotra.components.billing.OnSetupFinishedListener;
import com.obvotra.components.util.Utils;

final class SubscriptionSetupListener implements OnSetupFinishedListener {

    final Context context;

    SubscriptionSetupListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result == null || !result.isSuccess()) {
            Utils.logError("INAPP","Problem setting up In-app Billing: " + result);
            // A null result is concatenated into the toast, so it appears as the text "null".
            Toast.makeText(context, "Error Checking subscription. " + (result == null ? null : result.getMessage()) + ". Code:1005", Toast.LENGTH_LONG).show();
        } else {
            Utils.logInfo("INAPP","IAB set up!!");
            // If queryInventoryAsync throws IllegalStateException, the exception is logged and no
            // query is retried here. The query is also skipped when billingHelper is null.
            try {
                if (Subscription.billingHelper != null)
                    Subscription.billingHelper.queryInventoryAsync(Subscription.inventoryListener);
            } catch (IllegalStateException e) {
                Utils.logError("subs","problem another async op in progress");
                Utils.logException(e);
            }
        }
    }
}
