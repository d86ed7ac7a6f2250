/*
 * Adds no behaviour; the inherited execute only reports code 103 to the CacheStore.
 */
package net.lorravik.tools.download.progress;

/**
 * Stopped (103).
 */
public class QueueStrategy extends DownloadStrategy {

    public QueueStrategy() {
        super(103);
    }
}
