/*
 * Adapts Volley's BaseHttpStack to OkHttp: each request's url, headers, body and method are copied
 * into an OkHttp request, which runs synchronously on a per-call copy of the shared client, and
 * the status, headers and body stream are returned as Volley's HttpResponse.
 */
package com.obvotra.components.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley stack that sends the queue's requests with OkHttp.
 */
public class NetworkStack extends BaseHttpStack {

    private final OkHttpClient client;

    public NetworkStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // The clone carries this request's timeouts, so the shared client's settings stay
        // unchanged for other requests.
        OkHttpClient call = client.clone();
        call.setConnectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        call.setReadTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet())
            builder.addHeader(header.getKey(), header.getValue());
        // Extra headers are added after the request's own, so a name present in both is sent twice
        // rather than replaced.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet())
            builder.addHeader(header.getKey(), header.getValue());
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST: builder.post(requestBody); break;
            case Request.Method.PUT: builder.put(requestBody); break;
            case Request.Method.DELETE: builder.delete(); break;
            case Request.Method.HEAD: builder.head(); break;
            // Any other method, GET included, goes out as the builder's default GET when there is
            // no body, and as POST when there is one.
            default: if (requestBody != null) builder.post(requestBody);
        }
        Response response = call.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<Header>();
        for (int i = 0; i < response.headers().size(); i++)
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        // contentLength is -1 when the length is unknown; the body stream is left open for Volley
        // to read.
        return new HttpResponse(response.code(), headers, (int) response.body().contentLength(), response.body().byteStream());
    }
}
