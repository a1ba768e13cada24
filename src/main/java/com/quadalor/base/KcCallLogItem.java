package com.quadalor.base;

import java.io.Serializable;

/**
 * 一条通话记录
 */
public class KcCallLogItem implements Serializable {
	public String callName = "";
	public String callNumber = "";
	public String calltimelength = "";
	public String ctype = ""; // 1 打入, 2 打出, 3 未接通
	public String local = "";
	public long calltimestamp;
	public int directCall; // 1 回拨, 0 直拨
	public String callmoney = ""; // 话费
}
