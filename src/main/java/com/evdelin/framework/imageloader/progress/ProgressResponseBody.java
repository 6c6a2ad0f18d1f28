/*
 * Wraps an OkHttp response body so that each read reports cumulative progress to a listener;
 * content type and length come from the wrapped body.
 */
package com.evdelin.framework.imageloader.progress;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    private String url;
    private ResponseBody body;
    private ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(String url, ResponseBody body, ProgressListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated source calls share one byte count.
        if (source == null) {
            source = Okio.buffer(wrapSource(body.source()));
        }
        return source;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and adds nothing. With length 1000 and reads of
                // 600, 400, then -1, the listener gets 600/1000, 1000/1000, then 1000/1000 with
                // isDone true; the length is -1 when unknown.
                totalBytesRead += bytesRead == -1 ? 0 : bytesRead;
                if (listener != null) {
                    listener.onProgress(url, totalBytesRead, ProgressResponseBody.this.contentLength(), bytesRead == -1, null);
                }
                return bytesRead;
            }
        };
    }
}
