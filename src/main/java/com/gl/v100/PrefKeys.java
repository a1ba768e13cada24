package com.gl.v100;

/**
 * 配置项的名字。
 */
public class PrefKeys {
	/** 充值页显示的时间文字 */
	public static String rechargeTimeKey = "jkey_recharge_time";
}
