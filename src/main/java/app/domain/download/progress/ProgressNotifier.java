/*
 * Base for progress receivers: postProgress delivers a ProgressInfo, dispatch handles a Message,
 * and onProgress gets the unpacked counts. Subclasses decide how these three connect.
 */
package app.domain.download.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class ProgressNotifier {
    public ProgressNotifier() {
    }

    protected abstract void onProgress(long bytesRead, long totalBytes, boolean done);

    protected abstract void postProgress(ProgressInfo info);

    protected abstract void dispatch(Message msg);

    /**
     * Forwards every message to its notifier's dispatch on the thread of the given Looper.
     */
    protected static class ProgressHandler extends Handler {
        private ProgressNotifier notifier;

        public ProgressHandler(ProgressNotifier notifier, Looper looper) {
            super(looper);
            this.notifier = notifier;
        }

        @Override
        public void handleMessage(Message msg) {
            this.notifier.dispatch(msg);
        }
    }
}
