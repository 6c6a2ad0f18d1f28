/*
 * Wraps an OkHttp response body so that reading it reports cumulative progress. The first source()
 * call wraps the original source in a counting ForwardingSource and caches the buffered result, so
 * every later caller shares one count.
 */
package app.domain.download.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * contentLength() and contentType() go straight to the wrapped body. Only source() adds byte counting.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressCallback progressCallback;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressCallback progressCallback) {
        this.responseBody = responseBody;
        this.progressCallback = progressCallback;
    }

    @Override
    public long contentLength() {
        return this.responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(this.wrapSource(this.responseBody.source()));
        }

        return this.bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            // Counts bytes across all reads; the end-of-stream value -1 adds nothing.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                this.totalBytesRead += bytesRead != -1L ? bytesRead : 0L;
                // Reports after every read, including the final one with done true. For example,
                // reads of 8192 and 4000 bytes followed by -1 give (8192, total, false), (12192,
                // total, false), (12192, total, true). The total is read again from the wrapped
                // body each time.
                ProgressResponseBody.this.progressCallback.onProgress(this.totalBytesRead, ProgressResponseBody.this.responseBody.contentLength(), bytesRead == -1L);
                return bytesRead;
            }
        };
    }
}
