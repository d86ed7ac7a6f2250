/*
 * A GET that can be recorded in a track file and kept until the server answers 200. With
 * needTrack, the first constructor writes the URL to a new file under Track/. The second
 * constructor rebuilds the request from such a file and sets a pause between retries.
 * handleResponse deletes the file on 200, then does the normal GET handling.
 */
package com.cydenia.http;

import android.text.format.Time;

import com.cydenia.StoragePaths;
import com.cydenia.plugin.CydeNiaCallbackContext;
import com.cydenia.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

public final class PersistentGetRequest extends GetRequest {
	private static Time timestamp = new Time();
	private File trackFile;

	public PersistentGetRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, int priority,
			boolean returnResponses, int timeout, boolean needTrack, JSONObject head, int retryCount, String charset) throws IOException {
		super(callbackContext, url, requestHeader, priority, returnResponses, timeout, head, charset);
		mRetryNumber = retryCount;
		if (needTrack) {
			timestamp.setToNow();
			// The name joins the current time in seconds with a random UUID, so files made in the
			// same second stay distinct.
			trackFile = new File(StoragePaths.rootPath + "Track/" + (timestamp.toMillis(true) / 1000) + "_" + UUID.randomUUID().toString() + ".dat");
			if (!trackFile.getParentFile().exists()) {
				trackFile.getParentFile().mkdirs();
			}
			FileUtils.writeText(trackFile, mUrl, false);
		}
	}

	public PersistentGetRequest(File requestFile, long requestInterval, int retryCount) throws IOException {
		// The whole file text becomes the URL. The request uses priority 200 and a 5 s timeout,
		// and writes no new track file because the existing one is reused.
		this(null, FileUtils.readText(requestFile), null, 200, false, 5, false, null, retryCount, "UTF-8");
		trackFile = requestFile;
		mRequestInterval = requestInterval;
	}

	@Override
	public final void handleResponse(HttpResponse response) {
		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			FileUtils.deleteFile(trackFile);
		}
		super.handleResponse(response);
	}

}
