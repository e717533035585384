package com.obvotra.components.featured;

import android.app.Activity;

import com.obvotra.components.activities.NavigationDrawerActivity;
import com.obvotra.components.dialog.TextHolder;
import com.obvotra.components.util.AppIconUtils;

/**
 * Menu entry that shows the creation's effect in this app when the creation belongs to it,
 * otherwise hands off to the app's icon or a search for it.
 */
class AppPageAction extends TextHolder {

    final CreationsAdapter fragment;
    private CreationItem creation;

    public AppPageAction(CreationsAdapter creationsAdapter, String text, CreationItem creation) {
        super(text);
        this.fragment = creationsAdapter;
        this.creation = creation;
    }

    @Override
    public void reset() {

        // The package name is matched in three forms: "com.<app>", "com.<app>full" and
        // "com.obvotra.<app>". Only a match casts the context to NavigationDrawerActivity,
        // so other hosts never reach that cast.
        if (((Activity) fragment.context).getPackageName().equals("com." + creation.appName)
                || ((Activity) fragment.context).getPackageName().equals("com." + creation.appName + "full")
                || ((Activity) fragment.context).getPackageName().equals("com.obvotra." + creation.appName)) {
            ((NavigationDrawerActivity) fragment.context).showEffectById(creation.effectId);
        } else {

            // An empty string is passed as the third argument and null as the last.
            AppIconUtils.launchAppIconOrSearch(
                    AppIconUtils.iconForAppName(creation.appName),
                    (Activity) fragment.context,
                    "", creation.effectId, null);

        }
    }
}
