package com.obvotra.components.network;

import b.f;
import b.l;
import b.z;

import java.io.InterruptedIOException;
import java.net.ProtocolException;

public final class CountingSink extends l {

    private long bytesWritten = 0;
    final ProgressRequestBody requestBody;

    public CountingSink(ProgressRequestBody requestBody, z delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void a_ (f source, long byteCount) throws InterruptedIOException, ProtocolException {
            super.a_(source, byteCount);
            bytesWritten += byteCount;
            // Reports a running total, not the size of this chunk; the maximum is asked for again
            // on every write.
            requestBody.listener.onProgress(bytesWritten, requestBody.b());
    }

}
