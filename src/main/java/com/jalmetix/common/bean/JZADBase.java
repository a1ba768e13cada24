/*
 * Holds the user name, m and app id, and copies each into the matching static field of
 * DownloadCache whenever it is set through the three-argument constructor or a setter. The
 * no-argument constructor leaves those statics untouched. initPush starts a PushManager on the
 * given context through start3.
 */
package com.jalmetix.common.bean;

import android.content.Context;

import com.jalmetix.ads.DownloadCache;
import com.jalmetix.ads.PushManager;

public class JZADBase {
	private String username;
	private String m;
	private String appid;
	
	public JZADBase(){}
	
	public JZADBase(String username,String m,String appid){
		this.username = username;
		DownloadCache.username = username;
		this.m = m;
		DownloadCache.m = m;
		this.appid = appid;
		// The tab screens check DownloadCache.appid for "0" or empty when restored, so the value
		// set here decides whether they rebuild.
		DownloadCache.appid = appid;
	}
	
	public String getAppid() {
		return appid;
	}
	public String getM() {
		return m;
	}
	public String getUsername() {
		return username;
	}
	public void initPush(Context context){
		PushManager push = new PushManager(context);
		push.start3();
	}
	public void setAppid(String appid) {
		this.appid = appid;
		DownloadCache.appid = appid;
	}
	public void setM(String m) {
		this.m = m;
		DownloadCache.m = m;
	}
	public void setUsername(String username) {
		this.username = username;
		DownloadCache.username = username;
	}
}
