/*
 * Loops on the calling thread, reading sizes and progress from the worker's job instead of the
 * file system, and passes them to cacheStore.onProgress whenever the time gate allows. A missing,
 * stopped, paused or failed job is mapped to a state code and ends the loop. The loop never
 * sleeps; only the time check limits how often reports go out.
 */
package net.lorravik.tools.download.progress;

import android.content.Context;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.download.DownloadJob;
import net.lorravik.tools.download.DownloadWorker;

/**
 * Polls the job's own counters and reports progress at most every 1.5 seconds.
 */
public class SpeedProgressTask extends DownloadStrategy {
    long lastReportTime;
    private boolean running = true;
    private long lastBytes = 0;

    public SpeedProgressTask() {
        super(102);
    }

    @Override
    public void execute(final Context context, final DownloadWorker worker,
                    final DownloadRequest request, final CacheStore cacheStore) {
        super.execute(context, worker, request, cacheStore);

        while (running) {
            try {
                DownloadJob job = worker.getJob();
                if (job == null) {
                    running = false;
                    worker.notifyState(104);
                    break;
                }

                // Stopped, paused and failed jobs break here before any last report; only an ended
                // job in none of these states reaches the report below.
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

                // Reports once 1500 ms have passed since the last report, and on the last pass of an
                // ended job; lastReportTime starts at 0, so the first pass always reports.
                if (!running || System.currentTimeMillis() - lastReportTime >= 1500) {
                    long totalSize = job.getTotalSize();
                    long curSize = job.getDownloadedSize();
                    // Speed uses a fixed 1500 ms divisor, not the measured gap; for example,
                    // 3,000,000 new bytes gives 2,000,000 per second.
                    long speed = (curSize - lastBytes) * 1000 / 1500;
                    cacheStore.onProgress(request, job.getProgress(), speed, totalSize, curSize);
                    lastBytes = curSize;
                    lastReportTime = System.currentTimeMillis();
                }
            } catch (final Throwable ignored) {
                // Keep polling.
            }
        }
    }
}
