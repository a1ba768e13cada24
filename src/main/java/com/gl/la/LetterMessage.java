package com.gl.la;

import java.io.Serializable;

/**
 * 一封私信或助理/系统消息（infotype 1001–1007），存于 LetterDao。
 * 两封信的发信人、收信人、类型、时间和内容都相同即为同一封（界面上的与库里读出的相比）。
 */
public class LetterMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private int msgId = -1;
	private final String fromUid;
	private final String fromNick;
	private final String fromPic;
	private final int fromSex;
	private final String toUid;
	private final String toNick;
	private final String toPic;
	private final int toSex;
	private final String content;
	private final String infoType;
	private final String srcSystem;
	private final int status;
	private final String ctime;
	private final boolean read;
	private final boolean showTime;
	private boolean mine;
	/** -1 发送中，0 失败，1 成功 */
	private int sendState;
	private String province = "";

	public LetterMessage(String fromUid, String fromNick, String fromPic, int fromSex, String toUid, String toNick, String toPic,
			int toSex, String content, String infoType, String srcSystem, int status, String ctime, boolean read, boolean showTime,
			boolean mine, int sendState) {
		this.fromUid = fromUid;
		this.fromNick = fromNick;
		this.fromPic = fromPic;
		this.fromSex = fromSex;
		this.toUid = toUid;
		this.toNick = toNick;
		this.toPic = toPic;
		this.toSex = toSex;
		this.content = content;
		this.infoType = infoType;
		this.srcSystem = srcSystem;
		this.status = status;
		this.ctime = ctime;
		this.read = read;
		this.showTime = showTime;
		this.mine = mine;
		this.sendState = sendState;
	}

	/** 本地库的行号，未存时为 -1 */
	public int getMsgId() {
		return msgId;
	}

	void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getFromUid() {
		return fromUid;
	}

	public String getFromPic() {
		return fromPic;
	}

	/** 自己发的信 */
	public boolean isMine() {
		return mine;
	}

	public String getToUid() {
		return toUid;
	}

	public String getInfoType() {
		return infoType;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	void setMine(boolean mine) {
		this.mine = mine;
	}

	public int getSendState() {
		return sendState;
	}

	void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LetterMessage)) {
			return false;
		}
		LetterMessage other = (LetterMessage) o;
		return same(fromUid, other.fromUid) && same(toUid, other.toUid) && same(infoType, other.infoType) && same(ctime, other.ctime)
				&& same(content, other.content);
	}

	@Override
	public int hashCode() {
		return (String.valueOf(fromUid) + "," + toUid + "," + infoType + "," + ctime + "," + content).hashCode();
	}
}
