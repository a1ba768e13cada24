package com.gl.la;

import com.zalrara.la.activity.recharge.LaRechargeActivity;

import java.util.Comparator;

/**
 * 充值页的商品按 sort_id 排序
 */
public class GoodsComparator implements Comparator<GoodsItem> {

	public GoodsComparator(LaRechargeActivity activity) {
	}

	@Override
	public int compare(GoodsItem a, GoodsItem b) {
		return a.getSortId() < b.getSortId() ? -1 : a.getSortId() == b.getSortId() ? 0 : 1;
	}
}
