/*
 * Builds Apache HTTP clients and probes a URL's size with a HEAD request. getContentLength creates
 * a fresh client and reads Content-Length only from a 2xx response. It shuts the client's
 * connection manager down in finally, and returns -1 for any other status, a missing header or
 * anything thrown.
 */
package net.lorravik.tools.core.common.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientFactory {

    /**
     * Returns a new DefaultHttpClient on every call, and the caller shuts it down.
     */
    public static DefaultHttpClient createHttpClient(Context context) {
        return new DefaultHttpClient();
    }

    /**
     * The Content-Length a HEAD request to url answers with, or -1 when it is not known.
     */
    public static long getContentLength(Context context, String url) {
        DefaultHttpClient client = null;
        try {
            client = createHttpClient(context);
            HttpResponse response = client.execute(new HttpHead(url));
            Header header = response.getFirstHeader("Content-Length");
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300 && header != null) {
                // Example: a 200 response with "Content-Length: 1024" gives 1024. A non-numeric
                // value throws NumberFormatException, which is caught and leads to -1.
                return Long.parseLong(header.getValue());
            }
        } catch (Throwable e) {
        } finally {
            if (client != null) {
                try {
                    client.getConnectionManager().shutdown();
                } catch (Throwable e) {}
            }
        }
        return -1;
    }
}
