package net.lorravik.tools.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool the download jobs run on.
 */
public class DownloadExecutor {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
