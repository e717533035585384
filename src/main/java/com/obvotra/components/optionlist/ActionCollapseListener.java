/*
 * Restores the unfiltered list when the search action view collapses, holding the list screen
 * through a weak reference so the listener does not keep it alive.
 */
package com.obvotra.components.optionlist;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

/**listener que se activa cuando se colapsa la opcion de busqueda*/
@SuppressWarnings("deprecation")
public class ActionCollapseListener implements MenuItemCompat.OnActionExpandListener {

    WeakReference owner = null;

    public ActionCollapseListener( BaseOptionListActivity list  ) {
        owner = new WeakReference( list );
    }

    @ Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @ Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        BaseOptionListActivity list = (BaseOptionListActivity) owner.get();

        // Only a screen still in search mode is reset; otherwise collapsing changes nothing, and
        // returning true lets the collapse go ahead.
        if ( list.searching ) {
            list.searching = false;
            list.resetAdapter();
            list.startLoading();
        }
        return true;
    }
}
