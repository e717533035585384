/*
 * Handles the confirm button of the clear dialog. It wipes both stored favorite records through
 * Favorites.clearFavorites, which also starts the background refresh with the given callback, and
 * then shows a short confirmation toast.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obvotra.components.StringResources;

final class ClearFavoritesListener implements android.content.DialogInterface.OnClickListener {
    final Activity activity;
    final String appname;
    final Runnable callback;

    ClearFavoritesListener(Activity activity, String appname, Runnable callback) {
        this.activity = activity;
        this.appname = appname;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int id) {
        Favorites.clearFavorites(activity, appname, callback);
        Toast.makeText(activity, StringResources.favorites_cleared, Toast.LENGTH_SHORT).show();
    }
}
