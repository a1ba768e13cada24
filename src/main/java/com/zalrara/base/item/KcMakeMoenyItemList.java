package com.zalrara.base.item;

import java.util.ArrayList;

/**
 * 赚钱列表的一组应用（每组 3 个，id 从 1 起）
 */
public class KcMakeMoenyItemList {
	private int id;
	private final ArrayList<KcMakeMoneyAppItem> app_list = new ArrayList<KcMakeMoneyAppItem>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<KcMakeMoneyAppItem> getApp_list() {
		return app_list;
	}
}
