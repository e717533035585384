/*
 * Handles a click on one row of the other-apps list. It sends a background request to the row's
 * stats URL, then opens the row's follow URL with an ACTION_VIEW intent from the adapter's
 * activity.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obvotra.components.util.Utils;

class AppClickListener implements View.OnClickListener{

    final OtherAppsAdapter adapter;
    final int position;

    AppClickListener(OtherAppsAdapter outerI, int positionO){
         adapter = outerI;
         position = positionO;
     }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stats request runs on its own thread, so the click does not wait on the network, and
        // its result is discarded.
        Runnable r = new UrlOpenTask(adapter.items.get(position).statsUrl);
        new Thread(r).start();
        try {
            intent.setData(Uri.parse(adapter.items.get(position).followUrl));
            ((Activity) adapter.activityRef.get()).startActivity(intent);
        } catch (Exception e) {
            Utils.logError("market", "Error launching market app otherapps");
        }
    }
};
