/*
 * Mutable holder for one progress report: cumulative bytes read, expected total, and whether the
 * stream has ended. ProgressHelper keeps a single instance and overwrites its fields before each
 * post, and MainThreadProgress reads them back.
 */
package app.domain.download.progress;

import app.base.BaseBean;

public class ProgressInfo implements BaseBean {
    private long bytesRead;
    private long totalBytes;
    private boolean done;

    public ProgressInfo() {
    }

    public long getBytesRead() {
        return this.bytesRead;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public boolean isDone() {
        return this.done;
    }

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
