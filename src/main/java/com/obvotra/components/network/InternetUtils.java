/*
 * Checks connectivity and shows two dialogs built the same way: a CustomDialog holding a vertical
 * layout with one 240-pixel-wide message and a single button. The no-internet dialog's button runs
 * RetryDismissRunnable, which closes the dialog only once isOnline reports a connection. The
 * server-error dialog is shown only while isOnline is true, and its button simply dismisses it.
 * Both methods catch any exception from show and only log it.
 */
package com.obvotra.components.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.StringResources;
import com.obvotra.components.dialog.CustomDialog;
import com.obvotra.components.util.Utils;

public class InternetUtils
{
    /**
     * Returns the dialog even when showing failed, so the caller keeps a handle to it.
     */
    public static CustomDialog showNoInternetDialog(final Activity ac)
    {

        String title = ac.getString(StringResources.no_internet_title);
        LinearLayout ll = new LinearLayout(ac);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(ac);
        message.setText(ac.getString(StringResources.no_internet));
        message.setWidth(240);
        message.setPadding(4, 0, 4, 10);
        ll.addView(message);
        String buttonText = ac.getString(StringResources.retry);

        CustomDialog dialog = new CustomDialog(ac, title, ll, buttonText, "", "", 1, null, 0);

        if ( dialog != null )
        {
            try
            {
                if ( dialog.isShowing() )
                    dialog.dismiss();
            }
            catch ( Exception e)
            {
                Utils.logError("internetUtils", "error in dialog dismiss");
            }
        }

        // The retry button dismisses the dialog only when a connection is found; otherwise the
        // dialog stays open for another try.
        dialog.showFirstButton(new RetryDismissRunnable(ac, dialog));

        try {
            Utils.logDebug("InternetUtils", "Show dialog No internet");
            dialog.show();
        }
        catch( Exception e ) {
            Utils.logDebug("InternetUtils", "Your internet is not connected and there is no activity to show dialog");
        }

        return dialog;
    }

    /**
     * True when the active network reports itself connected. A null context counts as online, so a
     * caller without a context is never told it is offline.
     */
    public static boolean isOnline(Context ac)
    {
        boolean toReturn=false;
        if ( ac != null )
        {
            ConnectivityManager cm = (ConnectivityManager) ac.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
            {
                toReturn = true;
                Utils.logDebug("InternetUtils", "Internet on!");
            }
            else
            {
                toReturn = false;
                Utils.logDebug("InternetUtils", "Internet off! PANIC");
            }
        }
        else
        {
            toReturn = true;
            Utils.logDebug("InternetUtils", "Internet on maybe! context null");
        }

        return toReturn;
    }

    /**
     * When offline, nothing is shown, so a server error is only reported while a connection
     * exists.
     */
    public static void showServerErrorDialog(final Activity ac)
    {
        if (isOnline(ac))
        {

            String title = ac.getString(StringResources.server_error);
            LinearLayout ll = new LinearLayout(ac);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView message = new TextView(ac);
            message.setText(ac.getString(StringResources.server_error_text));
            message.setWidth(240);
            message.setPadding(4, 0, 4, 10);
            ll.addView(message);
            String buttonText = ac.getString(StringResources.ok2);

            final CustomDialog dialog = new CustomDialog(ac, title, ll, buttonText, "", "", 1, null, 0);

            dialog.showFirstButton(new DismissDialogRunnable(dialog));

            try {
                dialog.show();
            }
            catch( Exception e ) {
                Utils.logDebug("InternetUtils", "Failing to connect to our servers and there is not activity to show dialog");
            }
        }

    }
}
