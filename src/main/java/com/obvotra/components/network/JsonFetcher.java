/*
 * Base for callers that load one JSON object by URL. load calls onLoadStart on the calling thread,
 * then JsonFetchTask fetches in the background and calls onLoaded only on success.
 */
package com.obvotra.components.network;

import android.content.Context;

import org.json.JSONObject;

public abstract class JsonFetcher {

    Context context;

    public JsonFetcher(Context context){
        this.context = context;
    }

    public void load (String url) {

        onLoadStart();
        new JsonFetchTask(this).execute(url);

    }

    public abstract void onLoadStart();

    public abstract void onLoaded(JSONObject json);

    /**
     * The 24l literal makes the product a long, 86,400,000, which can then box to Long.
     */
    protected static final Long CACHE_DURATION_MS = 1000 * 60 * 60 * 24l;// 1 day
}
