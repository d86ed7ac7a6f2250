/*
 * The download state with code 101; its inherited execute reports that code to the CacheStore.
 */
package net.lorravik.tools.download.progress;

public class CacheStrategy extends DownloadStrategy {

    public CacheStrategy() {
        super(101);
    }
}
