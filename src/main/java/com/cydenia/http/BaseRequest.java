/*
 * Runs one HTTP request with retries and reports the outcome to a callback context and an optional
 * listener. run builds a client from the timeout and gets the request from the subclass's
 * createHttpRequest. It then executes that request until it succeeds, is cancelled or runs out of
 * retries. A response goes to the subclass's handleResponse, which reports through
 * notifyResponse(int, Object); failures are reported here as a bare status.
 */
package com.cydenia.http;

import com.cydenia.plugin.CallbackStatus;
import com.cydenia.plugin.CydeNiaCallbackContext;
import com.cydenia.util.StreamUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest implements Runnable {
	public static final String PARAM_CHARSET = "charset";
	public static final String PARAM_HEAD = "head";
	public static final String PARAM_NEED_RESPONSE = "isNeedResponse";
	public static final String PARAM_PRIORITY_LEVEL = "priorityLevel";
	public static final String PARAM_RESPONSE_HEADERS = "responseHeaders";
	public static final String PARAM_TIMEOUT = "timeOut";
	public static final String PARAM_URL = "url";
	
	protected String mUrl; // 请求的地址
	protected JSONObject mRequestHeader;// 请求的头
	protected UUID mId; // 请求标识
	protected int mPriority; // 请求优先级
	protected boolean mReturnResponses = false;// 是否带回response
	protected CydeNiaCallbackContext mCallbackContext;

	// 超时 单位毫秒
	protected int mTimeout;
	// 是否被取消
	protected volatile boolean mCancel = false;
	// 请求间隔时间
	protected long mRequestInterval;
	// 请求错误的重试次数
	protected int mRetryNumber = 0;
	// want from response Headers
	protected JSONObject mResponseHead;
	protected String mCharset;

	protected BaseRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, int priority,
			boolean returnResponses, int timeout, JSONObject head) {
		this(callbackContext, url, requestHeader, priority, returnResponses, timeout, head, "UTF-8");
	}

	protected BaseRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, int priority,
			boolean returnResponses, int timeout, JSONObject head, String charset) {
		mCallbackContext = callbackContext;
		mUrl = url;
		mRequestHeader = requestHeader;
		mPriority = priority;
		mReturnResponses = returnResponses;
		// The timeout argument is in seconds and is kept in milliseconds, so 5 becomes 5000.
		mTimeout = (int) (timeout * 1000L);
		mId = UUID.randomUUID();
		// -1 means no pause between attempts, because run sleeps only when the interval is
		// positive.
		mRequestInterval = -1;
		mResponseHead = head;
		mCharset = charset;
	}

	/**
	 * Builds the placeholder object setResponseHeader fills: ["ETag","Date"] gives
	 * {"ETag":"","Date":""}. A null or empty array gives null, and then no headers are returned.
	 */
	public static JSONObject getResponseHeader(JSONArray responseHeaders) throws JSONException {
		JSONObject head = null;
		if (responseHeaders != null && responseHeaders.length() > 0) {
			head = new JSONObject();
			int length = responseHeaders.length();
			for (int i = 0; i < length; i++) {
				head.put(responseHeaders.getString(i), "");
			}
		}
		return head;
	}

	/**
	 * The callback context gets the status itself; the listener gets success only for STATUS_OK,
	 * otherwise failure with a null payload.
	 */
	private void notifyResponse(CydeNiaCallbackContext.Status status) {
		if (mCallbackContext != null) {
			mCallbackContext.sendStatus(status);
		}
		if (status == CallbackStatus.STATUS_OK) {
			notifyResponseSuccess(null);
		} else {
			notifyResponseFail(null);
		}
	}

	private void notifyResponseFail(Object object) {
		if (mOnResponseListener != null) {
			mOnResponseListener.onResponseFail(this, object);
		}
	}

	private void notifyResponseSuccess(Object object) {
		if (mOnResponseListener != null) {
			mOnResponseListener.onResponseSuccess(this, object);
		}
	}

	public void cancel() {
		mCancel = true;
	}

	public HttpClient createHttpClient() {
		return new DefaultHttpClient(createHttpParams());
	}

	public HttpParams createHttpParams() {
		HttpParams httpParams = new BasicHttpParams();
		// One millisecond value bounds both connecting and waiting for data, so a 5 s request may
		// spend up to 5000 ms on each.
		httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, mTimeout);
		httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, mTimeout);
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		// mCharset is not used here; subclasses use it only to decode response bodies.
		HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
		return httpParams;
	}

	protected abstract HttpRequestBase createHttpRequest();

	public UUID getId() {
		return mId;
	}

	public ResponseListener getOnResponseListener() {
		return mOnResponseListener;
	}

	public int getPriority() {
		return mPriority;
	}

	public JSONObject getRequestHeader() {
		return mRequestHeader;
	}

	public int getTimeout() {
		return mTimeout;
	}

	public String getUrl() {
		return mUrl;
	}

	protected abstract void handleResponse(HttpResponse response);

	public boolean isReturnResponses() {
		return mReturnResponses;
	}

	/**
	 * Subclasses pass 1 for success and 9 for failure. The listener sees success only for 1, while
	 * the context receives the code and payload unchanged.
	 */
	protected void notifyResponse(int responseCode, Object object) {
		if (mCallbackContext != null) {
			mCallbackContext.sendResult(responseCode, object);
		}
		// 1 表示成功
		if (responseCode == 1) {
			notifyResponseSuccess(object);
		} else {
			notifyResponseFail(object);
		}
	}

	@Override
	public void run() {
		HttpClient client = createHttpClient();
		HttpRequestBase request = null;
		HttpResponse response = null;
		boolean isError = true;
		Exception error = null;
		int retryCount = 0;
		// If building the request throws, an error is reported and the client is released without
		// any attempt.
		try {
			request = createHttpRequest();
		} catch (Exception e) {
			notifyResponse(CallbackStatus.STATUS_ERROR);
			StreamUtils.shutdownQuietly(client);
			return;
		}
		// Every exception counts as one failed attempt. The loop stops on the first success or
		// once retryCount exceeds mRetryNumber, so mRetryNumber 2 allows three attempts and the
		// default 0 allows one.
		do {
			// Cancellation is seen only between attempts; a call already in execute is not
			// interrupted.
			if(mCancel){
				notifyResponse(CallbackStatus.STATUS_ERROR);
				StreamUtils.shutdownQuietly(client);
				return;
			}
			try {
				isError = false;
				response = client.execute(request);
			} catch (ConnectTimeoutException e) {
				isError = true;
				error = e;
			} catch (SocketTimeoutException e) {
				isError = true;
				error = e;
			} catch (Exception e) {
				isError = true;
				error = e;
			}
			if (isError) {
				retryCount++;
				// This pause also follows the final failed attempt, because it comes before the
				// retry check.
				if(mRequestInterval>0){
					try {
						Thread.sleep(mRequestInterval);
					} catch (InterruptedException e) {
					}
				}
				if (retryCount > mRetryNumber) {
					break;
				}
			}
		} while (isError);
		if (isError) {
			// Only the exception from the last attempt decides between a timeout status and a
			// generic error.
			notifyResponse(error instanceof ConnectTimeoutException || error instanceof SocketTimeoutException ? CallbackStatus.STATUS_TIMEOUT_ERROR : CallbackStatus.STATUS_ERROR);
		} else {
			handleResponse(response);
		}
		StreamUtils.shutdownQuietly(client);
	}

	private ResponseListener mOnResponseListener;

	public void setOnResponseListener(ResponseListener onResponseListener) {
		this.mOnResponseListener = onResponseListener;
	}

	/**
	 * Changes mResponseHead in place. Each requested name is matched case-insensitively and takes
	 * the first matching header's value, and names with no match are removed. {"ETag":"","X-A":""}
	 * with a received etag header becomes {"ETag":value}, stored under responseHeaders.
	 */
	protected void setResponseHeader(JSONObject json, Header[] headers) throws JSONException {
		if (mResponseHead != null) {
			Iterator<?> iterator = mResponseHead.keys();
			int length = headers.length;
			ArrayList<String> list = new ArrayList<String>(length);
			while (iterator.hasNext()) {
				boolean find = false;
				String key = iterator.next().toString();
				for (int i = 0; i < length; i++) {
					if (headers[i].getName().equalsIgnoreCase(key)) {
						mResponseHead.put(key, headers[i].getValue());
						find = true;
						break;
					}
				}
				if (!find) {
					list.add(key);
				}
			}
			// Keys are removed only after iteration ends, so the object is not changed under its
			// own key iterator.
			for (String k : list) {
				mResponseHead.remove(k);
			}
			json.put(BaseRequest.PARAM_RESPONSE_HEADERS, mResponseHead);
		}
	}
}
