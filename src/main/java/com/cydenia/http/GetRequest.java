/*
 * Issues a GET whose headers come from the request-header JSON, then reports the status and, on
 * 200, optionally the decoded body through notifyResponse.
 */
package com.cydenia.http;

import com.cydenia.plugin.CydeNiaCallbackContext;

import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetRequest extends BaseRequest {

	public GetRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, int priority,
			boolean returnResponses, int timeout, JSONObject head, String charset) {
		super(callbackContext, url, requestHeader, priority, returnResponses, timeout, head, charset);
	}

	public GetRequest(String url) {
		// Defaults: no callback context, priority 100, timeout 5 s, no headers, body not returned.
		this(null, url, null, 100, false, 5, null, "UTF-8");
	}

	@Override
	public HttpRequestBase createHttpRequest() {
		HttpGet get = new HttpGet(mUrl);
		if (mRequestHeader != null) {
			Iterator<?> iterator = mRequestHeader.keys();
			while (iterator.hasNext()) {
				String key = iterator.next().toString();
				String value = mRequestHeader.optString(key);
				// setHeader replaces an earlier header of the same name; optString sends
				// non-string values as text.
				get.setHeader(key, value);
			}
		}
		return get;
	}

	@Override
	public void handleResponse(HttpResponse response) {

		boolean isSuccess = false;
		JSONObject json = new JSONObject();
		if (response != null) {
			StatusLine status = response.getStatusLine();
			int statusCode = status.getStatusCode();
			try {
				json.put("stateCode", statusCode);

				// 处理response
				if (mReturnResponses && statusCode == HttpStatus.SC_OK) {
					HttpEntity resEntity = response.getEntity();
					String responseStr = resEntity == null ? null : EntityUtils.toString(resEntity, mCharset);
					if (responseStr != null) {
						json.put("response", responseStr);
					}
				}

				setResponseHeader(json, response.getAllHeaders());

				// Code 1 means the response was processed, not that it was a 200; callers read
				// stateCode for that. A null response or any exception gives 9.
				isSuccess = true;
			} catch (Exception e) {
				isSuccess = false;
			}
		}
		// 1: 成功, 9: 失败
		notifyResponse(isSuccess ? 1 : 9, json);
	}

}
