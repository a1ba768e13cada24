package com.dorlevel.item;

/**
 * 一条广告配置（见 CzAdManager.getAdData）。
 */
public class CzAdConfigItem {
	public String name = "";
	public String img = "";
	public String url = "";
	/** adtype 为 "in" 时打开的页面编号 */
	public String target = "";
	/** in 应用内页面，wap 内置网页，web 浏览器 */
	public String adtype = "";
	public String flag = "";
	public String start_time = "";
	public String end_time = "";
	/** 广告位置说明，如拨号页标题栏左侧的 "left" */
	public String des = "";
	public String stamp = "";
	public int adlevel;
	public String adprovider = "";
	/** 倒计时秒数，到 0 前不能关闭 */
	public int adShowTime;
	public String adId = "";
}
