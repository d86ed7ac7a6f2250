package net.lorravik.tools.core.common.loader.request;

import java.io.File;

/**
 * One file to download: its URL, the target file, the temporary file the partial data goes to and
 * the total size once known.
 */
public class DownloadRequest {

    private String url;
    private File targetFile;
    private File tempFile;
    private long totalSize;

    public DownloadRequest(String url, File targetFile) {
        this.url = url;
        this.targetFile = targetFile;
    }

    public String getUrl() {
        return url;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * The name of the target file.
     */
    public String getFileName() {
        return targetFile.getName();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
