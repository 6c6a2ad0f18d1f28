/*
 * Callback receiving a URL's cumulative bytes, total length, completion flag and an optional Glide
 * error.
 */
package com.evdelin.framework.imageloader.progress;

import com.bumptech.glide.load.engine.GlideException;

public interface ProgressListener {
    void onProgress(String imageUrl, long bytesRead, long totalBytes, boolean isDone, GlideException exception);
}
