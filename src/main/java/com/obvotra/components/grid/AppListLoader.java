/*
 * Loads the other-apps list in the background. doInBackground reads JSON for the given URL through
 * DataStore's cache and turns each entry of its "data" array into an UploadTask. onPostExecute
 * then hands the list to the adapter on the UI thread and redraws it. Entries whose name matches
 * the running app are left out.
 */
package com.obvotra.components.grid;

import android.app.Activity;
import android.os.AsyncTask;

import com.obvotra.components.network.DataStore;
import com.obvotra.components.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppListLoader extends AsyncTask<String, Integer, List>{

    final OtherAppsAdapter adapter;
    AppListLoader(OtherAppsAdapter outerI){
        adapter = outerI;
    }

    protected List fetchApps(String... url) {
        List<UploadTask> toReturn = new LinkedList<UploadTask>();

        // 24 × 60 × 60 × 1000 = 86400000 ms is the cache lifetime.
        Long time = 86400000L; //24h
        Activity act = (Activity)adapter.activityRef.get();
        DataStore store = new DataStore(act);
        // Only the first URL argument is read; a null or empty response yields an empty list.
        String response = store.getCached(url[0], time);
        if (response != null && !response.equals("")) {
            try {
                Utils.logInfo("OtherApps", ("beggining parsing"));
                JSONObject json = Utils.parseJsonOrThrow(response);
                JSONArray jArray = json.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    // Each entry has its own catch, so one entry missing a required key is skipped
                    // and the others are kept; description is optional through optString.
                    try {
                        String app = jArray.getJSONObject(i).getString("app");
                        String image = jArray.getJSONObject(i).getString("image_url");
                        String follow = jArray.getJSONObject(i).getString("follow_url");
                        String stats = jArray.getJSONObject(i).getString("stats_url");
                        String des = jArray.getJSONObject(i).optString("description");

                        // An entry is dropped when the suffix starts with its lowercased name:
                        // with suffix "editor", an app named "Editor" is hidden, and so is "Edit".
                        if (!adapter.packageSuffix.startsWith(app.toLowerCase(Locale.US))) {
                            toReturn.add(new UploadTask(app, image, follow, stats, des));
                        }
                    } catch (JSONException e) {
                        Utils.logError("json", "JSON ERROR");
                        Utils.logException(e);
                    }
                }
            } catch (JSONException e) {
                Utils.logError("OtherApps", ("JSONException"));
                Utils.logException(e);
            }
        }

        return toReturn;
    }

    @Override
    protected List doInBackground(String... url) {
        return fetchApps(url);
    }

    protected void showApps(List result) {
    	// The adapter's list is replaced as a whole.
    	adapter.items = result;
    	adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(List result) {
        showApps(result);
    }

    protected void onProgressItems(Integer... values) {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgressItems(values);
    }
};
