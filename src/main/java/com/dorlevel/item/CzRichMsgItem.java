package com.dorlevel.item;

/**
 * 一条富媒体消息（表 rich_message 的一行），validTime 之前有效。
 */
public class CzRichMsgItem {
	public int _Id;
	public int msgId;
	public String msgType;
	public String msgTypeName;
	public int msgStyle;
	public String effectTime;
	public String validTime;
	public int topFlag;
	public String createTime;

	public String getEffectTime() {
		return effectTime;
	}

	public String getValidTime() {
		return validTime;
	}
}
