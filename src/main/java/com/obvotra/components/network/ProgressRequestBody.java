package com.obvotra.components.network;

import b.h;
import b.q;

import com.a.b.ae;
import com.a.b.an;

import java.io.IOException;

public class ProgressRequestBody extends an {
    protected an body;
    protected ProgressListener listener;
    protected CountingSink countingSink;

    public ProgressRequestBody(an requestBody, ProgressListener listener) {
        this.body = requestBody;
        this.listener = listener;
    }

    @Override
    public ae a() {
        return this.body.a();
    }

    /**
     * Returns 0 when the wrapped body cannot report its length, so listeners can see a zero
     * maximum.
     */
    @Override
    public long b() {
        long result = 0;
        try {
            result = this.body.b();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void a(h sink) throws IOException {
        // A new counting sink is made for each write, so the byte count restarts at zero if the
        // body is written again.
        countingSink = new CountingSink(this, sink);
        h bufferedSink = q.a(countingSink);
        body.a(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink so the final progress
        // reaches the full length.
        bufferedSink.flush();
    }

}
