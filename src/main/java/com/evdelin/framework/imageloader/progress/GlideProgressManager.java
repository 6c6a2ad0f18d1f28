package com.evdelin.framework.imageloader.progress;

import com.bumptech.glide.load.engine.GlideException;

import d.a0;
import d.c0;
import d.u;
import d.x;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlideProgressManager {

    /**
     * Listeners are held weakly so that registering never keeps a listener alive; entries whose
     * referent was collected are dropped during dispatch.
     */
    private static List<WeakReference<ProgressListener>> listeners = Collections.synchronizedList(new ArrayList<WeakReference<ProgressListener>>());
    private static x client;

    /**
     * Built on the first call and then reused; every response it returns has its body wrapped so
     * that reads are reported through progressListener.
     */
    public static x getClient() {
        if (client == null) {
            client = new x.b_2().b(new u() {
                @Override
                public c0 a(a_2 chain) throws IOException {
                    a0 request = chain.d();
                    c0 response = chain.a(request);
                    c0.a_2 rB = response.z();
                    // The string passed as url here is what listeners receive as imageUrl.
                    rB.a(new ProgressResponseBody(request.g().toString(), response.s(), progressListener));
                    return rB.a();
                }
            }).a();
        }
        return client;
    }

    private static final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception) {
            if (listeners == null || listeners.size() == 0) {
                return;
            }

            for (int i = 0; i < listeners.size(); i++) {
                // A null referent means the listener was garbage-collected, so its entry is
                // removed instead of called.
                ProgressListener listener = listeners.get(i).get();
                if (listener == null) {
                    listeners.remove(i);
                } else {
                    listener.onProgress(imageUrl, bytesRead, totalBytes, isDone, exception);
                }
            }
        }
    };
}
