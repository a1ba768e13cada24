/*
 * Shows the settings screen. Rows open the display, dial-type and about screens, a checkbox stores
 * the auto-update flag, and another row submits logs. Log submission shows a progress dialog and
 * posts its outcome to mBaseHandler, where handleBaseMessage closes the dialog and shows a toast
 * or a confirm dialog. onResume reloads the checkbox and the dial-type label from CzUserConfig
 * each time the screen becomes visible.
 */
package com.dorlevel.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.common.CzDialogManager;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.http.UdpHelper;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.me.CzDisplayPhonoActivity;
import com.dorlevel.mifi.CzMifiLogLogic;
import com.quadalor.R;

public class CzSetActivity extends CzBaseActivity implements View.OnClickListener {
	
	private CheckBox setUpdateCb;
	
	private RelativeLayout meOpenToLayout;

	private RelativeLayout meAboutLayout;

	private RelativeLayout dialSetLy;

	private RelativeLayout setSumitLogLayout;

	private TextView dialSetTv;

	/**
	 * Shared by the click handler and the confirm dialog in handleBaseMessage.
	 */
	final CzMifiLogLogic mifiLog = new CzMifiLogLogic();

	/**
	 * Created on the first log request that has no saved zip, then reused on later clicks.
	 */
	private UdpHelper udpHelper = null;
	/**
	 * 单击事件，根据点击的控件进行跳转或提交日志
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.open_to_layout:
			intent.setClass(mContext, CzDisplayPhonoActivity.class);
			startActivity(intent);
			break;
		case R.id.dial_set_ly:
			goActivity(mContext, CzDialSetTypeActivity.class);
			break;
		case R.id.me_about_layout:
			intent.setClass(mContext, CzAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.set_sumitlog_layout:
			// The progress dialog stays up until handleBaseMessage receives a message, because
			// that method closes it for every message.
			loadProgressDialog();
			// A saved zip log is sent by email on a worker thread, and the result comes back as
			// message 100, or 505 when the mail failed, with the email result in arg1. Without a
			// zip, the log is first asked for over UDP.
			if (mifiLog.isSaveZipLog()) {
				// 打包并发送邮件
				new Thread() {
					public void run() {
						int log = mifiLog.sendLogEMail(mContext);
						Message msg = new Message();
						// For example, a result of 1 gives 100, and any other result, such as 0,
						// gives 505. The raw result still travels in arg1.
						msg.what = log == 1 ? 100 : 505;
						msg.arg1 = log;
						mBaseHandler.sendMessage(msg);
					}
				}.start();
			} else {
				// 请求下载日志
				 if (this.udpHelper == null) {
					 this.udpHelper = new UdpHelper();
				 }
				 // The reply is delivered through mBaseHandler. The trailing 1 is passed to
				 // UdpHelper as is.
				 this.udpHelper.sendMsg("{\"msg\":\"GET\",\"seq\":4294967295}", mBaseHandler, 1);

			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void handleBaseMessage(Message msg) {
		// Runs before the switch, so any message, including ones not listed below, closes the
		// progress dialog.
		dismissProgressDialog();
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case 100:
			Toast.makeText(mContext, "日志提交成功！", Toast.LENGTH_LONG).show(); 
			break;
		case 505:
			Toast.makeText(mContext, "日志提交失败！", Toast.LENGTH_LONG).show(); 
			break; 
		case 840:
			Toast.makeText(mContext, "下载日志失败！", Toast.LENGTH_LONG).show(); 
			break;
		case 850:
			// Asks before sending the log by SMS. Yes opens a new progress dialog, which the next
			// message closes, then calls sendSms with the same handler. No only closes the dialog.
			CzDialogManager.getInstance().showYesNoDialog(
					mContext, R.string.prompt,R.string.sumit_log_promt,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface mDialog,int which) {
							loadProgressDialog();
							mifiLog.sendSms(mBaseHandler, mContext);
							mDialog.dismiss();
						}

						
					},
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface mDialog,
								int which) {
							mDialog.dismiss();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		dialSetLy = (RelativeLayout) findViewById(R.id.dial_set_ly);
		meOpenToLayout = (RelativeLayout) findViewById(R.id.open_to_layout);
		meAboutLayout = (RelativeLayout) findViewById(R.id.me_about_layout);
		dialSetTv = (TextView) findViewById(R.id.dial_set_tv);
		setUpdateCb = (CheckBox) findViewById(R.id.set_update_cb);
		setSumitLogLayout = (RelativeLayout) findViewById(R.id.set_sumitlog_layout);
		
		dialSetLy.setOnClickListener(this);
		meOpenToLayout.setOnClickListener(this);
		meAboutLayout.setOnClickListener(this);
		setSumitLogLayout.setOnClickListener(this);
		setUpdateCb.setOnCheckedChangeListener(setUpdateCbListener);
		
		// The dial-type row is shown only when DfineAction.isSafeCall is true, and otherwise it is
		// removed from the layout.
		if (DfineAction.isSafeCall) {
			dialSetLy.setVisibility(View.VISIBLE);
		} else {
			dialSetLy.setVisibility(View.GONE);
		}
	}
	/**
	 * Writes the checked state under jkey_open_autoupdate, the key onResume reads back.
	 */
	private CompoundButton.OnCheckedChangeListener setUpdateCbListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				CzUserConfig.setData(mContext, "jkey_open_autoupdate", true);
			} else {
				CzUserConfig.setData(mContext, "jkey_open_autoupdate", false);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_set_layout);

		mTitleTextView.setText(resource.getString(R.string.set_name));
		showLeftNavaBtn(R.drawable.cz_back_selecter);
		setTheBackgroundColor(resource.getColor(R.color.cz_gray));

		initView();

	}

	/**
	 * 当Activity从不可见转换为可见时调用。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The default of true keeps the box checked until the user clears it. setChecked fires the
		// listener, which writes the same value back.
		if (CzUserConfig.getDataBoolean(mContext, "jkey_open_autoupdate",
				true)) {
			setUpdateCb.setChecked(true);
		} else {
			setUpdateCb.setChecked(false);
		}
		
		// The call type falls back twice: first to a stored default type, then to the
		// call_default_type resource string.
		String call_default_type = CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_DEFAULT_CALLBACK_TYPE, getResources().getString(R.string.call_default_type));
		String callType =  CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE,call_default_type);
		// Unknown values fall through to the callback title, the same as "0". For example, "7"
		// shows call_back_title.
		if (callType.equals("0")) {
			dialSetTv.setText(resource.getString(R.string.call_back_title));
		} else if (callType.equals("1")) {
			dialSetTv.setText(resource.getString(R.string.direct_title));
		} else if (callType.equals("2")) {
			dialSetTv.setText(resource.getString(R.string.call_auto_title));
		} else if (callType.equals("3")) {
			dialSetTv.setText(resource.getString(R.string.call_manual_title));
		} else if (callType.equals("4")) {
			dialSetTv.setText(resource.getString(R.string.safetype_call));
		} else {
			dialSetTv.setText(resource.getString(R.string.call_back_title));
		}

	}

}
