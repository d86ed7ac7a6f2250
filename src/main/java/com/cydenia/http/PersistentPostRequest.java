/*
 * A POST that can be recorded in a track file holding its URL and body, kept until the server
 * answers 200. With needTrack, the first constructor writes url, CRLF, then data under Track/ with
 * a _post suffix. The second constructor reads such a file back, splitting at the first CRLF. On
 * 200 the file is deleted, then the normal POST handling runs.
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

public final class PersistentPostRequest extends PostRequest {

	private static Time timestamp = new Time();
	private File trackFile;

	public PersistentPostRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, String data, int priority,
			boolean returnResponses, int timeout, boolean needTrack, JSONObject head, int retryCount, String charset) throws IOException {
		super(callbackContext, url, requestHeader, data, priority, returnResponses, timeout, head, charset);
		mRetryNumber = retryCount;
		if (needTrack) {
			timestamp.setToNow();
			trackFile = new File(StoragePaths.rootPath + "Track/" + (timestamp.toMillis(true) / 1000) + "_" + UUID.randomUUID().toString() + "_post.dat");
			if (!trackFile.getParentFile().exists()) {
				trackFile.getParentFile().mkdirs();
			}
			FileUtils.writeText(trackFile, mUrl + "\r\n" + mData, false);
		}
	}

	public PersistentPostRequest(File requestFile, long requestInterval, int retryCount) throws IOException {
		// The request starts with a null URL and data. They are set below, before run builds the
		// request from them.
		this(null, null, null, null, 200, false, 5, false, null, retryCount, "UTF-8");
		trackFile = requestFile;
		mRequestInterval = requestInterval;
		if (trackFile != null && trackFile.exists()) {
			// 第一个 \r\n 之前是地址, 之后全部是 post 数据 (可含换行, 可为空)
			String text = FileUtils.readText(trackFile);
			// Text U\r\nA\r\nB gives URL U and data A\r\nB. If the file does not exist, both stay
			// null.
			int split = text.indexOf("\r\n");
			mUrl = text.substring(0, split);
			mData = text.substring(split + 2);
		}
	}

	@Override
	public final void handleResponse(HttpResponse response) {
		if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			FileUtils.deleteFile(trackFile);
		}
		super.handleResponse(response);
	}

}
