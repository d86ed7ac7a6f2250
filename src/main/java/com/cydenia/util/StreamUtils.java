/*
 * Quiet cleanup: any exception from shutting down a client's connection manager or from closing a
 * Closeable is caught and dropped. closeQuietly does nothing for null.
 */
package com.cydenia.util;

import java.io.Closeable;

import org.apache.http.client.HttpClient;

public class StreamUtils {

	public static void shutdownQuietly(HttpClient client) {
		try {
			client.getConnectionManager().shutdown();
		} catch (Exception e) {
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
