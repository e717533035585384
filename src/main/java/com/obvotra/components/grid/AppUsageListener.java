/*
 * Reacts to the usage-reporting checkbox by starting or opting out of analytics for the whole
 * application, then stores the choice under "sendappusageoption" so the saved setting and the
 * analytics state change together.
 */
package com.obvotra.components.grid;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.obvotra.components.util.Analytics;

class AppUsageListener implements OnCheckedChangeListener {
    final SettingsFragment owner;
    final SharedPreferences preferences;

    AppUsageListener(SettingsFragment owner, SharedPreferences preferences) {
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Editor editor = preferences.edit();
        // Both analytics calls reach the application through the owner's activity, so the fragment
        // must be attached when the box is toggled.
        if (isChecked)
            Analytics.ensureAnalyticsInit(owner.getActivity().getApplication());
        else
            Analytics.optOutAnalytics(owner.getActivity().getApplication());
        editor.putBoolean("sendappusageoption", isChecked);
        editor.commit();

    }
}
