package com.jalmetix.ads;

import java.util.List;

/**
 * A reply of the shop server, or a page read back from the cache: its code, message and lists.
 */
public class AdResponse {
	private String code = "";
	private String msg = "";
	private String tid = "";
	private String reqid = "";
	private String datasize = "";
	private String pagesize = "";
	private String averstar = "";
	private AppInfo detail;
	private List<AppInfo> menuList;
	private List<AppInfo> bannerList;  // the banner block of a menu
	private List<AppInfo> recomList;  // recommended apps
	private List<AppInfo> adList;  // the list of a page
	private List<AppInfo> concernList;
	private List<AppInfo> commentList;
	private long gaping;  // push schedule
	private int start;
	private int end;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public void setMsg(String msg) { this.msg = msg; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getReqId() { return reqid; }
	public void setReqId(String reqid) { this.reqid = reqid; }
	public String getDataSize() { return datasize; }
	public void setDataSize(String datasize) { this.datasize = datasize; }
	public void setPageSize(String pagesize) { this.pagesize = pagesize; }
	public String getAverStar() { return averstar; }
	public void setAverStar(String averstar) { this.averstar = averstar; }
	public AppInfo getDetail() { return detail; }
	public AppInfo getAdItem() { return detail; }
	public void setDetail(AppInfo detail) { this.detail = detail; }
	public void setAdItem(AppInfo detail) { this.detail = detail; }
	public List<AppInfo> getMenuList() { return menuList; }
	public void setMenuList(List<AppInfo> menuList) { this.menuList = menuList; }
	public void setMenus(List<AppInfo> menuList) { this.menuList = menuList; }
	public List<AppInfo> getBannerList() { return bannerList; }
	public List<AppInfo> getBannerItems() { return bannerList; }
	public List<AppInfo> getRecomBannerItems() { return bannerList; }
	public void setBannerList(List<AppInfo> bannerList) { this.bannerList = bannerList; }
	public void setBannerItems(List<AppInfo> bannerList) { this.bannerList = bannerList; }
	public List<AppInfo> getRecomList() { return recomList; }
	public List<AppInfo> getRecomAppItems() { return recomList; }
	public List<AppInfo> getRecommendList() { return recomList; }
	public void setRecomList(List<AppInfo> recomList) { this.recomList = recomList; }
	public void setRecomAppItems(List<AppInfo> recomList) { this.recomList = recomList; }
	public void setRecommendAppList(List<AppInfo> recomList) { this.recomList = recomList; }
	public void setRecommendList(List<AppInfo> recomList) { this.recomList = recomList; }
	public List<AppInfo> getAdList() { return adList; }
	public List<AppInfo> getListItems() { return adList; }
	public List<AppInfo> getItems() { return adList; }
	public void setAdList(List<AppInfo> adList) { this.adList = adList; }
	public void setListItems(List<AppInfo> adList) { this.adList = adList; }
	public void setItemList(List<AppInfo> adList) { this.adList = adList; }
	public void setItems(List<AppInfo> adList) { this.adList = adList; }
	public List<AppInfo> getConcernList() { return concernList; }
	public void setConcernList(List<AppInfo> concernList) { this.concernList = concernList; }
	public List<AppInfo> getCommentList() { return commentList; }
	public void setCommentList(List<AppInfo> commentList) { this.commentList = commentList; }
	public long getGaping() { return gaping; }
	public void setGaping(long gaping) { this.gaping = gaping; }
	public int getStart() { return start; }
	public void setStart(int start) { this.start = start; }
	public int getEnd() { return end; }
	public void setEnd(int end) { this.end = end; }
	public String getStatusCode() { return code; }
	public String getResultCode() { return code; }
	public void setStatusCode(String code) { this.code = code; }
	public void setResultCode(String code) { this.code = code; }
	public void setMessage(String msg) { this.msg = msg; }
	public void setResultMsg(String msg) { this.msg = msg; }
	public String getTotal() { return datasize; }
	public String getTotalCount() { return datasize; }
	public void setTotal(String datasize) { this.datasize = datasize; }
	public String getPageId() { return reqid; }
	public String getReportId() { return reqid; }
	public String getText() { return reqid; }
	public AppInfo getAppInfo() { return detail; }
	public void setAppInfo(AppInfo detail) { this.detail = detail; }
	public List<AppInfo> getAppList() { return recomList; }
	public List<AppInfo> getAppItems() { return recomList; }
	public List<AppInfo> getSimilarList() { return concernList; }
}
