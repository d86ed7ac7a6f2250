/*
 * Holds one download request and drives it. The constructor creates the target's parent folder if
 * needed and sets a temporary file next to the target. It then builds a DownloadJob that resumes
 * from the temporary file's current length. enqueue hands that job to DownloadExecutor.
 * runStrategy maps a numeric code from 100 to 107 to a strategy object and starts it with the
 * context, this worker, the request and the cache store. Each strategy object is created once per
 * worker and reused, and run starts code 100.
 */
package net.lorravik.tools.download;

import android.content.Context;

import java.io.File;

import net.lorravik.tools.core.common.loader.config.CacheStore;
import net.lorravik.tools.core.common.loader.config.StorageConfig;
import net.lorravik.tools.core.common.loader.request.DownloadRequest;
import net.lorravik.tools.download.progress.CacheStrategy;
import net.lorravik.tools.download.progress.DownloadStrategy;
import net.lorravik.tools.download.progress.FileProgressTask;
import net.lorravik.tools.download.progress.FileStrategy;
import net.lorravik.tools.download.progress.NetworkStrategy;
import net.lorravik.tools.download.progress.QueueStrategy;
import net.lorravik.tools.download.progress.SessionStrategy;
import net.lorravik.tools.download.progress.SpeedProgressTask;
import net.lorravik.tools.download.progress.StorageStrategy;

public class DownloadWorker implements Runnable {

    private Context context;
    private DownloadRequest request;
    private StorageConfig storageConfig;
    private DownloadJob job;
    /**
     * The strategy started last, including one whose start has not yet returned. runStrategy
     * ignores a code whose strategy is this one.
     */
    private DownloadStrategy activeStrategy;
    private FileStrategy fileStrategy;
    private CacheStrategy cacheStrategy;
    private NetworkStrategy networkStrategy;
    private SpeedProgressTask speedProgressTask;
    private QueueStrategy queueStrategy;
    private SessionStrategy sessionStrategy;
    private StorageStrategy storageStrategy;
    private FileProgressTask fileProgressTask;
    private CacheStore cacheStore;
    /**
     * Set only after DownloadExecutor.execute returns without throwing.
     */
    private boolean started;

    public DownloadWorker(Context context, DownloadRequest request, StorageConfig storageConfig, CacheStore cacheStore) {
        this.context = context.getApplicationContext();
        this.request = request;
        ensureParentDir(request.getTargetFile());
        // partial data goes to a temporary file next to the target
        request.setTempFile(new File(request.getTargetFile().getPath() + ".ymtf"));
        this.storageConfig = storageConfig;
        this.cacheStore = cacheStore;
        // This is the resume offset. A missing or empty temporary file has length 0, so the
        // download starts at 0; a 4096-byte file gives 4096.
        long cacheStart = 0;
        if (request.getTempFile().length() > 0) {
            cacheStart = request.getTempFile().length();
        }
        job = new DownloadJob(this.context, request.getUrl(), cacheStart, request.getTempFile(), request.getTargetFile());
    }

    /**
     * Creates missing parent folders only when the file itself does not exist yet. A failing
     * mkdirs and any error are ignored.
     */
    private void ensureParentDir(File file) {
        try {
            if (file == null) {
                return;
            }
            if (file.exists()) {
                return;
            }
            File parent = file.getParentFile();
            if (parent == null) {
                return;
            }
            if (parent.exists()) {
                return;
            }
            parent.mkdirs();
        } catch (Throwable e) {}
    }

    /**
     * Like the other obtain methods, this creates its strategy lazily while holding the worker's
     * lock. Concurrent callers therefore get the same instance.
     */
    private DownloadStrategy obtainFileStrategy() {
        synchronized (this) {
            if (fileStrategy == null) {
                fileStrategy = new FileStrategy();
            }
            return fileStrategy;
        }
    }

    private DownloadStrategy obtainCacheStrategy() {
        synchronized (this) {
            if (cacheStrategy == null) {
                cacheStrategy = new CacheStrategy();
            }
            return cacheStrategy;
        }
    }

    private DownloadStrategy obtainSpeedProgressTask() {
        synchronized (this) {
            if (speedProgressTask == null) {
                speedProgressTask = new SpeedProgressTask();
            }
            return speedProgressTask;
        }
    }

    private DownloadStrategy obtainQueueStrategy() {
        synchronized (this) {
            if (queueStrategy == null) {
                queueStrategy = new QueueStrategy();
            }
            return queueStrategy;
        }
    }

    private DownloadStrategy obtainSessionStrategy() {
        synchronized (this) {
            if (sessionStrategy == null) {
                sessionStrategy = new SessionStrategy();
            }
            return sessionStrategy;
        }
    }

    private DownloadStrategy obtainStorageStrategy() {
        synchronized (this) {
            if (storageStrategy == null) {
                storageStrategy = new StorageStrategy();
            }
            return storageStrategy;
        }
    }

    private DownloadStrategy obtainNetworkStrategy() {
        synchronized (this) {
            if (networkStrategy == null) {
                networkStrategy = new NetworkStrategy();
            }
            return networkStrategy;
        }
    }

    private DownloadStrategy obtainFileProgressTask() {
        synchronized (this) {
            if (fileProgressTask == null) {
                fileProgressTask = new FileProgressTask();
            }
            return fileProgressTask;
        }
    }

    /**
     * Unknown codes do nothing. For example, 105 gives the NetworkStrategy and 107 the
     * StorageStrategy. Whatever start throws is passed on to the caller.
     */
    public void runStrategy(int strategy) {
        DownloadStrategy providedStrategy = null;
        switch (strategy) {
            case 100:
                providedStrategy = obtainFileStrategy();
                break;
            case 101:
                providedStrategy = obtainCacheStrategy();
                break;
            case 102:
                providedStrategy = obtainSpeedProgressTask();
                break;
            case 103:
                providedStrategy = obtainQueueStrategy();
                break;
            case 104:
                providedStrategy = obtainSessionStrategy();
                break;
            case 105:
                providedStrategy = obtainNetworkStrategy();
                break;
            case 106:
                providedStrategy = obtainFileProgressTask();
                break;
            case 107:
                providedStrategy = obtainStorageStrategy();
                break;
            default:
                break;
        }
        if (providedStrategy != null) {
            // The strategies are single instances, so asking twice for the code that is already
            // active does nothing.
            if (providedStrategy.equals(activeStrategy)) {
                return;
            }
            // The strategy is set as active before start. A call made from start with the same
            // code therefore returns at the check above. A start that throws leaves it inactive,
            // so the same code can start it again.
            activeStrategy = providedStrategy;
            try {
                activeStrategy.start(context, this, request, cacheStore);
            } catch (Throwable e) {
                // Clears the field only if start did not already switch to another strategy. A
                // strategy started from inside start stays active.
                if (activeStrategy == providedStrategy) {
                    activeStrategy = null;
                }
                throw e;
            }
        }
    }

    /**
     * Returns false when building or executing the job throws, and started stays false in that
     * case. Each successful call passes the job to the executor again.
     */
    public boolean enqueue() {
        try {
            if (job != null) {
                DownloadExecutor.execute(job);
                started = true;
                return true;
            }
            // A rebuilt job resumes from the temporary file's length at this moment, not from the
            // length at construction.
            long cacheStart = 0;
            if (request.getTempFile().length() > 0) {
                cacheStart = request.getTempFile().length();
            }
            job = new DownloadJob(context, request.getUrl(), cacheStart, request.getTempFile(), request.getTargetFile());
            DownloadExecutor.execute(job);
            started = true;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Switches the worker to the strategy of that code.
     */
    public void notifyState(int state) {
        runStrategy(state);
    }

    /**
     * Whether this worker's job has been handed to the executor.
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * True when the temporary file exists and was modified less than 16000 ms ago. For example, 10
     * s ago gives true and 20 s ago gives false. Any error gives false.
     */
    public boolean isFresh() {
        try {
            if (getCacheFile() != null) {
                if (getCacheFile().exists()) {
                    if (System.currentTimeMillis() - getCacheFile().lastModified() < 16000) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {}
        return false;
    }

    public File getTargetFile() {
        return request.getTargetFile();
    }

    public File getCacheFile() {
        return request.getTempFile();
    }

    public DownloadRequest getRequest() {
        return request;
    }

    public StorageConfig getStorageConfig() {
        return storageConfig;
    }

    public DownloadJob getJob() {
        return job;
    }

    /**
     * The hash follows the request, so two workers for the same request hash alike.
     */
    @Override
    public int hashCode() {
        return request != null ? request.hashCode() : super.hashCode();
    }

	/**
	 * Starts strategy 100 and swallows anything it throws, so run never ends with an exception.
	 */
	@Override
	public void run() {
		try {
			runStrategy(100);
		} catch (Throwable e) {}
	}

}
