package net.lorravik.tools.download.progress;

import android.content.Context;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.download.DownloadWorker;

/**
 * Not started (100): a target that exists goes to 105; otherwise the job is enqueued and watched
 * with 102, or goes to 104 when it cannot be enqueued.
 */
public class FileStrategy extends DownloadStrategy {

    public FileStrategy() {
        super(100);
    }

    @Override
    public void execute(Context context, DownloadWorker worker, DownloadRequest request, CacheStore cacheStore) {
        super.execute(context, worker, request, cacheStore);
        if (worker.getTargetFile().exists()) {
            worker.notifyState(105);
        } else if (worker.enqueue()) {
            worker.notifyState(102);
        } else {
            worker.notifyState(104);
        }
    }
}
