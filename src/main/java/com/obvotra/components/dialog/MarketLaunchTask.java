/*
 * Runnable for the unlock dialog's first button: opens the stored URL with ACTION_VIEW, then
 * dismisses the dialog.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obvotra.components.util.Utils;

/**
 * Task for launching the market app when the user click on the ok button in the unlock activity
 */
final class MarketLaunchTask implements Runnable{

    final String url;
    final Activity activity;
    final CustomDialog dialog;

    MarketLaunchTask(String appUrl, Activity activity, CustomDialog dialog){
        this.url = appUrl;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Any exception, such as no app being able to open the URL, is logged and swallowed.
        // dismiss comes after startActivity, so a failed launch leaves the dialog open.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
            if (dialog!=null)
                dialog.dismiss();
        } catch (Exception e) {
            Utils.logError("market", "Error launching market app full");
        }
    }
}
