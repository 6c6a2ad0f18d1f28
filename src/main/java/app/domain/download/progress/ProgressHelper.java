/*
 * Connects OkHttp byte counting to a replaceable ProgressNotifier. addProgressInterceptor installs
 * an interceptor that wraps each response body in a ProgressResponseBody. That body's callback
 * fills one shared ProgressInfo and posts it to whatever notifier setNotifier last stored. Because
 * the notifier is read at report time, it may be set after the client is built.
 */
package app.domain.download.progress;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;

public class ProgressHelper {
    private static ProgressNotifier notifier;
    private static ProgressInfo progressInfo;

    public ProgressHelper() {
    }

    public static OkHttpClient.Builder addProgressInterceptor(OkHttpClient.Builder builder) {
        // A null builder yields a new default builder, which is how DomainDownloader calls this.
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }

        final ProgressCallback callback = new ProgressCallback() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                Log.d("progress:", String.format("%d%% done\n", progress * 100L / total));
                // With no notifier the counts are only logged. The same ProgressInfo is posted
                // every time, so a handler reads whatever values it holds when the message is
                // handled.
                if (ProgressHelper.notifier != null) {
                    ProgressHelper.progressInfo.setBytesRead(progress);
                    ProgressHelper.progressInfo.setTotalBytes(total);
                    ProgressHelper.progressInfo.setDone(done);
                    ProgressHelper.notifier.postProgress(ProgressHelper.progressInfo);
                }

            }
        };
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                Response.Builder respBuilder = originalResponse.newBuilder();
                respBuilder.body(new ProgressResponseBody(originalResponse.body(), callback));
                return respBuilder.build();
            }
        });
        return builder;
    }

    public static void setNotifier(ProgressNotifier notifier) {

        ProgressHelper.notifier = notifier;
    }

    static {
        progressInfo = new ProgressInfo();
    }
}
