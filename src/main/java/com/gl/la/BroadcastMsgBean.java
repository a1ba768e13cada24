package com.gl.la;

import java.io.Serializable;

/**
 * 一条富媒体广播消息的头，其图文项为 BroadcastItemBean；存于 BroadcastMsgDao
 */
public class BroadcastMsgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int msgId;
	private String msgType = "";
	private String bid = "";
	private int msgStyle;
	private String effectTime = "";
	private String localTime = "";

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setMsgStyle(int msgStyle) {
		this.msgStyle = msgStyle;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public void setLocalTime(String localTime) {
		this.localTime = localTime;
	}

	public String getEffectTime() {
		return effectTime;
	}
}
