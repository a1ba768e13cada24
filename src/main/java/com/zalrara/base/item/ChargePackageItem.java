package com.zalrara.base.item;

import org.json.JSONObject;

/**
 * 充值套餐（服务器商品列表 /config/goods 的一项），price 以分为单位
 */
public class ChargePackageItem {
	private final String bid, goods_id, price, name, des, recommend_flag, convert_price, pure_name;

	public ChargePackageItem(JSONObject goods) {
		bid = goods.optString("bid");
		goods_id = goods.optString("goods_id");
		price = goods.optString("price");
		name = goods.optString("name");
		des = goods.optString("des");
		recommend_flag = goods.optString("recommend_flag");
		convert_price = goods.optString("convert_price");
		pure_name = goods.optString("pure_name");
	}

	public String getBid() {
		return bid;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getPrice() {
		return price;
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getRecommend_flag() {
		return recommend_flag;
	}

	public String getConvert_price() {
		return convert_price;
	}

	public String getPure_name() {
		return pure_name;
	}
}
