/*
 * Three distinct Status instances compared by identity. Status has no fields, and its
 * package-private constructor keeps creation inside the plugin package.
 */
package com.cydenia.plugin;

public final class CallbackStatus {
	public static final CydeNiaCallbackContext.Status STATUS_OK = new CydeNiaCallbackContext.Status();
	public static final CydeNiaCallbackContext.Status STATUS_ERROR = new CydeNiaCallbackContext.Status();
	public static final CydeNiaCallbackContext.Status STATUS_TIMEOUT_ERROR = new CydeNiaCallbackContext.Status();
}
