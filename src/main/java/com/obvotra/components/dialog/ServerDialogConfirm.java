/*
 * The follow-up runnable runs only after a choice, while the dialog is dismissed in both cases.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.obvotra.components.StringResources;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;
import com.obvotra.components.util.Utils;

/**
 * Applies the server checked in the server dialog, or asks the user to select one first
 */

final class ServerDialogConfirm implements Runnable {

    final RadioGroup group;
    final Activity activity;
    final Runnable runnable;
    final CustomDialog dialog;

    ServerDialogConfirm(RadioGroup radioGroup, Activity ownerActivity, Runnable onConfirm, CustomDialog customDialog) {
        group = radioGroup;
        activity = ownerActivity;
        runnable = onConfirm;
        dialog = customDialog;
    }

    public void run() {
        int id = group.getCheckedRadioButtonId();
        // -1 is what RadioGroup returns when no button is checked.
        if (id == -1) {
            Toast.makeText(activity, StringResources.select_server_first, Toast.LENGTH_LONG).show();
        } else {
            int childCount = group.getChildCount();
            // Every child is cast to RadioButton and its index selects the server, so the buttons
            // must be in AppConfig.servers order; the third button selects servers[2].
            for (int i = 0; i < childCount; i++) {
                RadioButton radioButton = (RadioButton) group.getChildAt(i);
                Utils.logDebug("ServerDialog",i + " checked " +radioButton.isChecked() + " getid " + radioButton.getId() + " id " + id);
                if ((radioButton.isChecked()) && (radioButton.getId() == id)) {
                    Utils.logDebug("ServerDialog", AppConfig.servers[i]);
                    // The last argument is true for every server except the first.
                    ServerResolver.setServer(AppConfig.servers[i],"RENDER", i > 0);
                }
            }
            runnable.run();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
