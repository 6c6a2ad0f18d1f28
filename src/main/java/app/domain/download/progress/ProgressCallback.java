/*
 * Receives cumulative bytes read, the expected total, and whether the stream has ended.
 */
package app.domain.download.progress;

public interface ProgressCallback {
    void onProgress(long bytesRead, long totalBytes, boolean done);
}
