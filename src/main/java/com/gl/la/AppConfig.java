package com.gl.la;

import com.brasanix.DfineAction;

/**
 * 配置常量
 */
public class AppConfig {
	/** 数据提供者的 authority（同 DfineAction.projectAUTHORITY） */
	public static final String AUTHORITY = "com.brasanix.wldh.provider.customprovider";
	/** 邀请短信里的链接前缀 */
	public static final String DEFAULT_INVITE_URL = DfineAction.WAPURI;
	public static final String NO_NETWORK_MSG = "网络连接失败，请检查网络设置";
	/** 插件等下载文件的目录，未设置时为 null */
	public static String downloadDir;
	/** 后台服务（MessageService.start）已启动 */
	public static boolean serviceStarted;
	/**
	 * 内置的猎爱 VIP 商品（服务器没有下发 LA_RechargeGoodsInfo 时用），每项：bid, goods_id, recommend_flag, name, des, price,
	 * buy_limit, goods_type, total_flag, convert_price, pure_name, present
	 */
	public static final String[][] GOODS_DATA = {
			{ "brasanix", "la_vip1_1", "0", "水晶vip会员1个月", "水晶会员特权30天", "30", "0", "1", "0", "30", "水晶vip会员", "0" },
			{ "brasanix", "la_vip1_3", "1", "水晶vip会员3个月", "水晶会员特权90天", "80", "0", "1", "0", "80", "水晶vip会员", "0" },
			{ "brasanix", "la_vip2_1", "0", "钻石vip会员1个月", "钻石会员特权30天", "50", "0", "2", "0", "50", "钻石vip会员", "0" },
			{ "brasanix", "la_vip2_3", "1", "钻石vip会员3个月", "钻石会员特权90天", "130", "0", "2", "0", "130", "钻石vip会员", "0" } };
}
