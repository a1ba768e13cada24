package com.gl.la;

import java.io.Serializable;

/**
 * 富媒体广播消息的一个图文项
 */
public class BroadcastItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int msgId;
	private int index;
	private String jumpType = "";
	private String img = "";
	private String title = "";
	private String url = "";
	private String summary = "";
	private String jumpBtnTitle = "";

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setJumpType(String jumpType) {
		this.jumpType = jumpType;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setJumpBtnTitle(String jumpBtnTitle) {
		this.jumpBtnTitle = jumpBtnTitle;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}
}
