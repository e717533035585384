package com.obvotra.components.network;

import android.content.Context;

import com.obvotra.components.cache.FileCache;
import com.obvotra.components.util.Utils;

import java.io.File;

/**
 * Gets the text of an url, keeping a copy in the json cache that is reused while younger than the
 * given age in ms. Without a context nothing is cached.
 */
public class DataStore {

    private FileCache cache;

    public DataStore() {
    }

    public DataStore(Context context) {
        // HttpUtils.uploadFile resolves the render server without a context: no cache then.
        if (context != null)
            cache = FileCache.getInstance(context);
    }

    public String fetch(String url) {
        return HttpUtils.get(url);
    }

    public String download(String url) {
        return HttpUtils.get(url);
    }

    public String fetch(String url, Long maxAge) {
        if (cache == null)
            return HttpUtils.get(url);
        File file = cache.getCacheFile(url);
        if (file.exists() && maxAge != null && System.currentTimeMillis() - file.lastModified() < maxAge) {
            Utils.logDebug("DataStore", "From cache " + url);
            return HttpUtils.readFile(file);
        }
        String response = HttpUtils.get(url);
        if (response != null && !response.equals(""))
            cache.writeFile(file, response);
        return response;
    }

    public String download(String url, Long maxAge) {
        return fetch(url, maxAge);
    }

    public String getCached(String url, Long maxAge) {
        return fetch(url, maxAge);
    }

    public String fetchCached(String url, Long maxAge) {
        return fetch(url, maxAge);
    }

    public String getValue(String url, Long maxAge) {
        return fetch(url, maxAge);
    }

    public String getResponse(String url, Long maxAge) {
        return fetch(url, maxAge);
    }

    public void removeResponse(String url) {
        if (cache != null)
            cache.getCacheFile(url).delete();
    }
}
