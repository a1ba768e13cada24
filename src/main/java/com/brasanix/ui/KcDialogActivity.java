/*
 * Shows a small dialog activity whose title, message and buttons depend on the launching intent's
 * extras. onCreate fills the fields that the click listeners read later. A callback warning or an
 * operation tip only closes on OK. A system announcement does the same. A push message also sends
 * feedback and may open the main screen or a link. The tip and announcement listener also sends a
 * broadcast after closing.
 */
package com.brasanix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.KC2011;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

public class KcDialogActivity extends Activity {
	private Context mContext = this;
	private TextView dialogcontent;
	private TextView dialogtitle;
	private Button positiveButton;
	private Button negativeButton;
	private String type;
	private String title;
	private String content;
	private String link;
	private String buttonText;
	private String push_id;
	private static final String TAG = "ConnectionService";
	/**
	 * Read by the positive listener: when true, OK only closes the dialog and skips feedback and
	 * navigation.
	 */
	private boolean calldialog = false;
	private boolean systemaccount = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_myself_dialog);
		// If several flags are true, the branches pick calldialog first, then mShowTishi, then
		// systemaccount, so only one layout setup runs.
		calldialog = getIntent().getBooleanExtra("CALLDIALOG", false);
		systemaccount = getIntent().getBooleanExtra("SystemAccount", false);//系统公告
		boolean mShowTishi = getIntent().getBooleanExtra("mShowTishi", false);//显示操作提示框
		if(calldialog){
			dialogcontent = (TextView)findViewById(R.id.message);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			negativeButton = (Button)findViewById(R.id.negativeButton);
			// The cancel button is hidden here, yet it still gets its listener and label below.
			negativeButton.setVisibility(View.GONE);//隐藏取消按钮
			
			dialogtitle = (TextView)findViewById(R.id.dialog_title);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(positiveClickListener);
			negativeButton.setOnClickListener(negativeClickListener);
			dialogtitle.setText("提示");
			dialogcontent.setText("无法接听回拨，有可能是您进行了拦截设置或者修改了绑定手机，请您先去修改设置！");
			positiveButton.setText("确定");
			negativeButton.setText("取消");
		}else if(mShowTishi){
			String msg = getIntent().getStringExtra("mShowTishiMsg");
			dialogcontent = (TextView)findViewById(R.id.message);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			negativeButton = (Button)findViewById(R.id.negativeButton);
			negativeButton.setVisibility(View.GONE);//隐藏取消按钮
			dialogtitle = (TextView)findViewById(R.id.dialog_title);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(new CallTishiOkoBtnListener());
			dialogtitle.setText("提示");
			dialogcontent.setText(msg);
			positiveButton.setText("确定");
		}else if(systemaccount){
			String msg = getIntent().getStringExtra("Str");
			dialogcontent = (TextView)findViewById(R.id.message);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			negativeButton = (Button)findViewById(R.id.negativeButton);
			negativeButton.setVisibility(View.GONE);//隐藏取消按钮
			dialogtitle = (TextView)findViewById(R.id.dialog_title);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(new CallTishiOkoBtnListener());
			// The title is the localized app name followed by the announcement suffix.
			dialogtitle.setText(getResources().getString(R.string.app_name_local)+"系统公告");
			dialogcontent.setText(msg);
			positiveButton.setText("确定");
		}else{
			dialogcontent = (TextView)findViewById(R.id.message);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			negativeButton = (Button)findViewById(R.id.negativeButton);
			
			dialogtitle = (TextView)findViewById(R.id.dialog_title);
			positiveButton = (Button)findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(positiveClickListener);
			negativeButton.setOnClickListener(negativeClickListener);
			
			Intent intent = getIntent();
			// Each extra is stored in a field because positiveClickListener reads link, type and
			// push_id after onCreate returns.
			content = KcCoreService.rtNoNullString(intent.getStringExtra("messagebody"));
			title = KcCoreService.rtNoNullString(intent.getStringExtra("messagetitle"));
			link = KcCoreService.rtNoNullString(intent.getStringExtra("messagelink"));
			buttonText = KcCoreService.rtNoNullString(intent.getStringExtra("messagebuttontext"));
			type = KcCoreService.rtNoNullString(intent.getStringExtra("messagelinktype"));
			push_id = KcCoreService.rtNoNullString(intent.getStringExtra("push_id"));
			dialogtitle.setText(title);
			dialogcontent.setText(content);
			// A null or empty button text falls back to the default OK label.
			if(buttonText!=null&&buttonText.length()>0){
				positiveButton.setText(buttonText);
			}else{
				positiveButton.setText("确定");
			}
			negativeButton.setText("取消");
			CustomLog.i(TAG, "content="+content+
					"\n"+"link="+link+
					"\n"+"type="+type);	
		}
	}
	
	/**
	 * A field initializer, so the listener already exists when onCreate attaches it.
	 */
	private View.OnClickListener positiveClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(calldialog){
				finish();
				calldialog = false;
			}else{
				//发送反馈
				finish();
				// finish only schedules closing, so the feedback call and the navigation below
				// still run in this click.
				KcUtil.StartfeedBack(mContext,push_id);
				// Any type other than "in" or "out", such as an empty one, only closes the dialog
				// and sends feedback.
				if(type.equals("in")){
					//应用内
					if(KcCoreService.isAppOnForeground(mContext)){
						Intent callmainintent = new Intent (KcUserConfig.getDataString(mContext, "DfineGoMainAction"));
						callmainintent.putExtra("messagelink", link);
						startActivity(callmainintent);
					}else{
						Intent callmainintent = new Intent(mContext, KC2011.class);
						callmainintent.putExtra("messagelink", link);
						startActivity(callmainintent);
					}
					
				}else if (type.equals("out")) {

					// The link is handed to whichever installed app handles ACTION_VIEW for that
					// URI.
					Uri uri = Uri.parse(link);
					Intent intentVew = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intentVew);
				}

			}
			
		}
	};

	private View.OnClickListener negativeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * Shared by the tip and announcement branches: it closes the dialog, then broadcasts an action
	 * that other components can receive.
	 */
	private class CallTishiOkoBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
			sendBroadcast(new Intent("com.brasanix.wldh.show.edittext_setnull"));
		}
	}
	
}
