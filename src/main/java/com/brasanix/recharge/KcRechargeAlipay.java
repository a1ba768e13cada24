package com.brasanix.recharge;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.AlipayPlugin;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUpdateAPK;
import com.quadalor.base.KcUserConfig;

/**
 * 支付宝充值：extras mmDescName、mmPayType、mmPayKind、mmGoodsInfo。
 * 套餐和下单同银联充值(com.kc.logic.rechargeonline，支付类型 mmPayType)，付款交给支付宝控件(外部APK)；
 * 控件未安装时提示下载，下载到 KcCoreService.mWldhFilePath 后打开安装。
 */
public class KcRechargeAlipay extends KcRechargeOnline {
	private static final String TAG = "KcRechargeAlipay";
	private static final String APK_NAME = "alipay.apk";
	private final int MSG_ID_Alipay_Result = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.ChargeInfoText_other)).setText("支付宝充值需要安装支付宝安全支付控件");
		findViewById(R.id.select_info_url).setVisibility(View.GONE);
		findViewById(R.id.DoChargeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPluginInstalled()) {
					rechargeonline();
				} else {
					showDownloadDialog();
				}
			}
		});
		if (!isPluginInstalled()) {
			showDownloadDialog();
		}
	}

	private boolean isPluginInstalled() {
		try {
			getPackageManager().getPackageInfo(AlipayPlugin.PACKAGE_NAME, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 提示下载支付宝控件 */
	private void showDownloadDialog() {
		showYesNoDialog(R.string.lb_alter, getString(R.string.unload_alipay_apk), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new KcUpdateAPK(mContext).DowndloadThreadSD(
						KcUserConfig.getDataString(mContext, KcUserConfig.JKey_AlipayDownUrl), APK_NAME);
			}
		}, null);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		if (msg.what == MSG_ID_RechargeOnline_Success_Message) {
			// 下单成功，订单交给支付宝控件
			dismissProgressDialog();
			Bundle data = msg.getData();
			String orderInfo = "orderid=" + data.getString("orderid") + "&merchantId=" + data.getString("merchantId")
					+ "&merchantOrderId=" + data.getString("merchantOrderId") + "&sign=" + data.getString("sign");
			CustomLog.i(TAG, "orderInfo=" + orderInfo);
			new AlipayPlugin().pay(orderInfo, mBaseHandler, MSG_ID_Alipay_Result);
		} else if (msg.what == MSG_ID_Alipay_Result) {
			if (AlipayPlugin.PAID.equals(msg.obj)) {
				showMessageDialog(R.string.lb_alter, "支付成功，话费稍后到账，您可以查询余额确认金额！");
			} else {
				showMessageDialog(R.string.lb_alter, "支付未完成，订单未付款！");
			}
		} else {
			super.handleBaseMessage(msg);
		}
	}
}
