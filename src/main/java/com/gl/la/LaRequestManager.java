package com.gl.la;

/**
 * MessageService 的另一个名字（他人主页用：requestOthersInfo、requestUserData、sayHi、requestAssistant、inviteOpenChat）。
 */
public class LaRequestManager extends MessageService {
	private static final LaRequestManager INSTANCE = new LaRequestManager();

	public static LaRequestManager getInstance() {
		return INSTANCE;
	}
}
