/*
 * Builds and shows a CustomDialog that asks the user to unlock the full version. The content is a
 * vertical layout of up to two message views, and a missing icon or title is filled with a
 * default. The first button runs a task chosen by the target: a MarketLaunchTask for a market URL
 * or a ClassLaunchTask for an activity class. The second button only dismisses.
 */
package com.obvotra.components.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvotra.components.DrawableRes;
import com.obvotra.components.StringResources;
import com.obvotra.components.util.Utils;

/**
 * Show the dialog telling the user to unlock the full version
 *
 */
public class UnlockDialog {


    /**
     * Show the unlock full version dialog
     * @param activity The activity where the dialog should be shown
     * @param targetClass The class for the activity of the in-app-biling purchase
     * @param title The title of the dialog
     * @param message The message of the dialog
     */
    public static void showUnlockDialog(Activity activity, Class targetClass, String title,
                                     String message){
        // Passes no icon, market URL or second message, so the default icon and the class launch
        // path are used and the second view is hidden.
        buildUnlockDialog(activity, targetClass, null, title, null, message, null);
    }


    /**
     * Builds and shows the dialog
     * @param activity The activity where the dialog should be shown
     * @param targetClass Activity for inapp purchase
     * @param icon The drawable id, as a string, used for the icon
     * @param title The title of the dialog
     * @param marketUrl Market url address
     * @param message The message of the dialog
     * @param message2 A second message for the dialog, could be used to suggest additional things
     */
    private static void buildUnlockDialog(Activity activity, Class targetClass,
                                          String icon, String title, String marketUrl,
                                          String message, String message2){
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageView;
        TextView messageView2;

        messageView = new TextView(activity);
        messageView.setTextSize(16);
        // Padding is given in dp and converted to pixels for the current density.
        messageView.setPadding(Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5),
                Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5));
        messageView2 = new TextView(activity);
        messageView2.setTextSize(16);
        messageView2.setPadding(Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5),
                Utils.dpToPx(activity, 4),
                Utils.dpToPx(activity, 5));

        // A null message is hidden with GONE so it takes no space; an empty string still shows a
        // padded, blank view.
        if (message!=null){
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (message2!=null){
            messageView2.setText(message2);
        } else {
            messageView2.setVisibility(View.GONE);
        }

        layout.addView(messageView);
        layout.addView(messageView2);

        // Without an icon, the drawable id is chosen by Utils.isDeviceManufacturerMatch and passed
        // to CustomDialog as a decimal string.
        if (icon==null || icon.equals("")){
            if (!Utils.isDeviceManufacturerMatch())
                icon = Integer.toString(DrawableRes.playandroid);
            else icon = Integer.toString(DrawableRes.amazonandroid);
        }

        // A null or empty title falls back to the short full-version string.
        if (title==null || title.equals("")){
            title = activity.getString(StringResources.get_full_version_short);
        }

        String ok = activity.getString(StringResources.ok);
        String cancel = activity.getString(StringResources.cancel);

        CustomDialog dialog = new CustomDialog(activity, title, layout, ok, cancel, "", 0,
                icon, DrawableRes.drawer_menu_unlock);

        // first stays null when neither target is given, or when both are; the second case is
        // logged as a conflict and launches nothing.
        Runnable first = null;

        if (marketUrl!=null && targetClass!=null){
            Utils.logError("Conflict", "Market and Class, both actived");
        } else {
            if (marketUrl!=null)
                first = new MarketLaunchTask(marketUrl, activity, dialog);
            if (targetClass!=null)
                first = new ClassLaunchTask(activity, targetClass, dialog);
        }

        // The second button dismisses and has no other effect.
        Runnable second = new DialogDismissTask(dialog);

        dialog.showFirstButton(first);
        dialog.showSecondButton(second);

        dialog.setCancelable(true);
        dialog.show();
    }

}
