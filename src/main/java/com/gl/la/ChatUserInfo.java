package com.gl.la;

import java.io.Serializable;

/**
 * 电话聊天的对方：资料摘要与双方 uid
 */
public class ChatUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String nickname;
	private final String picUrl;
	private final String time;
	private final String age;
	private final String province;
	private final String height;
	private final boolean online;
	private final int state;
	private final int sex;
	private final String uid;
	private final String myUid;

	public ChatUserInfo(String nickname, String picUrl, String time, String age, String province, String height, boolean online,
			int state, int sex, String uid, String myUid) {
		this.nickname = nickname;
		this.picUrl = picUrl;
		this.time = time;
		this.age = age;
		this.province = province;
		this.height = height;
		this.online = online;
		this.state = state;
		this.sex = sex;
		this.uid = uid;
		this.myUid = myUid;
	}

	/** 对方的 uid */
	public String getUid() {
		return uid;
	}
}
