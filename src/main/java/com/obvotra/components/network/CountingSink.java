/*
 * Forwards each write to the delegate sink. After the write succeeds, it adds byteCount to a
 * running total and reports that total with the request body's contentLength to
 * requestBody.listener.
 */
package com.obvotra.components.network;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import java.io.IOException;

public final class CountingSink extends ForwardingSink {

    private long bytesWritten = 0;
    final ProgressRequestBody requestBody;

    public CountingSink(ProgressRequestBody requestBody, Sink delegate) {
        super(delegate);
        this.requestBody = requestBody;
    }

    @Override
    public void write (Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // A write that throws is never counted, because the total is only raised after
            // super.write returns.
            bytesWritten += byteCount;
            requestBody.listener.onProgress(bytesWritten, requestBody.contentLength());
    }

}
