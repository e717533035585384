/*
 * Builds, but does not show, a CustomDialog that lists AppConfig.servers as radio buttons, with OK
 * and Cancel buttons. OK runs a ServerDialogConfirm given the group, the activity, on_ok and the
 * dialog; Cancel runs a DismissRunnable2. The caller must call show() on the returned dialog.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obvotra.components.ColorResourceIds;
import com.obvotra.components.StringResources;
import com.obvotra.components.util.AppConfig;

public class ServerChooser {
	public static CustomDialog createServerDialog(Activity activity, Runnable on_ok) {
        final String dialog_c = activity.getString(StringResources.choose_server);
        RadioButton servers_buttons[] = new RadioButton[AppConfig.servers.length];
        RadioGroup servers = new RadioGroup(activity);

        for (int i = 0; i < AppConfig.servers.length; i++) {
            servers_buttons[i] = new RadioButton(activity);
            servers_buttons[i].setText(AppConfig.servers[i]);
            servers_buttons[i].setTextColor(activity.getResources().getColor(ColorResourceIds.black));
            servers.addView(servers_buttons[i]);
        }

        // With custom servers disabled, the first entry is checked and also written to
        // AppConfig.currentServer, so this branch needs a non-empty servers array. Otherwise the
        // button whose text equals currentServer is checked, and none is checked if no entry
        // matches.
        if (!AppConfig.customServerEnabled) {
            ((RadioButton) servers.getChildAt(0)).setChecked(true);
            AppConfig.currentServer = AppConfig.servers[0];
        } else {
            for (int i = 0; i < AppConfig.servers.length; i++) {
                if (servers_buttons[i].getText().equals(AppConfig.currentServer))
                    ((RadioButton) servers.getChildAt(i)).setChecked(true);
            }
        }

        String ok_c = activity.getString(StringResources.ok);
        String cancel_c = activity.getString(StringResources.cancel);

        CustomDialog server_dialog = new CustomDialog(activity, dialog_c, servers,
                ok_c, cancel_c, "", LinearLayout.VERTICAL, null, 0);

        Runnable positive_action = new ServerDialogConfirm(servers, activity, on_ok, server_dialog);
        DismissRunnable2 negative_action = new DismissRunnable2(server_dialog);

        server_dialog.showFirstButton(positive_action);
        server_dialog.showSecondButton(negative_action);

        return server_dialog;
    }
}
