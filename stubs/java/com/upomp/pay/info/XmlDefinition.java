package com.upomp.pay.info;

/**
 * Stand-in for the UnionPay UPOMP sample glue (not served): the order message handed to the
 * payment plugin, the first {@code count} order fields and the sign.
 */
public class XmlDefinition {

	public static String ReturnXml(String sign, int count) {
		String[][] fields = { { "merchantId", Upomp_Pay_Info.merchantId },
				{ "merchantOrderId", Upomp_Pay_Info.merchantOrderId },
				{ "merchantOrderTime", Upomp_Pay_Info.merchantOrderTime },
				{ "merchantOrderAmt", Upomp_Pay_Info.merchantOrderAmt },
				{ "merchantOrderDesc", Upomp_Pay_Info.merchantOrderDesc } };
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\">");
		for (int i = 0; i < count && i < fields.length; i++) {
			sb.append('<').append(fields[i][0]).append('>').append(fields[i][1]).append("</").append(fields[i][0]).append('>');
		}
		return sb.append("<sign>").append(sign).append("</sign></upomp>").toString();
	}
}
