/*
 * Runs a blocking loop that checks the worker's job and files every 1.5 seconds. When the job is
 * missing, has ended, is already saved to its target, or has not started, it reports a state code
 * and stops. Otherwise it reports progress computed from the size of the cache file. While the
 * total size is unknown, it is fetched from the server at most three times and written back to the
 * request. The last reported size and the retry count are kept in instance fields shared across
 * passes.
 */
package net.lorravik.tools.download.progress;

import android.content.Context;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.download.DownloadJob;
import net.lorravik.tools.download.DownloadWorker;
import net.lorravik.tools.core.common.http.HttpClientFactory;

import java.io.File;

/**
 * Reports progress from the size of the temporary download file every 1.5 seconds.
 */
public class FileProgressTask extends DownloadStrategy {
    private boolean running = true;
    /**
     * Cache-file length at the previous report; it starts at 0, so the first speed covers every
     * byte already on disk.
     */
    private long lastBytes = 0;
    private int retryCount = 0;

    public FileProgressTask() {
        super(106);
    }

    @Override
    public void execute(final Context context, final DownloadWorker worker,
                    final DownloadRequest request, final CacheStore cacheStore) {
        super.execute(context, worker, request, cacheStore);

        // If the worker cannot supply the files, execute returns without sending any state
        // notification.
        final File cacheFile;
        final File targetFile;
        try {
            cacheFile = worker.getCacheFile();
            targetFile = worker.getTargetFile();
        } catch (final Throwable ignored) {
            return;
        }

        while (running) {
            try {
                DownloadJob job = worker.getJob();
                if (job == null) {
                    running = false;
                    worker.notifyState(104);
                    break;
                }

                // A job that is not running but is not stopped, paused or failed still finishes
                // this pass; the loop then exits because running is false.
                if (!job.isRunning()) {
                    running = false;

                    if (job.isStopped()) {
                        worker.notifyState(103);
                        break;
                    }

                    if (job.isPaused()) {
                        worker.notifyState(107);
                        break;
                    }

                    if (job.isFailed()) {
                        worker.notifyState(104);
                        break;
                    }
                }

                if (targetFile != null && targetFile.exists()) {  // 已存在, 不检查是否正在下载, 不回调
                    worker.notifyState(105);
                    break;
                }

                if (!worker.isStarted()) { // 任务未开始, 则结束
                    worker.notifyState(100);
                    break;
                }

                long totalSize = worker.getRequest().getTotalSize();

                // A size of 0 or less means unknown, and each pass retries the lookup until three
                // attempts are used up; after that, progress stays 0.
                if (totalSize <= 0 && retryCount < 3) { // 尝试再次获取大小
                    totalSize = HttpClientFactory.getContentLength(context, worker.getRequest().getUrl());
                    worker.getRequest().setTotalSize(totalSize);
                    retryCount++;
                }

                if (cacheFile == null) {
                    worker.notifyState(100);
                    break;
                }

                if (cacheFile.exists()) { // 已经在下载, 回调进度
                    long curSize = cacheFile.length();
                    int progress = 0;
                    if (totalSize > 0) {
                        // Multiplying by 100L before dividing keeps integer division from
                        // truncating to 0; for example, 3,000,000 of 12,000,000 bytes gives 25.
                        progress = (int) (curSize * 100L / totalSize);
                    }
                    // Bytes gained over the 1.5 s sleep are scaled to a per-second rate; for
                    // example, 1,500,000 new bytes gives 1,000,000.
                    long speed = (curSize - lastBytes) * 1000 / 1500;
                    lastBytes = curSize;
                    cacheStore.onProgress(request, progress, speed, totalSize, curSize);
                }

            } catch (final Throwable ignored) {
                // Ignore.
            }

            try {
                Thread.sleep(1500);
            } catch (final Throwable ignored) {
                // Ignore.
            }
        }
    }
}
