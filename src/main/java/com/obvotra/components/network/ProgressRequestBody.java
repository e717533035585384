/*
 * Wraps a RequestBody so that writing it reports progress. writeTo routes the bytes through a
 * CountingSink, which passes the running byte count and contentLength to listener after each
 * write.
 */
package com.obvotra.components.network;

import okio.BufferedSink;
import okio.Okio;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {
    protected RequestBody body;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.body = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public long contentLength() {
        // If the wrapped body's length throws, 0 is returned, and CountingSink then reports 0 as
        // the maximum.
        long result = 0;
        try {
            result = this.body.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new CountingSink for each write restarts the count at zero if the body is written
        // again.
        countingSink = new CountingSink(this, sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        body.writeTo(bufferedSink);
        // The flush pushes bytes still held in the buffer through CountingSink before writeTo
        // returns, so the last chunk is sent and counted.
        bufferedSink.flush();
    }

}
