/*
 * Turns push notifications on or off from the settings screen. Enabling needs a connection: when
 * online it starts registration through AdmRegistrar or GcmRegistrar, stores
 * "notifications_enabled" and unlocks the dependent "when done" controls; when offline it runs the
 * fragment's refresh runnable and unchecks the box. Disabling unregisters through GcmRegistrar,
 * clears both notification preferences, records when this happened, greys out every notification
 * control and asks the fragment to re-enable them later.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.InternetUtils;
import com.obvotra.components.notifications.GcmRegistrar;
import com.obvotra.components.notificationsAmazon.AdmRegistrar;
import com.obvotra.components.util.Utils;

class NotificationsToggleListener implements OnCheckedChangeListener {
    final SettingsFragment owner;
    final Activity activity;
    final SharedPreferences preferences;

    NotificationsToggleListener(SettingsFragment owner, Activity activity, SharedPreferences preferences) {
        this.owner = owner;
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (InternetUtils.isOnline(owner.getActivity())) {
                // When the manufacturer check passes, registration goes through AdmRegistrar;
                // otherwise it goes through GcmRegistrar, so exactly one registrar is started.
                if (Utils.isDeviceManufacturerMatch()) {
                    Utils.logInfo("SETTINGS", "registering in settings");
                    AdmRegistrar.register(activity);
                } else
                    GcmRegistrar.startRegistration(activity);
                Editor editor = preferences.edit();
                editor.putBoolean("notifications_enabled", true);
                owner.notificationsWhenDoneToggle.setEnabled(true);
                owner.notificationsWhenDoneLayout.setEnabled(true);
                Utils.logDebug("SettingsFragment", "Notifications enabled");
                editor.commit();
            } else {
                // Nothing is persisted on this path; unchecking the box changes its state from
                // checked to unchecked, which fires this listener again with isChecked false and
                // so runs the disable branch below.
                owner.getActivity().runOnUiThread(owner.refreshRunnable);
                buttonView.setChecked(false);
            }
        } else {
            GcmRegistrar.unregister(activity);
            Editor editor = preferences.edit();
            editor.putBoolean("notifications_enabled", false);
            editor.putBoolean("notif_when_done", false);
            Utils.logDebug("SettingsFragment", "Notifications disabled");
            // The disable moment is stored as epoch milliseconds from System.currentTimeMillis.
            editor.putLong("notification_disabled_time", System.currentTimeMillis());
            editor.commit();
            // The toggle itself is disabled as well, so the user cannot flip it again until
            // enableNotificationsLater turns it back on.
            owner.notificationsToggle.setEnabled(false);
            owner.notificationsLayout.setEnabled(false);
            owner.notificationsWhenDoneToggle.setEnabled(false);
            owner.notificationsWhenDoneLayout.setEnabled(false);
            owner.notificationsWhenDoneToggle.setChecked(false);
            Toast.makeText(activity, StringResources.unregistering_notifications, Toast.LENGTH_LONG).show();
            owner.enableNotificationsLater();
        }

    }
}
