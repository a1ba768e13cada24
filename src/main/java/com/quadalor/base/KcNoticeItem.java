/*
 * Serializable holder for one notice message, with public string fields that all start empty and
 * are set directly or through the seven-argument constructor.
 */
package com.quadalor.base;

import java.io.Serializable;

public class KcNoticeItem implements Serializable {
	public String messageid = "";// 消息的id
	public String messagebody = "";// 消息内容
	public String messagetype = "";// 消息类型
	public String messagetitle = "";// 消息标题
	public String messagelink = "";// 消息内容 链接地址
	public String messagebuttontext = "";// 备用按钮名
	public String messagelinktype = "";// 打开链接的方式
	public String messagetime = "";// 消息时间
	public String notice_id = "";// 通知的id

	public KcNoticeItem() {

	}

	/**
	 * Fills the seven message fields; messagetime and notice_id keep their empty default.
	 */
	public KcNoticeItem(String msgid, String body, String type, String title,
			String link, String buttontext, String linktype) {
		messageid = msgid;
		messagebody = body;
		messagetype = type;
		messagetitle = title;
		messagelink = link;
		messagebuttontext = buttontext;
		messagelinktype = linktype;
	}

	/**
	 * Prints only the seven constructor fields, so messagetime and notice_id never appear in the
	 * output.
	 */
	@Override
	public String toString() {
		return "KcNoticeItem [messageid=" + messageid + ", messagebody="
				+ messagebody + ", messagetype=" + messagetype
				+ ", messagetitle=" + messagetitle + ", messagelink="
				+ messagelink + ", messagebuttontext=" + messagebuttontext
				+ ", messagelinktype=" + messagelinktype + "]";
	}

}
