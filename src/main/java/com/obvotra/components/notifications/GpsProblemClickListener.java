/*
 * Handles the "don't show again" button by setting GPS_problem in the hinter preferences. After
 * that, checkPlayServices returns false at once and no longer shows the Play Services dialog.
 */
package com.obvotra.components.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class GpsProblemClickListener implements DialogInterface.OnClickListener {
    final Context context;

    GpsProblemClickListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences hinter = context.getApplicationContext().getSharedPreferences("hinter", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = hinter.edit();
        ed.putBoolean("GPS_problem", true);
        ed.commit();
    }
}
