package com.cydenia.http;

import android.text.format.Time;

import com.cydenia.StoragePaths;
import com.cydenia.plugin.CydeNiaCallbackContext;
import com.cydenia.util.FileUtils;
import com.cydenia.util.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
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
		this(null, null, null, null, 200, false, 5, false, null, retryCount, "UTF-8");
		trackFile = requestFile;
		mRequestInterval = requestInterval;
		if (trackFile != null && trackFile.exists()) {
			ArrayList<String> list = new ArrayList<String>();
			FileReader fileReader = new FileReader(trackFile);
			BufferedReader reader = new BufferedReader(fileReader);
			String read = null;
			while ((read = reader.readLine()) != null) {
				list.add(read);
			}
			StreamUtils.closeQuietly(fileReader);
			mUrl = list.get(0);
			mData = list.get(1);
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
