package com.obvotra.components.auth;

import android.content.Context;
import android.preference.PreferenceManager;

import com.obvotra.components.network.NameValuePair;

import java.util.List;

/**
 * Keeps the community access token that the login gives
 */
public class AuthHelper {

	static final String TOKEN = "community_token";

	public static String getToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(TOKEN, null);
	}

	/**
	 * A null token signs the user out
	 */
	public static void setToken(Context context, String token) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(TOKEN, token).apply();
	}

	public static void appendToken(Context context, List<NameValuePair> parameters) {
		parameters.add(new NameValuePair("token", getToken(context)));
	}
}
