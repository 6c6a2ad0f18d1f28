/*
 * Reports image download progress: the shared OkHttp client's network interceptor wraps each
 * response body in ProgressResponseBody, whose reads feed one static dispatcher that forwards
 * every update to each registered listener still reachable. Listeners are held weakly, so callers
 * must keep their own reference to them.
 */
package com.evdelin.framework.imageloader.progress;

import com.bumptech.glide.load.engine.GlideException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlideProgressManager {

    /**
     * Synchronized list of weak references; entries whose listener has been collected are removed
     * during dispatch.
     */
    private static List<WeakReference<ProgressListener>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<ProgressListener>>());
    private static OkHttpClient client;

    public static void addListener(ProgressListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            // Built on first call and reused afterwards; progress is tagged with the URL of each
            // request as it is sent on the network.
            client = new OkHttpClient.Builder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Response response = chain.proceed(request);
                    Response.Builder rB = response.newBuilder();
                    rB.body(new ProgressResponseBody(request.url().toString(), response.body(), progressListener));
                    return rB.build();
                }
            }).build();
        }
        return client;
    }

    private static final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
            if (listeners == null || listeners.size() == 0) {
                return;
            }

            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    ProgressListener listener = listeners.get(i).get();
                    if (listener == null) {
                        // Stepping i back avoids skipping an entry: with [dead, B], index 0 is
                        // removed, i returns to 0, and B is visited there.
                        listeners.remove(i--);
                    } else {
                        listener.onProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                    }
                }
            }
        }
    };
}
