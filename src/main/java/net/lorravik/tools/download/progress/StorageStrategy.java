/*
 * Adds no behaviour; the inherited execute only reports code 107 to the CacheStore.
 */
package net.lorravik.tools.download.progress;

/**
 * Paused (107).
 */
public class StorageStrategy extends DownloadStrategy {

    public StorageStrategy() {
        super(107);
    }
}
