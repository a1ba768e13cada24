package com.jalmetix.ads;

/**
 * Header of a group in the download manager: its state ("00" downloading, "10" not installed,
 * "11" installed) and the text shown.
 */
public class GroupTitle {
	public String key;
	public String text;
}
