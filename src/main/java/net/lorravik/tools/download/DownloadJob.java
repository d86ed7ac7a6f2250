package net.lorravik.tools.download;

import android.content.Context;

import java.io.File;

/**
 * Downloads url into the temporary file from the given offset and, when complete, moves it to the
 * target. It counts as running from its creation until its run ends.
 */
public class DownloadJob implements Runnable {

    private File tempFile;
    private File targetFile;
    private FileDownloader downloader;
    private volatile boolean running = true;
    private volatile boolean failed = false;

    public DownloadJob(Context context, String url, long offset, File tempFile, File targetFile) {
        this.tempFile = tempFile;
        this.targetFile = targetFile;
        downloader = new FileDownloader(context, url, tempFile, offset);
    }

    @Override
    public void run() {
        try {
            if (downloader.download() != 0 || !tempFile.renameTo(targetFile)) {
                failed = true;
            }
        } catch (Throwable e) {
            failed = true;
        } finally {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Nothing stops or pauses a job, so these stay false.
     */
    public boolean isStopped() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isFailed() {
        return failed;
    }

    public long getTotalSize() {
        return downloader.getTotal();
    }

    public long getDownloadedSize() {
        return downloader.getDownloaded();
    }

    public int getProgress() {
        return downloader.getProgress();
    }
}
