/*
 * Sends a form POST, or a GET with the given headers, through a new OkHttp client that does not
 * follow redirects, so a 3xx reply comes back as the response itself, wrapped in OkHttpResponse;
 * an IOException is logged and gives null.
 */
package com.obvotra.components.network;

import com.obvotra.components.util.Utils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Form posts and gets that hand redirects back to the caller instead of following them.
 */
public class FileDownloader {

    public static ServerResponse post(String url, List<NameValuePair> params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        // A null value is posted as an empty field rather than skipped, so every pair appears in
        // the form.
        for (NameValuePair pair : params)
            form.add(pair.getName(), pair.getValue() != null ? pair.getValue() : "");
        return execute(new Request.Builder().url(url).post(form.build()));
    }

    public static ServerResponse get(String url, Map<String, String> headers) {
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet())
            request.addHeader(header.getKey(), header.getValue());
        return execute(request);
    }

    private static ServerResponse execute(Request.Builder request) {
        // A new client per call keeps the no-redirect setting from reaching any other client.
        OkHttpClient client = new OkHttpClient();
        client.setFollowRedirects(false);
        try {
            return new OkHttpResponse(client.newCall(request.build()).execute());
        } catch (IOException e) {
            Utils.logErrorWithThrowable("FileDownloader", "Error requesting " + request.build().urlString(), e);
            return null;
        }
    }
}
