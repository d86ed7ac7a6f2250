package net.lorravik.tools.download.progress;

import android.content.Context;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.download.DownloadWorker;

/**
 * One state of a DownloadWorker, known by its code (100 to 107).
 */
public class DownloadStrategy {

    private int code;

    public DownloadStrategy(int code) {
        this.code = code;
    }

    /**
     * Runs execute on the caller's thread.
     */
    public void start(Context context, DownloadWorker worker, DownloadRequest request, CacheStore cacheStore) {
        execute(context, worker, request, cacheStore);
    }

    /**
     * Tells the CacheStore the code the worker has entered.
     */
    public void execute(Context context, DownloadWorker worker, DownloadRequest request, CacheStore cacheStore) {
        cacheStore.onStateChanged(request, code);
    }
}
