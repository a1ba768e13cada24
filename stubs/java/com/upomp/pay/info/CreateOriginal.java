package com.upomp.pay.info;

/**
 * Stand-in for the UnionPay UPOMP sample glue (not served): the original string of an order, the
 * first {@code count} of its fields as name=value pairs joined by '&amp;'.
 */
public class CreateOriginal {

	public static String CreateOriginal_Sign(int count) {
		String[][] fields = { { "merchantId", Upomp_Pay_Info.merchantId },
				{ "merchantOrderId", Upomp_Pay_Info.merchantOrderId },
				{ "merchantOrderTime", Upomp_Pay_Info.merchantOrderTime },
				{ "merchantOrderAmt", Upomp_Pay_Info.merchantOrderAmt },
				{ "merchantOrderDesc", Upomp_Pay_Info.merchantOrderDesc } };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count && i < fields.length; i++) {
			sb.append(i == 0 ? "" : "&").append(fields[i][0]).append('=').append(fields[i][1]);
		}
		return sb.toString();
	}
}
