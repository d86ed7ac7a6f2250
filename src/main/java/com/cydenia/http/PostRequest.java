/*
 * Sends a POST with a string body and headers from the request-header JSON, then reports the
 * status and, on 200, optionally the body through notifyResponse. The request is built only when
 * run calls createHttpRequest. Because of that, PersistentPostRequest can set mUrl and mData after
 * construction.
 */
package com.cydenia.http;

import android.text.TextUtils;

import com.cydenia.plugin.CydeNiaCallbackContext;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PostRequest extends BaseRequest {

    public static final String PARAM_DATA = "data";
    protected String mData;

    public PostRequest(CydeNiaCallbackContext callbackContext, String url, JSONObject requestHeader, String data,
            int priority, boolean returnResponses, int timeout, JSONObject head, String charset) {
        super(callbackContext, url, requestHeader, priority, returnResponses, timeout, head, charset);
        mData = data;
    }

    public PostRequest(String url, String data) {
        // Defaults: no callback context, priority 400, timeout 5 s, no headers, body not returned.
        this(null, url, null, data, 400, false, 5, null, "UTF-8");
    }

    @Override
    public HttpRequestBase createHttpRequest() {
        HttpPost post = new HttpPost(mUrl);
        // Null or empty data sends a POST with no entity.
        if (!TextUtils.isEmpty(mData)) {
            try {
                // The body is encoded as UTF-8 whatever mCharset is; mCharset affects only how the
                // response is decoded.
                post.setEntity(new StringEntity(mData, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
        }
        if (mRequestHeader != null) {
            Iterator<?> iterator = mRequestHeader.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                String value = mRequestHeader.optString(key);
                post.setHeader(key, value);
            }
        }
        return post;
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

                if (mReturnResponses && statusCode == HttpStatus.SC_OK) {
                    // 成功返回数据
                    HttpEntity resEntity = response.getEntity();
                    // Decoded with mCharset; a null entity leaves "response" out of the result.
                    String responseStr = resEntity == null ? null : EntityUtils.toString(resEntity, mCharset);
                    if (responseStr != null) {
                        json.put("response", responseStr);
                    }
                }

                setResponseHeader(json, response.getAllHeaders());
                // As with GET, code 1 means the response was handled whatever its status; only a
                // null response or an exception gives 9.
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            }
        }
        // 1: 成功, 9: 失败
        notifyResponse(isSuccess ? 1 : 9, json);
    }

}
