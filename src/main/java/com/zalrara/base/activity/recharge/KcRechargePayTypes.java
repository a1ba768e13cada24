package com.zalrara.base.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.JsonObject;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * 充值支付：显示所选套餐（extras brandid、goodsid、goodsvalue（分）、goodsname、goodsdes、recommend_flag、
 * convert_price、present、pure_name、operparam），支付时把订单发给服务器（"/order/pay"），显示服务器回复的支付结果。
 */
public class KcRechargePayTypes extends LaBaseActivity implements OnClickListener {

	private static final String ACTION_PAY = "action_kc_recharge_pay";
	private TextView tv_pay_result;
	private Button btn_pay_order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_recharge_pay_types);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.kc_recharge_pay_title);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.tv_pay_goods_name)).setText(intent.getStringExtra("goodsname"));
		String des = intent.getStringExtra("goodsdes");
		((TextView) findViewById(R.id.tv_pay_goods_des)).setText(des == null ? "" : Html.fromHtml(des));
		String value = intent.getStringExtra("goodsvalue");
		try {
			value = "￥" + new BigDecimal(value).movePointLeft(2).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			// 不是分数值时原样显示
		}
		((TextView) findViewById(R.id.tv_pay_goods_value)).setText(value);
		String present = intent.getStringExtra("present");
		((TextView) findViewById(R.id.tv_pay_goods_present)).setText(present == null ? "" : present);
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
		btn_pay_order = (Button) findViewById(R.id.btn_pay_order);
		btn_pay_order.setOnClickListener(this);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = getIntent();
		Hashtable<String, String> params = new Hashtable<String, String>();
		for (String key : new String[] { "brandid", "goodsid", "goodsvalue", "pure_name", "operparam" }) {
			if (intent.getStringExtra(key) != null) {
				params.put(key, intent.getStringExtra(key));
			}
		}
		btn_pay_order.setEnabled(false);
		tv_pay_result.setText(R.string.kc_recharge_paying);
		initBroadcastReceiver(ACTION_PAY);
		RequestSender.getInstance().sendRequest(mContext, "/order/pay", "uid", params, ACTION_PAY);
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		btn_pay_order.setEnabled(true);
		try {
			JsonObject reply = new JsonObject(intent.getStringExtra("msg"));
			if (!"0".equals(reply.getString("result"))) {
				tv_pay_result.setText(reply.getString("reason"));
			} else if ("y".equals(reply.getString("paid"))) {
				tv_pay_result.setText(R.string.kc_recharge_paid);
			} else {
				tv_pay_result.setText(R.string.kc_recharge_unpaid);
			}
		} catch (Exception e) {
			tv_pay_result.setText(R.string.servicer_busying);
		}
	}
}
