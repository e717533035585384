/*
 * Handles taps on drawer group rows. A plain group with no children opens its content at once and
 * consumes the tap. A group with children is only marked checked, and returning false leaves
 * expanding and collapsing to the list. Taps on a header row are counted instead: the tenth shows
 * the device's notification id in a toast, and the twentieth turns on debug mode and reports it to
 * analytics.
 */
package com.obvotra.components.activities;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obvotra.components.adapter.GroupItem;
import com.obvotra.components.notifications.GcmRegistrar;
import com.obvotra.components.util.Analytics;
import com.obvotra.components.util.AppConfig;

class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener{

    final NavigationDrawerActivity activity;

    DrawerGroupClickListener(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        if (((GroupItem) activity.dataList.get(groupPosition)).getHeader() == null) {

            if (((GroupItem) activity.dataList.get(groupPosition)).getChildren() == null) {
                activity.currentFragment.reset();

                activity.showSelection(groupPosition, 0);

                return true;
            } else {
                activity.drawerList.setItemChecked(groupPosition, true);
            }
        } else {
            // Nothing resets the count after start-up, so each threshold below matches only once
            // per activity instance.
            activity.clickCount += 1;

            if (activity.clickCount == 10) {
                Toast.makeText(
                        activity,
                        "ID " + GcmRegistrar.getAppInDeviceId(activity),
                        Toast.LENGTH_SHORT).show();
            }

            // Easter egg for debug mode
            if (activity.clickCount == 20) {
                AppConfig.debugMode = true;
                Analytics.sendEvent("drawer", "debug", "found");
            }
        }

        return false;
    }
}
