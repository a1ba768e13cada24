package com.jalmetix.ads;

/**
 * One report to the shop server: a click, a show, a share or a user operation.
 */
public class ActionRecord {
	private String reqid = "";
	private String adid = "";
	private String menuid = "";
	private String clicktype = "";
	private String clickstatus = "";
	private String showtype = "";
	private String showstatus = "";
	private String shareid = "";
	private String sharetype = "";
	private String opertype = "";
	private String operapppackagename = "";
	private String operappname = "";
	private String operappversion = "";
	private long operappcode;

	public String getReqId() { return reqid; }
	public void setReqId(String reqid) { this.reqid = reqid; }
	public String getAdId() { return adid; }
	public void setAdId(String adid) { this.adid = adid; }
	public String getMenuId() { return menuid; }
	public void setMenuId(String menuid) { this.menuid = menuid; }
	public String getClickType() { return clicktype; }
	public void setClickType(String clicktype) { this.clicktype = clicktype; }
	public String getClickStatus() { return clickstatus; }
	public String getShowType() { return showtype; }
	public String getShowStatus() { return showstatus; }
	public String getShareId() { return shareid; }
	public String getShareType() { return sharetype; }
	public String getOperType() { return opertype; }
	public String getOperAppPackageName() { return operapppackagename; }
	public String getOperAppName() { return operappname; }
	public String getOperAppVersion() { return operappversion; }
	public long getOperAppCode() { return operappcode; }
}
