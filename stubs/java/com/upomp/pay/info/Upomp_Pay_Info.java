package com.upomp.pay.info;

/**
 * Stand-in for the UnionPay UPOMP sample glue (not served): the order fields that the recharge
 * screen fills before it starts the payment plugin.
 */
public class Upomp_Pay_Info {
	public static final String tag = "upomp";
	public static String merchantId = "";
	public static String merchantOrderId = "";
	public static String merchantOrderTime = "";
	public static String merchantOrderAmt = "";
	public static String merchantOrderDesc = "";
	/** the fields that the order's sign covers, joined */
	public static String originalsign = "";
	/** the server's sign of the order */
	public static String xmlSign = "";
}
