/*
 * On click, opens a credits-style dialog for the policy: a title, three message parts, a libraries
 * notice and a back label, all fetched as strings through the owner fragment.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.CreditsDialog;

class PolicyClickListener implements OnClickListener {
    final SettingsFragment owner;
    final Activity activity;

    PolicyClickListener(SettingsFragment owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // getString goes through the fragment, so the fragment must still be attached to an
        // activity when the click arrives, or the call throws IllegalStateException.
        new CreditsDialog().showCredits(activity, owner.getString(StringResources.policy),
                owner.getString(StringResources.policy_msg1), owner.getString(StringResources.policy_msg2),
                owner.getString(StringResources.policy_msg3), owner.getString(StringResources.apps_use_libs),
                owner.getString(StringResources.back));

    }
}
