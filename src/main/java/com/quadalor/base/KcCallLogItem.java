package com.quadalor.base;

/**
 * 一条通话记录
 */
public class KcCallLogItem {
	public String callName = "";
	public String callNumber = "";
	public String calltimelength = "";
	public String ctype = ""; // 1 打入, 2 打出, 3 未接通
	public String local = "";
	public long calltimestamp;
	public int directCall; // 1 回拨, 0 直拨
}
