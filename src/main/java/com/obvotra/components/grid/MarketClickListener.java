/*
 * Click handler that opens the app's store listing. On each click it builds a view intent whose
 * URI is AppConfig.marketUrl followed by the package name string, and starts it through the held
 * fragment. Any failure, such as no app able to handle the URI, is only logged.
 */
package com.obvotra.components.grid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

class MarketClickListener implements View.OnClickListener {
    final SettingsFragment fragment;
    final Context context;

    MarketClickListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppConfig.marketUrl + context.getString(StringResources.package_name)));
            fragment.startActivity(intent);
        } catch (Exception e) {
            Utils.logError("market", "Error launching market app");
        }
    }
}
