/*
 * Opens a store page when clicked, using a VIEW intent built from AppConfig.marketUrl and the
 * package_name string.
 */
package com.obvotra.components.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

class MarketLaunchListener implements View.OnClickListener {
    final Context context;
    final SettingsFragment fragment;

    MarketLaunchListener(SettingsFragment settingsFragment, Context context) {
        this.fragment = settingsFragment;
        this.context = context;
    }

    public void onClick(View v) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The package name and "full" are appended directly, with no separator. For example,
            // package_name "a.b" gives a URL ending in "a.bfull".
            intent.setData(Uri.parse(AppConfig.marketUrl + context.getString(StringResources.package_name) + "full"));
            fragment.startActivity(intent);
        } catch (Exception e) {
            Utils.logError("market", "Error launching market app");
        }
    }
}
