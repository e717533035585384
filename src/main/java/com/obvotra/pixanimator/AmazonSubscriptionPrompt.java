/*
 * Shows the shared unlock dialog with the Subscription class and two strings from resources, the
 * subscribed-users-only message and the item-locked text.
 */
package com.obvotra.pixanimator;

import android.app.Activity;

import com.obvotra.components.dialog.UnlockDialog;

public class AmazonSubscriptionPrompt {
    public static void showSubscriptionRequired(Activity activity) {
        UnlockDialog.showUnlockDialog(
                activity,
                Subscription.class,
                activity.getString(R.string.subscribed_users_only_amazon),
                activity.getString(R.string.item_locked)
        );
    }
}
