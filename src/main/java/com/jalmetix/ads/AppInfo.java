package com.jalmetix.ads;

/**
 * One row of the shop: an app (ad), a menu, a comment, a search key, a download record or a
 * push ad. Callers name a column in more than one way (getAdId and getAdid); each name of a
 * column reads and writes the same field.
 */
public class AppInfo {
	private String reqid = "";
	private String adid = "";
	private String menuid = "";  // the parser gives a menu its id, and each ad the menu it came from, as "id"
	private String appname = "";
	private String appicon = "";
	private String slogan = "";
	private String applink = "";  // the download url; of a search key, its word
	private String appsize = "";
	private String appstar = "";
	private String score = "";  // of an app; of a comment, the average of all its ad's comments
	private String appdownloadnum = "";
	private String admodtime = "";
	private String apppackagename = "";
	private String appversion = "";
	private long appcode;
	private String content = "";  // description of an app, text of a comment
	private String imageurl = "";
	private String appdevelop = "";
	private String appshare = "";
	private String adclicktype = "";
	private String sourceTag = "";
	private String tid = "";
	private String recomImg = "";
	private String recomTime = "";
	private String createtime = "";  // when it was added to the favourites
	private String menuicon = "";  // menu
	private String menuicondown = "";
	private String name = "";  // menu name, or the author of a comment
	private String menuparentid = "";
	private int menuorderno;
	private String time = "";  // comment
	private String star = "";
	private String datasize = "";
	private String keyid = "";  // search key or category
	private int downloadsize;
	private int filesize;
	private String fileSizeText = "";
	private String filename = "";
	private int setupstatus;  // 0 download, 1 downloaded (in part), 2 installed, 3 upgrade, 4 install, 22 open
	private String itemtype = "";  // "00" downloading, "10" not installed, "11" installed
	private String bigicon = "";  // push
	private String biglink = "";
	private String appicontype = "";
	private int clearflag;
	private int clickflag;
	private int voiceflag;
	private long gaping;
	private int start;
	private int end;
	private double latitude;  // address of a place
	private double longitude;
	private String formattedAddress = "";
	private String adminArea = "";
	private String locality = "";
	private String subLocality = "";
	private int iconId;  // a manage-grid entry's own drawable
	private String timeout = "";  // a banner's turn, in ms

	public String getReqId() { return reqid; }
	public String getReqid() { return reqid; }
	public void setReqId(String reqid) { this.reqid = reqid; }
	public void setReqid(String reqid) { this.reqid = reqid; }
	public String getAdId() { return adid; }
	public String getAdid() { return adid; }
	public String getAppId() { return adid; }
	public void setAdId(String adid) { this.adid = adid; }
	public void setAdid(String adid) { this.adid = adid; }
	public void setAppId(String adid) { this.adid = adid; }
	public String getMenuId() { return menuid; }
	public String getMenuid() { return menuid; }
	public String getId() { return menuid; }
	public String getPlacementId() { return menuid; }
	public void setMenuId(String menuid) { this.menuid = menuid; }
	public void setId(String menuid) { this.menuid = menuid; }
	public void setPlacementId(String menuid) { this.menuid = menuid; }
	public String getAppName() { return appname; }
	public String getAppname() { return appname; }
	public void setAppName(String appname) { this.appname = appname; }
	public void setAppname(String appname) { this.appname = appname; }
	public String getAppIcon() { return appicon; }
	public String getAppicon() { return appicon; }
	public void setAppIcon(String appicon) { this.appicon = appicon; }
	public void setAppicon(String appicon) { this.appicon = appicon; }
	public String getSlogan() { return slogan; }
	public void setSlogan(String slogan) { this.slogan = slogan; }
	public String getAppLink() { return applink; }
	public String getApplink() { return applink; }
	public String getKey() { return applink; }
	public void setAppLink(String applink) { this.applink = applink; }
	public void setApplink(String applink) { this.applink = applink; }
	public void setKey(String applink) { this.applink = applink; }
	public String getAppSize() { return appsize; }
	public String getAppsize() { return appsize; }
	public void setAppSize(String appsize) { this.appsize = appsize; }
	public void setAppsize(String appsize) { this.appsize = appsize; }
	public String getAppStar() { return appstar; }
	public String getAppstar() { return appstar; }
	public void setAppStar(String appstar) { this.appstar = appstar; }
	public void setAppstar(String appstar) { this.appstar = appstar; }
	public String getScore() { return score; }
	public String getAverStar() { return score; }
	public void setScore(String score) { this.score = score; }
	public void setAverStar(String score) { this.score = score; }
	public void setAverageStar(String score) { this.score = score; }
	public String getAppDownloadNum() { return appdownloadnum; }
	public String getAppdownloadnum() { return appdownloadnum; }
	public void setAppDownloadNum(String appdownloadnum) { this.appdownloadnum = appdownloadnum; }
	public void setAppdownloadnum(String appdownloadnum) { this.appdownloadnum = appdownloadnum; }
	public String getAdModTime() { return admodtime; }
	public String getAdmodtime() { return admodtime; }
	public void setAdModTime(String admodtime) { this.admodtime = admodtime; }
	public void setAdmodtime(String admodtime) { this.admodtime = admodtime; }
	public String getAppPackageName() { return apppackagename; }
	public String getApppackagename() { return apppackagename; }
	public String getPackageName() { return apppackagename; }
	public String getAppPackage() { return apppackagename; }
	public void setAppPackageName(String apppackagename) { this.apppackagename = apppackagename; }
	public void setApppackagename(String apppackagename) { this.apppackagename = apppackagename; }
	public void setPackageName(String apppackagename) { this.apppackagename = apppackagename; }
	public String getAppVersion() { return appversion; }
	public String getAppversion() { return appversion; }
	public void setAppVersion(String appversion) { this.appversion = appversion; }
	public void setAppversion(String appversion) { this.appversion = appversion; }
	public long getAppCode() { return appcode; }
	public long getAppcode() { return appcode; }
	public void setAppCode(long appcode) { this.appcode = appcode; }
	public void setAppcode(long appcode) { this.appcode = appcode; }
	public String getContent() { return content; }
	public String getCommentContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setCommentContent(String content) { this.content = content; }
	public String getImageUrl() { return imageurl; }
	public void setImageUrl(String imageurl) { this.imageurl = imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getAppDevelop() { return appdevelop; }
	public void setAppDevelop(String appdevelop) { this.appdevelop = appdevelop; }
	public void setAppdevelop(String appdevelop) { this.appdevelop = appdevelop; }
	public String getAppShare() { return appshare; }
	public void setAppShare(String appshare) { this.appshare = appshare; }
	public void setAppshare(String appshare) { this.appshare = appshare; }
	public String getAdClickType() { return adclicktype; }
	public String getAdclicktype() { return adclicktype; }
	public void setAdClickType(String adclicktype) { this.adclicktype = adclicktype; }
	public String getSourceTag() { return sourceTag; }
	public void setSourceTag(String sourceTag) { this.sourceTag = sourceTag; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public void setRecomImg(String recomImg) { this.recomImg = recomImg; }
	public void setRecomTime(String recomTime) { this.recomTime = recomTime; }
	public String getCreateTime() { return createtime; }
	public void setStoreTime(String createtime) { this.createtime = createtime; }
	public String getMenuIcon() { return menuicon; }
	public String getIcon() { return menuicon; }
	public void setMenuIcon(String menuicon) { this.menuicon = menuicon; }
	public void setIcon(String menuicon) { this.menuicon = menuicon; }
	public String getMenuIconDown() { return menuicondown; }
	public void setMenuIconDown(String menuicondown) { this.menuicondown = menuicondown; }
	public void setIconDown(String menuicondown) { this.menuicondown = menuicondown; }
	public String getName() { return name; }
	public String getMenuName() { return name; }
	public String getCommentName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setMenuName(String name) { this.name = name; }
	public void setCommentName(String name) { this.name = name; }
	public String getMenuParentId() { return menuparentid; }
	public void setMenuParentId(String menuparentid) { this.menuparentid = menuparentid; }
	public void setParentId(String menuparentid) { this.menuparentid = menuparentid; }
	public int getMenuOrderNo() { return menuorderno; }
	public void setMenuOrderNo(int menuorderno) { this.menuorderno = menuorderno; }
	public void setSortOrder(int menuorderno) { this.menuorderno = menuorderno; }
	public String getTime() { return time; }
	public String getCommentTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public void setCommentTime(String time) { this.time = time; }
	public String getStar() { return star; }
	public String getCommentStar() { return star; }
	public void setStar(String star) { this.star = star; }
	public void setCommentStar(String star) { this.star = star; }
	public String getDataSize() { return datasize; }
	public void setDataSize(String datasize) { this.datasize = datasize; }
	public String getKeyId() { return keyid; }
	public void setKeyId(String keyid) { this.keyid = keyid; }
	/** a download record's path is the app's link, which its buttons read as its key */
	public String getDownPath() { return applink; }
	public void setDownPath(String downpath) { this.applink = downpath; }
	public int getDownloadSize() { return downloadsize; }
	public int getDownloaded() { return downloadsize; }
	public void setDownloadSize(int downloadsize) { this.downloadsize = downloadsize; }
	public int getFileSize() { return filesize; }
	public int getTotal() { return filesize; }
	public void setFileSize(int filesize) { this.filesize = filesize; }
	public void setTotal(int filesize) { this.filesize = filesize; }
	public void setFileSizeText(String fileSizeText) { this.appsize = fileSizeText; }
	public String getFileName() { return filename; }
	public String getApkFileName() { return filename; }
	public void setFileName(String filename) { this.filename = filename; }
	public int getSetupStatus() { return setupstatus; }
	public int getStatus() { return setupstatus; }
	public void setSetupStatus(int setupstatus) { this.setupstatus = setupstatus; }
	public void setStatus(int setupstatus) { this.setupstatus = setupstatus; }
	public void setItemType(String itemtype) { this.itemtype = itemtype; }
	public void setDownloadStatus(String itemtype) { this.itemtype = itemtype; }
	public String getBigIcon() { return bigicon; }
	public void setBigIcon(String bigicon) { this.bigicon = bigicon; }
	public String getBigLink() { return biglink; }
	public void setBigLink(String biglink) { this.biglink = biglink; }
	public String getAppIconType() { return appicontype; }
	public void setAppIconType(String appicontype) { this.appicontype = appicontype; }
	public int getClearFlag() { return clearflag; }
	public void setClearFlag(int clearflag) { this.clearflag = clearflag; }
	public int getClickFlag() { return clickflag; }
	public void setClickFlag(int clickflag) { this.clickflag = clickflag; }
	public int getVoiceFlag() { return voiceflag; }
	public void setVoiceFlag(int voiceflag) { this.voiceflag = voiceflag; }
	public long getGaping() { return gaping; }
	public void setGaping(long gaping) { this.gaping = gaping; }
	public int getStart() { return start; }
	public void setStart(int start) { this.start = start; }
	public int getEnd() { return end; }
	public void setEnd(int end) { this.end = end; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public void setFormattedAddress(String formattedAddress) { this.formattedAddress = formattedAddress; }
	public void setAdminArea(String adminArea) { this.adminArea = adminArea; }
	public void setLocality(String locality) { this.locality = locality; }
	public void setSubLocality(String subLocality) { this.subLocality = subLocality; }
	public String getTitle() { return name; }
	public void setTitle(String name) { this.name = name; }
	public void setNickname(String name) { this.name = name; }
	public String getCommentUser() { return name; }
	public String getCount() { return datasize; }
	public void setCount(String datasize) { this.datasize = datasize; }
	public String getUserRating() { return star; }
	public String getCommentScore() { return star; }
	public String getRatingText() { return star; }
	public void setAverage(String score) { this.score = score; }
	public String getScoreText() { return score; }
	public String getCommentDate() { return time; }
	public String getDescription() { return content; }
	public int getIconResId() { return iconId; }
	public void setIconId(int iconId) { this.iconId = iconId; }
	public String getIconUrl() { return appicon; }
	public String getDownloadCount() { return appdownloadnum; }
	public String getDownloadNum() { return appdownloadnum; }
	public void setDownloadCount(String appdownloadnum) { this.appdownloadnum = appdownloadnum; }
	public String getRating() { return appstar; }
	public String getSize() { return appsize; }
	public String getRawSize() { return appsize; }
	public String getSizeBytes() { return appsize; }
	public String getSizeText() { return fileSizeText; }
	public void setSizeText(String fileSizeText) { this.fileSizeText = fileSizeText; }
	public String getDisplaySize() { return fileSizeText; }
	public void setDisplaySize(String fileSizeText) { this.fileSizeText = fileSizeText; }
	public String getRequestPrefix() { return adid; }
	public String getInfoId() { return adid; }
	public String getItemId() { return adid; }
	public String getUpdateTime() { return admodtime; }
	public String getRequestId() { return reqid; }
	public String getCatalogId() { return reqid; }
	public String getTrackId() { return menuid; }
	public String getTrackInfo() { return menuid; }
	public String getSource() { return menuid; }
	public String getSourceCode() { return menuid; }
	public String getShareUrl() { return appshare; }
	public String getVersion() { return appversion; }
	public String getVersionName() { return appversion; }
	public String getImageUrls() { return imageurl; }
	public String getDeveloper() { return appdevelop; }
	public String getClickType() { return adclicktype; }
	public String getType() { return adclicktype; }
	public String getUrl() { return applink; }
	public void setUrl(String applink) { this.applink = applink; }
	public String getDownloadUrl() { return applink; }
	public int getAdKind() { return setupstatus; }
	public int getSourceType() { return setupstatus; }
	public String getCode() { return keyid; }
	public int getOrderNo() { return menuorderno; }
	public String getTimeout() { return timeout; }
}
