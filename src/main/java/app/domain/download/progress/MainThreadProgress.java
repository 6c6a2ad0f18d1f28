/*
 * Moves progress reports onto the Android main thread. postProgress wraps a ProgressInfo in a
 * message with code 1 for a main-looper handler, and dispatch unpacks it there and calls
 * onProgress. Messages with other codes are ignored.
 */
package app.domain.download.progress;

import android.os.Looper;
import android.os.Message;

public abstract class MainThreadProgress extends ProgressNotifier {
    protected ProgressHandler handler = new ProgressHandler(this, Looper.getMainLooper());

    @Override
    protected void postProgress(ProgressInfo progress) {
        handler.obtainMessage(1, progress)
                .sendToTarget();
    }

    @Override
    protected void dispatch(Message msg) {
        switch(msg.what) {
            case 1:
                ProgressInfo info = (ProgressInfo)msg.obj;
                this.onProgress(info.getBytesRead(), info.getTotalBytes(), info.isDone());
                break;
        }
    }
}
