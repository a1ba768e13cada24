package com.jalmetix.ads;

/**
 * One report to the shop server: a click, a show, a share, a favourite, a user operation or
 * feedback. The other names of a field are those its writers use.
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
	private String opertype = "";  // installed apps
	private String apppackname = "";
	private String appname = "";
	private String appversion = "";
	private String appversioncode = "";
	private String status = "";  // favourite: 1 added, 0 removed
	private String suggcontent = "";  // feedback
	private String linkcontent = "";
	private String filename = "";  // of a click on a download, the file it came from
	private String time = "";  // an installed app: when it came

	public String getReqId() { return reqid; }
	public void setReqId(String reqid) { this.reqid = reqid; }
	public String getAdId() { return adid; }
	public String getAppId() { return adid; }
	public void setAdId(String adid) { this.adid = adid; }
	public void setAppId(String adid) { this.adid = adid; }
	public void setExtra(String adid) { this.adid = adid; }
	public String getMenuId() { return menuid; }
	public String getPlacementId() { return menuid; }
	public void setMenuId(String menuid) { this.menuid = menuid; }
	public void setPlacementId(String menuid) { this.menuid = menuid; }
	public String getClickType() { return clicktype; }
	public void setClickType(String clicktype) { this.clicktype = clicktype; }
	public String getClickStatus() { return clickstatus; }
	public void setClickStatus(String clickstatus) { this.clickstatus = clickstatus; }
	public String getShowType() { return showtype; }
	public void setShowType(String showtype) { this.showtype = showtype; }
	public void setModule(String showtype) { this.showtype = showtype; }
	public String getShowStatus() { return showstatus; }
	public void setShowStatus(String showstatus) { this.showstatus = showstatus; }
	public void setSubModule(String showstatus) { this.showstatus = showstatus; }
	public String getShareId() { return shareid; }
	public void setShareId(String shareid) { this.shareid = shareid; }
	public void setUniqueId(String shareid) { this.shareid = shareid; }
	public String getShareType() { return sharetype; }
	public void setShareType(String sharetype) { this.sharetype = sharetype; }
	public void setResult(String sharetype) { this.sharetype = sharetype; }
	public String getOperType() { return opertype; }
	public void setOperType(String opertype) { this.opertype = opertype; }
	public String getOperAppPackageName() { return apppackname; }
	public String getAppPackName() { return apppackname; }
	public void setOperAppPackageName(String apppackname) { this.apppackname = apppackname; }
	public String getOperAppName() { return appname; }
	public String getAppName() { return appname; }
	public void setOperAppName(String appname) { this.appname = appname; }
	public void setAppName(String appname) { this.appname = appname; }
	public String getOperAppVersion() { return appversion; }
	public String getAppVersion() { return appversion; }
	public void setOperAppVersion(String appversion) { this.appversion = appversion; }
	public void setAppVersion(String appversion) { this.appversion = appversion; }
	public String getOperAppCode() { return appversioncode; }
	public String getAppVersionCode() { return appversioncode; }
	public void setOperAppCode(String appversioncode) { this.appversioncode = appversioncode; }
	public String getStatus() { return status; }
	public String getState() { return status; }
	public void setStatus(String status) { this.status = status; }
	public void setState(String status) { this.status = status; }
	public String getSuggContent() { return suggcontent; }
	public String getContent() { return suggcontent; }
	public void setSuggContent(String suggcontent) { this.suggcontent = suggcontent; }
	public void setContent(String suggcontent) { this.suggcontent = suggcontent; }
	public String getLinkContent() { return linkcontent; }
	public void setLinkContent(String linkcontent) { this.linkcontent = linkcontent; }
	public void setContact(String linkcontent) { this.linkcontent = linkcontent; }
	public String getFileName() { return filename; }
	public void setFileName(String filename) { this.filename = filename; }
	public void setActionType(String type) { this.clicktype = type; this.showtype = type; }
	public void setTypeCode(String clicktype) { this.clicktype = clicktype; }
	public void setEventType(String clicktype) { this.clicktype = clicktype; }
	public void setActionCode(String clickstatus) { this.clickstatus = clickstatus; }
	public void setStatusCode(String clickstatus) { this.clickstatus = clickstatus; }
	public void setAction(String clickstatus) { this.clickstatus = clickstatus; }
	public void setEventResult(String clickstatus) { this.clickstatus = clickstatus; }
	public void setType(String showtype) { this.showtype = showtype; }
	public void setRecordType(String showtype) { this.showtype = showtype; }
	public void setSubType(String showstatus) { this.showstatus = showstatus; }
	public void setActionState(String showstatus) { this.showstatus = showstatus; }
	public void setFlag(String showstatus) { this.showstatus = showstatus; }
	public void setRequestId(String reqid) { this.reqid = reqid; }
	public void setPageId(String reqid) { this.reqid = reqid; }
	public void setReportId(String reqid) { this.reqid = reqid; }
	public void setCatalogId(String reqid) { this.reqid = reqid; }
	public void setFirstValue(String reqid) { this.reqid = reqid; }
	public void setItemIds(String adid) { this.adid = adid; }
	public void setInfoIds(String adid) { this.adid = adid; }
	public void setItems(String adid) { this.adid = adid; }
	public void setSecondValue(String adid) { this.adid = adid; }
	public void setTrackInfo(String menuid) { this.menuid = menuid; }
	public void setTrackId(String menuid) { this.menuid = menuid; }
	public void setSource(String menuid) { this.menuid = menuid; }
	public void setEventCode(String menuid) { this.menuid = menuid; }
	public void setPackageName(String apppackname) { this.apppackname = apppackname; }
	public void setPrimaryCode(String clicktype) { this.clicktype = clicktype; }
	public void setStyleKey(String clicktype) { this.clicktype = clicktype; }
	public void setSecondaryCode(String clickstatus) { this.clickstatus = clickstatus; }
	public void setCategory(String adid) { this.adid = adid; }
	public void setValue(String filename) { this.filename = filename; }
	public void setName(String appname) { this.appname = appname; }
	public void setVersion(String appversion) { this.appversion = appversion; }
	public void setVersionName(String appversion) { this.appversion = appversion; }
	public void setTime(String time) { this.time = time; }
	public void setUrl(String filename) { this.filename = filename; }
}
