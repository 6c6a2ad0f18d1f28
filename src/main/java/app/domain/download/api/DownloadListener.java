/*
 * Receives percentage progress and the final success or failure of a download.
 */
package app.domain.download.api;

public interface DownloadListener {
    void onProgress(int progress);

    void onSuccess();

    void onFailure();
}
