package com.obvotra.components.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one favorite's JSON and commits it together with the id list. It runs off the UI thread.
 */
final class AddFavoriteTask implements Runnable {
    final Activity activity;
    final String baseUrl;
    final String favId;
    final LinkedList favIds;
    final JSONObject favsDict;
    final Runnable callback;

    AddFavoriteTask(String favId, Activity activity, String baseUrl, JSONObject favsDict, LinkedList favIds, Runnable callback) {
        this.favId = favId;
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.favsDict = favsDict;
        this.favIds = favIds;
        this.callback = callback;
    }

    public void run() {
        JSONObject value = Favorites.fetchFavJSON(favId, activity, baseUrl);
        // The stored lists are read again under the lock, so adds and removes committed since
        // addFavorite took its snapshots are kept.
        synchronized (Favorites.lock) {
        JSONObject favsDict = Favorites.getFavsDict(activity);
        LinkedList favIds = Favorites.getFavIdList(activity);
        try {

            //if the format is not correct, or the id is empty, don't add it and show failure
            if (value == null || favId == null || favId.equals("")) {
                // On failure it still falls through and commits the unchanged lists, which
                // also clears the caches.
                Favorites.showErrorToast(activity);
            } else if (!favIds.contains(favId)) {
                // accumulate adds to the existing "data" array. If "data" is missing, it creates a
                // single value instead.
                favsDict.accumulate("data", value);
                favIds.add(favId);

            }
        } catch (JSONException e) {
            Utils.logError(Favorites.class.getSimpleName(), "Error in adding value with id " + favId);
            Utils.logException(e);
        } catch (Exception e) {
            Utils.logError(Favorites.class.getSimpleName(), "Error in adding value with id " + favId);
            Utils.logException(e);
        }
        //Store a string version of the JSONObject
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("favoritesJSON", favsDict.toString());

        editor.putString("favoritesJSONP", Favorites.listToString(favIds));
        editor.putInt("favs_count", favIds.size());
        Utils.logStub(Favorites.class.getSimpleName(), Favorites.listToString(favIds));
        editor.commit();

        Favorites.cachedFavArray = null;
        Favorites.cachedFavList = null;
        }

        // The callback runs on the UI thread after the commit, whether the add succeeded or
        // failed.
        if (callback!= null) activity.runOnUiThread(callback);
    }
}
