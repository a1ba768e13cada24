package com.jalmetix.ads;

/**
 * The shop's constants: names of the list-row layout and its views (looked up by name), the
 * download states of a row, the image cache kinds and the item types of the menu cache.
 */
public class AppConfig {
	private static AppConfig instance;

	public String LIST_ITEM_LAYOUT_NAME = "jzad_30_3_listview_item";
	public String LIST_ITEM_ICON_NAME = "jzad_30_appicon";
	public String LIST_ITEM_APP_NAME_NAME = "jzad_30_appname";
	public String LIST_ITEM_SLOGAN_NAME = "jzad_30_slogan";
	public String LIST_ITEM_APP_SIZE_NAME = "jzad_30_appsize";
	public String LIST_ITEM_STAR_NAME = "jzad_30_appstar";
	public String LIST_ITEM_PROGRESS_BAR_NAME = "jzad_30_mBar";
	public String LIST_ITEM_PROGRESS_BAR_NAME2 = "jzad_30_mBar2";
	public String LIST_ITEM_BUTTON_SETUP_NAME = "jzad_30_2_ButtonSetup";
	public String LIST_ITEM_BUTTON_DEL_NAME = "jzad_30_2_ButtonDel";
	public String LIST_ITEM_BUTTON_OPEN_NAME = "jzad_30_2_ButtonOpen";
	public String LIST_ITEM_BUTTON_XIEZAI_NAME = "jzad_30_2_ButtonXiezai";
	public String LIST_ITEM_BUTTON_CANCEL_NAME = "jzad_30_2_ButtonCancel";
	public String LIST_ITEM_BUTTON_DOWN_NAME = "jzad_30_2_ButtonDown";
	public String LIST_ITEM_SCORE_NAME = "jzad_30_2_Score";
	public String LIST_ITEM_DOWN_TEXT = "下载";

	/** 下载管理的分组: 00 下载中, 10 已下载未安装, 11 已安装; 其余为列表所在的页面 */
	public String STATUS_00 = "00";
	public String STATUS_10 = "10";
	public String STATUS_11 = "11";
	public String STATUS_22 = "22";
	public String STATUS_24 = "24";
	public String STATUS_27 = "27";
	public String STATUS_29 = "29";

	public String STR_LOGOICON = "logoIcon";
	public String STR_BIGIMG = "bigImg";
	public String STR_PUSHICON = "pushIcon";
	public String STR_BIGIMGOFDETAIL = "bigimgOFdetail";
	public String STR_BIGIMGOFDETAILCLICK = "bigimgOFdetailClick";

	public String recomBannerType = "recom_banner";
	public String recomAppType = "recom_app";
	public String listType = "list";

	/** 下载记录的安装状态: 1 未安装, 2 已安装 */
	public int setupDefaultStatus = 1;
	public int ASTATUS_INSTALLED = 2;
	/** 安装后返回的 requestCode 的末两位 */
	public String ACTION_INSTALLED = "22";
	public String selectItemActivity_enterAnim = "jzad_30_2_activity_fade";
	public String holdAnim = "jzad_30_2_activity_hold";

	public static AppConfig getInstance() {
		if (null == instance) {
			instance = new AppConfig();
		}
		return instance;
	}
}
