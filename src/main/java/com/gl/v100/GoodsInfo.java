package com.gl.v100;

import com.gl.la.GoodsItem;

/**
 * 充值套餐，同 com.gl.la.GoodsItem 的商品行。
 */
public class GoodsInfo extends GoodsItem {
	public GoodsInfo(int sortId, String bid, String goodsId, String recommendFlag, String name, String des, String price,
			String buyLimit, String goodsType, String totalFlag, String convertPrice, String pureName, String present) {
		super(sortId, bid, goodsId, recommendFlag, name, des, price, buyLimit, goodsType, totalFlag, convertPrice, pureName, present,
				false);
	}
}
