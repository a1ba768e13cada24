package com.zalrara.base.item;

import com.dorlevel.item.CzRichMsgItem;

/**
 * 一条富媒体消息（表 rich_message 的一行）：同 CzRichMsgItem，加上读写方法。
 */
public class KcRichMsgItem extends CzRichMsgItem {
	public int get_Id() {
		return _Id;
	}

	public void set_Id(int id) {
		_Id = id;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public void setMsgTypeName(String msgTypeName) {
		this.msgTypeName = msgTypeName;
	}

	public int getMsgStyle() {
		return msgStyle;
	}

	public void setMsgStyle(int msgStyle) {
		this.msgStyle = msgStyle;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public int getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(int topFlag) {
		this.topFlag = topFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
