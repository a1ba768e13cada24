package com.upomp.pay.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the UnionPay UPOMP payment plugin's screen (an outside APK, not served). It takes
 * the order message (extra "xml", bytes) and answers at once with a response message for the
 * same merchant and order, as extra "xml" (bytes): always not paid. There is no bank here.
 */
public class UpompPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] request = getIntent().getByteArrayExtra("xml");
		String xml = request == null ? "" : new String(request, StandardCharsets.UTF_8);
		String response = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\">"
				+ field(xml, "merchantId") + field(xml, "merchantOrderId") + field(xml, "merchantOrderAmt")
				+ "<payResult>unpaid</payResult></upomp>";
		setResult(RESULT_OK, new Intent().putExtra("xml", response.getBytes(StandardCharsets.UTF_8)));
		finish();
	}

	/** the element of the request with this name, or an empty one */
	private static String field(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
		return "<" + name + ">" + (m.find() ? m.group(1) : "") + "</" + name + ">";
	}
}
