/*
 * Adds no behaviour; the inherited execute only reports code 104 to the CacheStore.
 */
package net.lorravik.tools.download.progress;

/**
 * Failed (104).
 */
public class SessionStrategy extends DownloadStrategy {

    public SessionStrategy() {
        super(104);
    }
}
