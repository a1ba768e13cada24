package com.gl.v100;

import android.content.Context;

import com.dorlevel.application.CzApplication;
import com.dorlevel.dataprovider.DfineAction;
import com.quadalor.R;

/**
 * 配置：应用的 Context、品牌、产品名、内置的充值套餐和进入充值页时是否先打开商城。
 */
public class AppConfig {
	public static Context appContext = CzApplication.getContext();
	/** 品牌（只有 "kc" 显示充值卡入口） */
	public static String brand = appContext.getString(R.string.sub_bid);
	public static String productName = DfineAction.product;
	/** 品牌 id、品牌名（Kc2 的叫法） */
	public static String brandId = brand;
	public static String brandName = productName;
	/** 应用名、第三方登录（QQ）的名字和其应用 id */
	public static String APP_NAME = productName;
	public static String thirdPartyName = "QQ";
	public static String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
	/** 服务器下发的密码（RC4 十六进制）的密钥，和重设、免费赚钱计划发出的密码的密钥：源码里只有占位串 */
	public static String secretKey = "YOUR_PASSWORD_KEY";
	public static String ENCRYPT_KEY = secretKey;
	public static String cryptKey = secretKey;
	/** 进入充值页时打开商城页签（用一次） */
	public static boolean openShopOnStart = false;
	/**
	 * 服务器没有下发套餐（RechargeGoodsInfo）时的充值套餐，每项：bid, goods_id, recommend_flag, name, des, price,
	 * buy_limit, goods_type, total_flag, convert_price, pure_name, present
	 */
	public static String[][] defaultGoods = {
			{ "cz", "cz_10", "0", "10元套餐", "通话100分钟", "10", "0", "1", "0", "10", "10元套餐", "0" },
			{ "cz", "cz_30", "1", "30元套餐", "通话330分钟", "30", "0", "1", "0", "30", "30元套餐", "0" },
			{ "cz", "cz_50", "0", "50元套餐", "通话580分钟", "50", "0", "1", "0", "50", "50元套餐", "0" },
			{ "cz", "cz_100", "0", "100元套餐", "通话1200分钟", "100", "0", "1", "0", "100", "100元套餐", "0" },
			{ "cz", "cz_200", "0", "200元套餐", "通话2500分钟", "200", "0", "1", "0", "200", "200元套餐", "0" } };
}
