package com.gl.la;

/**
 * 滚轮的数据：String[] 或 Integer[]
 */
public class WheelArrayAdapter {
	private final Object[] items;

	public WheelArrayAdapter(String[] items) {
		this.items = items;
	}

	public WheelArrayAdapter(Integer[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/** 第 index 项的文字，越界时为 null */
	public String getItem(int index) {
		return index < 0 || index >= getItemsCount() ? null : String.valueOf(items[index]);
	}
}
