package com.gl.la;

import java.io.Serializable;

/**
 * 电话聊天记录的一项（Intent 里的 "calllog"）：对方的名字与 uid
 */
public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String uid;

	public ChatMessage(String name, String uid) {
		this.name = name;
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public String getUid() {
		return uid;
	}
}
