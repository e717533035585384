/*
 * Handles taps on drawer child rows: it resets the fragment shown now, then lets the activity's
 * selectChild pick the new content, and that method's return value tells the list whether the tap
 * was consumed.
 */
package com.obvotra.components.activities;

import android.view.View;
import android.widget.ExpandableListView;

class DrawerChildClickListener implements ExpandableListView.OnChildClickListener{

    final NavigationDrawerActivity activity;

    DrawerChildClickListener(NavigationDrawerActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        activity.currentFragment.reset();
        return activity.selectChild(groupPosition, childPosition);
    }
}
