package com.obvotra.components.grid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvotra.components.LayoutRes;
import com.obvotra.components.ResourceIds;
import com.obvotra.components.image.GlideHelper;
import com.obvotra.components.network.ServerResolver;
import com.obvotra.components.util.AppConfig;

import java.io.File;

/**
 * The settings screen of the drawer; its controls are handled by the listeners of this package.
 * Arguments: full, app_subscription, HD, OfflineMode, selectImageFormat.
 */
public class SettingsFragment extends BaseFragment {

    static final String[] thumbSizes = {"60", "80", "100", "160", "280", "360"};
    static final String[] imageFormats = {"jpg", "png"};
    static final String[] thumbNames = {"car", "city", "fruits", "girl", "parrot", "rose"};

    View notificationsLayout, notificationsWhenDoneLayout;
    CompoundButton notificationsToggle, notificationsWhenDoneToggle;
    Dialog dialog;
    String[] defaultImages = new String[thumbNames.length];
    Runnable refreshRunnable = new LoadStateRunnable(this);
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.settings, container, false);
        Activity activity = getActivity();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        for (int i = 0; i < thumbNames.length; i++)
            defaultImages[i] = new File(activity.getFilesDir(), "thumb_" + thumbNames[i] + ".jpg").getPath();
        rootView.findViewById(ResourceIds.setting_changethumbnail).setOnClickListener(new ThumbChooserClickListener(this, activity));
        setDefaultThumbnail(prefs.getInt("thumbImage", 0));

        int thumbSize = thumbIndex(prefs.getInt("thumbSize", 100));
        setupSpinner(ResourceIds.spinner_thumbSize, thumbSizes, thumbSize, new ThumbSizeListener(this, thumbSizes, prefs));

        notificationsLayout = rootView.findViewById(ResourceIds.setting_notifications);
        notificationsToggle = (CompoundButton) rootView.findViewById(ResourceIds.toggle_notifications);
        notificationsWhenDoneLayout = rootView.findViewById(ResourceIds.setting_notifications_when_done);
        notificationsWhenDoneToggle = (CompoundButton) rootView.findViewById(ResourceIds.toggle_notifications_when_done);
        boolean notificationsEnabled = isNotificationsEnabled(activity);
        notificationsToggle.setChecked(notificationsEnabled);
        notificationsWhenDoneToggle.setChecked(prefs.getBoolean("notif_when_done", true) && notificationsEnabled);
        notificationsWhenDoneToggle.setEnabled(notificationsEnabled);
        notificationsWhenDoneLayout.setEnabled(notificationsEnabled);
        notificationsToggle.setOnCheckedChangeListener(new NotificationsToggleListener(this, activity, prefs));
        notificationsWhenDoneToggle.setOnCheckedChangeListener(new NotifWhenDoneListener(this, prefs));

        rootView.findViewById(ResourceIds.setting_sendfeedback).setOnClickListener(new FeedbackClickListener(this, activity));
        rootView.findViewById(ResourceIds.setting_rate).setOnClickListener(new MarketClickListener(this, activity));
        rootView.findViewById(ResourceIds.setting_likeus).setOnClickListener(new ShareClickListener(this));
        rootView.findViewById(ResourceIds.setting_policy).setOnClickListener(new PolicyClickListener(this, activity));
        rootView.findViewById(ResourceIds.setting_clearcache).setOnClickListener(new CacheClearListener(this, activity));
        View fullVersion = rootView.findViewById(ResourceIds.setting_fullversion);
        fullVersion.setOnClickListener(new MarketLaunchListener(this, activity));
        fullVersion.setVisibility(args.getBoolean("full") || args.getBoolean("app_subscription") ? View.GONE : View.VISIBLE);

        rootView.findViewById(ResourceIds.setting_offline_mode).setVisibility(args.getBoolean("OfflineMode") ? View.VISIBLE : View.GONE);
        setupCheck(ResourceIds.setting_checkbox_offline_mode, isOfflineMode(activity), new OfflineModeListener(this, prefs));
        setupCheck(ResourceIds.setting_checkbox_send_app_usage, prefs.getBoolean("sendappusageoption", true), new AppUsageListener(this, prefs));

        // HD is locked unless the host says it is enabled.
        boolean hd = args.getBoolean("HD");
        setupCheck(ResourceIds.setting_checkbox_hd, hd && prefs.getBoolean("alwaysHD", false), new AlwaysHdListener(this, prefs)).setEnabled(hd);
        rootView.findViewById(ResourceIds.setting_lock_hd).setVisibility(hd ? View.GONE : View.VISIBLE);

        rootView.findViewById(ResourceIds.setting_imageformat).setVisibility(args.getBoolean("selectImageFormat") ? View.VISIBLE : View.GONE);
        String format = prefs.getString("imageFormat", imageFormats[0]);
        setupSpinner(ResourceIds.spinner_imageformat, imageFormats, format.equals(imageFormats[1]) ? 1 : 0, new ImageFormatListener(this, imageFormats, prefs));

        // The server chooser and the debug flags are shown only in debug mode.
        int debugVisibility = AppConfig.debugMode ? View.VISIBLE : View.GONE;
        int[] debugRows = {ResourceIds.setting_server_render, ResourceIds.setting_debug_server, ResourceIds.setting_debug_effid,
                ResourceIds.setting_debug_notif, ResourceIds.setting_debug_dialog, ResourceIds.setting_debug_leaks,
                ResourceIds.setting_debug_video, ResourceIds.setting_debug_mem};
        for (int row : debugRows)
            rootView.findViewById(row).setVisibility(debugVisibility);
        String server = prefs.getString("render_server_choice", AppConfig.servers[0]);
        int serverPos = java.util.Arrays.asList(AppConfig.servers).indexOf(server);
        setupSpinner(ResourceIds.setting_spinner_render, AppConfig.servers, Math.max(serverPos, 0),
                new PrefStringSelectionListener(this, AppConfig.servers, AppConfig.servers[0], "RENDER", prefs, "render_server_choice"));
        setupCheck(ResourceIds.setting_checkbox_debug_server, AppConfig.debugServer, new DebugServerCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_effid, AppConfig.debugEffid, new DebugEffidCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_notif, AppConfig.debugNotif, new DebugNotifCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_dialog, AppConfig.debugDialog, new DebugDialogCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_leaks, AppConfig.debugLeaks, new DebugLeaksCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_video, AppConfig.debugVideo, new DebugVideoCheckListener(this));
        setupCheck(ResourceIds.setting_checkbox_debug_mem, AppConfig.debugMem, new DebugMemCheckListener(this));
        return rootView;
    }

    static int thumbIndex(int size) {
        int index = java.util.Arrays.asList(thumbSizes).indexOf(String.valueOf(size));
        return index < 0 ? 2 : index;
    }

    private CompoundButton setupCheck(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton check = (CompoundButton) rootView.findViewById(id);
        check.setChecked(checked);
        check.setOnCheckedChangeListener(listener);
        return check;
    }

    private void setupSpinner(int id, String[] values, int selection, android.widget.AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = (Spinner) rootView.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection, false);
        spinner.setOnItemSelectedListener(listener);
    }

    void setDefaultThumbnail(int position) {
        if (position >= 0 && position < defaultImages.length)
            GlideHelper.loadImagePath(getActivity(), defaultImages[position], (ImageView) rootView.findViewById(ResourceIds.frame_default));
    }

    /**
     * The main toggle stays greyed out for a while after unregistering, then EnableButtonsRunnable
     * turns it back on.
     */
    void enableNotificationsLater() {
        new Handler().postDelayed(new EnableButtonsRunnable(this), 5000);
    }

    void saveBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit().putBoolean(key, value).commit();
    }

    static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("notifications_enabled", true);
    }

    public static boolean isOfflineMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("offline_mode", false);
    }

    /**
     * Restores the debug flags and the chosen render server saved by this screen.
     */
    public static void applyDebugSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        AppConfig.debugServer = prefs.getBoolean("debug_server_pref", false);
        AppConfig.debugEffid = prefs.getBoolean("debug_effid_pref", false);
        AppConfig.debugNotif = prefs.getBoolean("debug_notif_pref", false);
        AppConfig.debugDialog = prefs.getBoolean("debug_dialog_pref", false);
        AppConfig.debugLeaks = prefs.getBoolean("debug_leaks_pref", false);
        AppConfig.debugVideo = prefs.getBoolean("debug_video_pref", false);
        AppConfig.debugMem = prefs.getBoolean("debug_mem_pref", false);
        ServerResolver.restoreServer(context, "render_server_choice", "RENDER", AppConfig.servers[0]);
    }
}
