package net.lorravik.tools.download.progress;

/**
 * The target already exists (105).
 */
public class NetworkStrategy extends DownloadStrategy {

    public NetworkStrategy() {
        super(105);
    }
}
