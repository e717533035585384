/*
 * Background fetch for JsonFetcher. doInBackground gets the text for the URL from
 * DataStore.getCached, using the owner's context and JsonFetcher.CACHE_DURATION_MS, and parses it.
 * The result is the first object of the "data" array. onPostExecute then hands a non-null result
 * to owner.onLoaded on the UI thread.
 */
package com.obvotra.components.network;

import android.os.AsyncTask;

import com.obvotra.components.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

class JsonFetchTask extends AsyncTask<String, JSONObject, JSONObject> {

    final JsonFetcher owner;

    JsonFetchTask(JsonFetcher owner) {
        this.owner = owner;
    }

    protected JSONObject doInBackground(String... url) {

        Utils.logDebug("effidParser", "url "+url[0]);

        String jsonStr = new DataStore(owner.context).getCached(url[0], JsonFetcher.CACHE_DURATION_MS);

        Utils.logDebug("effidParser", "json " + jsonStr);
        if ( jsonStr == null || jsonStr.equals(""))
            return null;

        try {
            JSONObject json = new JSONObject(jsonStr);
            // For example, {"data":[{"id":1},{"id":2}]} yields {"id":1}. A missing or empty array
            // throws JSONException, and the task yields null.
            return json.getJSONArray("data").getJSONObject(0);
        } catch (JSONException e) {
            Utils.logException(e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(JSONObject v) {
        deliverResult(v);
    }

    protected void deliverResult(JSONObject result) {
        super.onPostExecute(result);
        // A null result skips onLoaded, so the owner gets onLoadStart with no matching onLoaded.
        if (result != null)
            owner.onLoaded(result);

    }
};
