package com.gl.la;

/**
 * 一张要加载的图片：地址，所属消息和它在消息里的序号。
 */
public class ImageRequest {
	private String url;
	private int index;
	private int msgId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
}
