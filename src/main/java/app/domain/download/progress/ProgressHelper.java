package app.domain.download.progress;

import android.util.Log;

import d.c0;
import d.u;
import d.x;

import java.io.IOException;

public class ProgressHelper {
    private static ProgressNotifier notifier;
    private static ProgressInfo progressInfo;

    public ProgressHelper() {
    }

    /**
     * A null builder gets a new one. Otherwise the interceptor is added to the caller's builder
     * and that same builder is returned.
     */
    public static x.b_2 addProgressInterceptor(x.b_2 builder) {
        if (builder == null) {
            builder = new x.b_2();
        }

        final ProgressCallback callback = new ProgressCallback() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                Log.d("progress:", String.format("%d%% done\n", progress * 100L / total));
                // While no notifier is set, progress is only logged.
                if (ProgressHelper.notifier != null) {
                    // Every update overwrites the single static progressInfo before posting it.
                    ProgressHelper.progressInfo.setBytesRead(progress);
                    ProgressHelper.progressInfo.setTotalBytes(total);
                    ProgressHelper.progressInfo.setDone(done);
                    ProgressHelper.notifier.postProgress(ProgressHelper.progressInfo);
                }

            }
        };
        // The interceptor wraps the original body in a ProgressResponseBody, so each read reports
        // its progress to callback.
        builder.b().add(new u() {
            @Override
            public c0 a(u.a_2 chain) throws IOException {
                c0 originalResponse = chain.a(chain.d());
                c0.a_2 respBuilder = originalResponse.z();
                respBuilder.a(new ProgressResponseBody(originalResponse.s(), callback));
                return respBuilder.a();
            }
        });
        return builder;
    }

    public static void setNotifier(ProgressNotifier notifier) {

        ProgressHelper.notifier = notifier;
    }

    static {
        // One instance is created at class load and shared by every download.
        progressInfo = new ProgressInfo();
    }
}
