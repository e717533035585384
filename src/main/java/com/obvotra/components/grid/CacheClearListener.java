/*
 * Clears all of the app's stored data when its view is clicked. The localized "cache cleared"
 * string is passed along as the message.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppUtils;

class CacheClearListener implements View.OnClickListener {
    final Activity activity;
    final SettingsFragment fragment;

    CacheClearListener(SettingsFragment settingsFragment, Activity activity) {
        this.fragment = settingsFragment;
        this.activity = activity;
    }

    public void onClick(View v) {
        // The Activity held here supplies both the context and the message string for the clear.
        AppUtils.clearAllData(activity, activity.getString(StringResources.cache_cleared));
    }
}
