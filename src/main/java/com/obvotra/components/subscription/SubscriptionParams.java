package com.obvotra.components.subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvotra.components.network.NameValuePair;

import java.util.List;

/**
 * Tells the render server which unlocks the user holds, as kept in the preferences.
 */
public class SubscriptionParams {

    public static void addParams(Context context, List<NameValuePair> params) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        for (String key : new String[] {"unlock", "unlockForever"})
            params.add(new NameValuePair("subscription[" + key + "]", prefs.getString(key, "locked")));
    }
}
