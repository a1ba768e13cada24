package com.gl.la;

/**
 * 猎爱 VIP 商品（服务器下发或 AppConfig.GOODS_DATA），或商品列表里一组的标题行
 */
public class GoodsItem {
	private final int sortId;
	private final String[] fields;
	private final String name;
	private final boolean header;

	/** 商品：bid, goods_id, recommend_flag, name, des, price, buy_limit, goods_type, total_flag, convert_price, pure_name, present */
	public GoodsItem(int sortId, String bid, String goodsId, String recommendFlag, String name, String des, String price, String buyLimit,
			String goodsType, String totalFlag, String convertPrice, String pureName, String present, boolean header) {
		this.sortId = sortId;
		this.fields = new String[] { bid, goodsId, recommendFlag, name, des, price, buyLimit, goodsType, totalFlag, convertPrice, pureName,
				present };
		this.name = name;
		this.header = header;
	}

	/** 一组的标题行 */
	public GoodsItem(String name, boolean header) {
		this.sortId = -1;
		this.fields = new String[0];
		this.name = name;
		this.header = header;
	}

	public String getName() {
		return name;
	}

	public int getSortId() {
		return sortId;
	}

	public boolean isHeader() {
		return header;
	}

	public String getGoodsId() {
		return fields[1];
	}

	public String getDes() {
		return fields[4];
	}

	public String getPrice() {
		return fields[5];
	}
}
