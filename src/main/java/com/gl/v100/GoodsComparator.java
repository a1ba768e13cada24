package com.gl.v100;

import com.dorlevel.fragment.CzRechargeFragment;

/**
 * 充值套餐按 sort_id 排序，同 com.gl.la.GoodsComparator。
 */
public class GoodsComparator extends com.gl.la.GoodsComparator {
	public GoodsComparator(CzRechargeFragment fragment) {
		super(null);
	}
}
