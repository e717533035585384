/*
 * Handles the confirm button of the backup dialog. It turns on the refresh spinner, hands the work
 * to Favorites.saveFavorites, and then shows a long toast with the stored id count and a backup
 * file path.
 */
package com.obvotra.components.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.obvotra.components.StringResources;

final class BackupConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SwipeRefreshLayout layout;
    final Activity activity;
    final String appname;
    final Runnable callback;

    BackupConfirmListener(SwipeRefreshLayout layout, Activity activity, String appname, Runnable callback) {
        this.layout = layout;
        this.activity = activity;
        this.appname = appname;
        this.callback = callback;
    }

    /**
     * Runs on the UI thread when the positive button is tapped. The spinner is turned on here, and
     * this listener never turns it off.
     */
    public void onClick(DialogInterface dialog, int id) {
        // Save favorites to external storage
        layout.setRefreshing(true);
        Favorites.saveFavorites(activity, appname, callback);
        // The count comes from getFavIdList after saveFavorites has returned. saveFavorites first
        // merges the stored array ids into the id list through refreshFavoritesFromJson, so the
        // count reflects the merged list. The toast is shown whether or not the write failed.
        Toast.makeText(activity, Favorites.getFavIdList(activity).size() + " " + activity.getString(StringResources.favorites_stored)+ " " + Environment.getExternalStorageDirectory().getAbsolutePath() + "/favs_"+ Favorites.getAppName(activity) + ".data" , Toast.LENGTH_LONG).show();
    }
}
