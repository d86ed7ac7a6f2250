package net.lorravik.tools.core.common.loader.config;

import net.lorravik.tools.core.common.loader.request.DownloadRequest;

/**
 * The caller's callback for one download.
 */
public interface CacheStore {

    /**
     * Progress in percent, speed in bytes per second, sizes in bytes.
     */
    void onProgress(DownloadRequest request, int progress, long speed, long totalSize, long curSize);

    /**
     * The code (100 to 107) of the strategy the worker has entered.
     */
    void onStateChanged(DownloadRequest request, int state);
}
