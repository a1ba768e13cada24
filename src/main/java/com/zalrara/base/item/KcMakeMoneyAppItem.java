package com.zalrara.base.item;

/**
 * 赚钱列表的一项应用：标题、说明、图标、类型（in 页面代码，wap 网页，in_apk 已装的应用，其余为下载的插件 APK）、目标和下载地址，包版本、更新提示、角标和启动的 action
 */
public class KcMakeMoneyAppItem {
	private String title;
	private String des;
	private String imgurl;
	private String app_type;
	private String target;
	private String down_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getDown_url() {
		return down_url;
	}

	public void setDown_url(String down_url) {
		this.down_url = down_url;
	}

	private String pkg_version;
	private String tips;
	private String tipsImage;
	private String tipsImageType;
	private String description;

	public String getPkg_version() {
		return pkg_version;
	}

	public void setPkg_version(String pkg_version) {
		this.pkg_version = pkg_version;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTipsImage() {
		return tipsImage;
	}

	public void setTipsImage(String tipsImage) {
		this.tipsImage = tipsImage;
	}

	public String getTipsImageType() {
		return tipsImageType;
	}

	public void setTipsImageType(String tipsImageType) {
		this.tipsImageType = tipsImageType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
