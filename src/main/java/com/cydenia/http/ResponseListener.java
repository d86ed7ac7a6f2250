/*
 * Callback pair through which a request reports itself and a success or failure object.
 */
package com.cydenia.http;

public interface ResponseListener {

	void onResponseSuccess(BaseRequest request, Object object);

	void onResponseFail(BaseRequest request, Object object);
}
