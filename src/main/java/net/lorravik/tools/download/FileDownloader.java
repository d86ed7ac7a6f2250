/*
 * Downloads a URL into a file using Apache HttpClient, and can resume from a byte offset with a
 * Range header. download does one blocking transfer through a RandomAccessFile positioned at the
 * offset. It keeps downloaded and total up to date for getProgress. In a finally block it closes
 * the stream and the file, aborts the request and shuts down the connection manager. The running
 * flag is false whenever download is not in progress.
 */
package net.lorravik.tools.download;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.lorravik.tools.core.common.http.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownloader {

    private Context context;
    private String url;
    /**
     * Bytes already held in the file. It starts at the constructor's offset; a negative offset is
     * ignored and leaves it at 0.
     */
    private long downloaded = 0;
    private long total = 0;
    private boolean running = true;
    private File file;

    public FileDownloader(Context context, String url, File file, long offset) {
        this.context = context.getApplicationContext();
        this.url = url;
        if (offset >= 0) {
            downloaded = offset;
        }
        this.file = file;
    }

    /**
     * Returns 0 on success, -1 on a non-2xx response, -2 without url or file,
     * -3 when the transfer ended early and -4 on an error.
     */
    public int download() {
        InputStream input = null;
        RandomAccessFile output = null;
        HttpGet get = null;
        DefaultHttpClient client = null;
        // -2 is the result returned early when url or file is null.
        int result = -2;
        if (url == null) {
            running = false;
            return result;
        }
        if (file == null) {
            running = false;
            return result;
        }
        running = true;
        try {
            client = HttpClientFactory.createHttpClient(context);
            get = new HttpGet(url);
            // The header is sent only for a positive offset. For example, 5000 sends
            // "bytes=5000-".
            if (downloaded > 0) {
                get.setHeader("RANGE", String.format("bytes=%d-", downloaded));
            }
            HttpResponse response = client.execute(get);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
                long contentLength = response.getEntity().getContentLength();
                // On a 200 answer while resuming, a file whose length differs from the offset is
                // removed. A 200 answer carries the whole body, so it is written from byte 0.
                if (statusCode == HttpStatus.SC_OK) {
                    if (downloaded > 0 && file.length() != downloaded) {
                        file.delete();
                    }
                    downloaded = 0;
                }
                try {
                    // A fresh start deletes an existing file longer than the body, because "rw"
                    // mode does not truncate and old trailing bytes would remain. With an unknown
                    // length (-1), any existing file is deleted.
                    if (downloaded == 0) {
                        if (file.exists() && file.isFile() && file.length() > contentLength) {
                            file.delete();
                        }
                    }
                } catch (Throwable e1) {
                }
                output = new RandomAccessFile(file, "rw");
                // On a partial (206) answer this writes after the bytes already held. After a 200
                // answer the offset is 0.
                output.seek(downloaded);

                // This adds the remaining body length to the bytes already held. For example, 5000
                // held plus a content length of 3000 gives 8000. An unknown length (-1, as in a
                // chunked answer) leaves the total at 0 until the body has ended.
                total = contentLength >= 0 ? contentLength + downloaded : 0;
                input = response.getEntity().getContent();
                byte[] buffer = new byte[2048];
                int len = 0;
                // The loop ends at end of stream, when read returns -1, or when running becomes
                // false.
                while (running && (len = input.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                    downloaded += len;
                }
                // With an unknown length, whatever arrived counts as complete.
                if (contentLength < 0) {
                    total = downloaded;
                }
                // For example, a total of 8000 with the stream ending at 7000 gives -3. The file
                // keeps those 7000 bytes and downloaded reports 7000. The finally block still
                // runs.
                if (total != downloaded) {
                    result = -3;
                    return result;
                }
                result = 0;
            } else {
                result = -1;
            }
        } catch (Throwable e) {
            // Any error, including a failure to open or write the file, gives -4. downloaded keeps
            // the bytes written before the error.
            result = -4;
        } finally {
            running = false;
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable e) {}
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable e) {}
            }
            if (get != null) {
                try {
                    get.abort();
                } catch (Throwable e) {}
            }
            if (client != null) {
                try {
                    client.getConnectionManager().shutdown();
                } catch (Throwable e) {}
            }
        }
        return result;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public int getProgress() {
        // Whole percent. For example, 6000 of 8000 gives 75. The result is 0 while the total is
        // unknown, and the product is computed as a long.
        return total > 0 ? (int) (100 * downloaded / total) : 0;
    }

    public long getTotal() {
        return total;
    }
}
