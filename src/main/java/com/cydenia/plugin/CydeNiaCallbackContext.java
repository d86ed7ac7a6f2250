package com.cydenia.plugin;

/**
 * 插件宿主传给请求的回调桥, 请求通过它把状态或结果送回宿主; 由宿主实现
 */
public interface CydeNiaCallbackContext {

	// 请求的状态, 取值见 CallbackStatus
	final class Status {
		Status() {
		}
	}

	void sendStatus(Status status);

	void sendResult(int resultCode, Object result);
}
