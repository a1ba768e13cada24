/*
 * Callback each AsyncController worker invokes with one dequeued message.
 */
package com.jalmetix.ads;

/**
 * 消息请求处理接口
 *
 */
public interface MessageHandler {
	void handle(Object request);
}
