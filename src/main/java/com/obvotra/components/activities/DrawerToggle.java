/*
 * Ties the drawer's open and close events to the action bar. It takes two activity references: the
 * drawer activity receives the callbacks, while the plain Activity goes to the platform toggle.
 * Each event updates the activity's drawer-open state, invalidates the options menu so
 * onPrepareOptionsMenu runs again, and refreshes the drawer adapter.
 */
package com.obvotra.components.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.Utils;

class DrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerActivity activity;

    DrawerToggle(NavigationDrawerActivity activity, Activity activity2,
                 DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
                 int closeDrawerContentDescRes) {
        super(activity2, drawerLayout, toolbar, openDrawerContentDescRes,
                closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        Utils.logDebug("MainActivity", "DRAWER CLOSE");
        // Closing restores the stored title, while opening shows the logo instead, so the title is
        // only visible while the drawer is shut.
        activity.setTitle(activity.title);
        activity.setDrawerOpen(false);
        activity.supportInvalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()

        activity.drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        Utils.setActionBarLogo(activity, DrawableRes.logo, false);

        Analytics.sendEvent("drawer", "open", "click");
        activity.setDrawerOpen(true);
        activity.supportInvalidateOptionsMenu(); // creates call to
        // onPrepareOptionsMenu()

        activity.drawerAdapter.notifyDataSetChanged();
    }
}
