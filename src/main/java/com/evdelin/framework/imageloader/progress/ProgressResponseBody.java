package com.evdelin.framework.imageloader.progress;

import d.d0;
import d.v;

import e.c_2;
import e.e_2;
import e.h;
import e.l;
import e.s;

import java.io.IOException;

/**
 * Delegates to the wrapped body and reports the running byte count to the listener on every read.
 */
public class ProgressResponseBody extends d0 {

    private String url;
    private d0 body;
    private ProgressListener listener;
    private e_2 source;

    public ProgressResponseBody(String url, d0 body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public v w() {
        return body.w();
    }

    @Override
    public long v() {
        return body.v();
    }

    @Override
    public e_2 x() {
        // The wrapped source is built once and cached, so the running count keeps adding up across
        // repeated calls.
        if (source == null) {
            source = l.a(wrapSource(body.x()));
        }
        return source;
    }

    private s wrapSource(s source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long a(c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                // A read returning -1 adds nothing and sets isDone. For example, reads of 8192 and
                // 4000 bytes followed by -1 report 8192, then 12192, then 12192 with isDone true.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                if (listener != null) {
                    listener.onProgress(url, totalBytesRead, ProgressResponseBody.this.v(), bytesRead == -1, null);
                }
                return bytesRead;
            }
        };
    }
}
