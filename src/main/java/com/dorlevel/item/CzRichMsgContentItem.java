package com.dorlevel.item;

/**
 * 富媒体消息的一段内容（表 rich_message_content 的一行）。
 */
public class CzRichMsgContentItem {
	public int msgId;
	public String msgTitle;
	public String summary;
	public String imgUrl;
	public String jumpType;
	public String jumpBtnTitle;
	public String jumpUrl;
	public int imgIndex;

	public String getJumpBtnTitle() {
		return jumpBtnTitle;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getSummary() {
		return summary;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
