/*
 * Shows a customer-service hotline number read from stored user config and dials it on a button
 * press. Each listener keeps its own copy of the number captured at creation. When isLogin() is
 * true and the stored basic balance is at least 0.15, the click opens a yes/no dialog whose
 * positive path hands the number to the app's own calling screen by broadcast and whose negative
 * path opens the phone dialer. In every other case it goes straight to the phone dialer.
 */
package com.brasanix.service;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.DfineAction;
import com.brasanix.KC2011;
import com.brasanix.KcBaseActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.KcApplication;
import com.quadalor.base.KcUserConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助热线activity
 */
public class KcCustomerServiceActivity extends KcBaseActivity {
	
	private TextView customertextView;
	
	private Button CustomerPhoneButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.kc_customer_service);
		
		initTitleNavBar();
		mTitleTextView.setText("客服热线");
		showLeftNavaBtn();
		
		customertextView = (TextView) findViewById(R.id.customertext);
		
		// Read once here, so a hotline change in config after the screen opens is not seen by the
		// button.
		String callNumber = KcUserConfig.getDataString(mContext, "service_phone");
		customertextView.setText("客服热线："+callNumber);
		
		CustomerPhoneButton = (Button) findViewById(R.id.customerbutton);
		CustomerPhoneButton.setText("马上拨打");
		CustomerPhoneButton.setOnClickListener(new CustomerListener(callNumber));

		KcApplication.getInstance().addActivity(this);
	}
	
	private class CustomerListener implements View.OnClickListener {
		private String callNumber = "";
		public CustomerListener(String callNumber){
			this.callNumber = callNumber;
		}
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(mContext, "hwHotLineDialClick");
			// A null or empty balance string leaves the balance at 0, which forces the dialer
			// branch; a non-numeric string makes parseFloat throw NumberFormatException.
			String basicBalanceStr = KcUserConfig.getDataString(mContext, "BASICBALANCE");
			float basicBalance = 0;
			if(basicBalanceStr!=null && !basicBalanceStr.equals("")) {
				basicBalance = Float.parseFloat(basicBalanceStr);
			}
			// Written as !(balance < 0.15f), so 0.15 itself qualifies: "0.10" goes to the dialer,
			// while "0.15" or "2" show the choice dialog.
			if(isLogin() && !(basicBalance<0.15f)) {
				showYesNoDialog("提示", "您可以选择" + DfineAction.product + "网络电话或本地手机拨打客服热线", DfineAction.product + "拨打", "手机拨打", new OkBtnListener(callNumber), new CancelBtnListener(callNumber));
			} else {
				// The dial action only opens the dialer with the number filled in; the user still
				// presses call.
				Intent intent = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + callNumber));
				startActivity(intent);
			}
		}	
	}

	private class OkBtnListener implements DialogInterface.OnClickListener {
		private String callNumber = "";
		public OkBtnListener(String callNumber){
			this.callNumber = callNumber;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Closes this screen, broadcasts that the settings view should close, and switches the
			// main tab to index 0 before the number is sent.
			finish();
			Intent intent = new Intent();
    		intent.setAction("com.sangcall.action.closesettingview");
    		KcCustomerServiceActivity.this.sendBroadcast(intent);
    		KC2011.changeTab(0);
    		// The sleep runs on a new thread so the dialog click returns at once; the number
    		// broadcast follows the tab switch by about 500 ms. If interrupted, it logs and still
    		// sends.
    		new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Intent intent=new Intent();
					intent.putExtra("callNumber", callNumber);
					intent.setAction("com.sangcall.action.setcallphone");
					KcCustomerServiceActivity.this.sendBroadcast(intent);
				}
    		}).start();
		}
    	
    }
	
	private class CancelBtnListener implements DialogInterface.OnClickListener {
		private String callNumber = "";
		public CancelBtnListener(String callNumber){
			this.callNumber = callNumber;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Negative button: same dialer path as the low-balance case.
			Intent intent = new Intent("android.intent.action.DIAL", Uri
					.parse("tel:" + callNumber));
			startActivity(intent);
		}
    }

}
