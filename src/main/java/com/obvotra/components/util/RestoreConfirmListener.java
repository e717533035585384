/*
 * Handles the confirm button of the restore dialog. It turns on the refresh spinner, runs
 * Favorites.restoreFavorites synchronously on the UI thread, and shows a long toast with the
 * returned id count and a backup file path.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.obvotra.components.StringResources;

final class RestoreConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SwipeRefreshLayout layout;
    final Activity activity;
    final String appname;
    final Runnable callback;

    RestoreConfirmListener(SwipeRefreshLayout layout, Activity activity, String appname, Runnable callback) {
        this.layout = layout;
        this.activity = activity;
        this.appname = appname;
        this.callback = callback;
    }

    public void onClick(DialogInterface dialog, int id) {
        // Restore favorites in the device
        layout.setRefreshing(true);
        // restoreFavorites returns 0 when storage is unmounted or the backup held no valid ids.
        // The count is taken before array ids are merged back into the list.
        int len = Favorites.restoreFavorites(activity, appname, callback);
        Toast.makeText(activity, len + " " + activity.getString(StringResources.favorites_restored)+" " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/favs_"+ Favorites.getAppName(activity) + ".data" , Toast.LENGTH_LONG).show();
    }
}
