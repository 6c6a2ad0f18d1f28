package app.domain.download.progress;

import d.d0;
import d.v;

import e.h;
import e.l;
import e.s;

import java.io.IOException;

/**
 * v() and w() go straight to the wrapped body. Only x() adds byte counting.
 */
public class ProgressResponseBody extends d0 {
    private final d0 responseBody;
    private final ProgressCallback progressCallback;
    private e.e_2 bufferedSource;

    public ProgressResponseBody(d0 responseBody, ProgressCallback progressCallback) {
        this.responseBody = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public long v() {
        return this.responseBody.v();
    }

    @Override
    public v w() {
        return this.responseBody.w();
    }

    @Override
    public e.e_2 x() {
        // The wrapped source is built once and cached, so repeat calls keep the same running
        // total.
        if (this.bufferedSource == null) {
            this.bufferedSource = l.a(this.wrapSource(this.responseBody.x()));
        }

        return this.bufferedSource;
    }

    private s wrapSource(s source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long a(e.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.a(sink, byteCount);
                // -1 marks the end and adds nothing. Reads of 8192 bytes and then -1 report 8192
                // twice, the second time with done true.
                this.totalBytesRead += bytesRead != -1L ? bytesRead : 0L;
                ProgressResponseBody.this.progressCallback.onProgress(this.totalBytesRead, ProgressResponseBody.this.responseBody.v(), bytesRead == -1L);
                return bytesRead;
            }
        };
    }
}
