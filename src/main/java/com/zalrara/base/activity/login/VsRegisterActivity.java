/*
 * Collects a mobile number for sign-up, formats it with dashes while it is typed, and checks it
 * with the server in two steps. The next button strips the dashes and requires 11 digits that
 * AppUtil.isPhoneNumber accepts. checkUserAccount then sends a query, and its reply comes back as
 * a broadcast to handleKcBroadcast. A free number triggers getRegisterVerify. Each other reply is
 * packed into a Message for handleBaseMessage, which shows a toast, offers login or opens the
 * code-entry screen. The fields phone and phoneNumber carry the number between these steps.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.MessageService;
import com.gl.la.AppUtil;
import com.gl.la.RequestSender;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;

/**
 * 注册界面
 */
public class VsRegisterActivity extends LaBaseActivity implements
		View.OnClickListener {
	private Button vs_register_next_btn; // 下一步
	private TextView vs_register_server; // 服务条款

	/**
	 * These are the what codes that handleKcBroadcast posts to mBaseHandler and handleBaseMessage
	 * dispatches on; the char values widen to int for msg.what.
	 */
	private final char MSG_ID_Show_Fail_Message = 22; // 弹出消息提示
	private final char MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER = 23; // 弹出提示框
	private final char MSG_ID_GET_VERIFY_SUCC = 25; // 获得验证码成功
	EditText vs_register_edit;
	ImageView vs_set_register_eidt_del;
	/**
	 * oldLength is the trimmed length seen by the previous afterTextChanged call, and flag is true
	 * when the last change shortened the text; SetPhoneWhatch uses them to tell typing from
	 * deleting.
	 */
	int oldLength = 0;
	boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_register_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.vs_reghist_title_hint);
		showLeftNavaBtn(R.drawable.kc_back);
		initView();
		MessageService.getInstance().init(mContext);
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		String msgData = intent.getStringExtra("msg");
		// Replies are not acted on here: the outcome is written into this Message and its Bundle
		// and posted to mBaseHandler for handleBaseMessage.
		Message msg = mBaseHandler.obtainMessage();
		Bundle bundle = new Bundle();
		String action = intent.getAction();
		dismissProgressDialog();
		try {
			JsonObject result = new JsonObject(msgData);
			String res = result.getString("result");
			if ("com.kc.logic.checkuser".equals(action)) {
				// On 39 the follow-up request is sent at once and msg.what stays 0 from
				// obtainMessage, so the posted message matches none of handleBaseMessage's cases.
				if ("39".equals(res)) {
					/** 39，数据未存在，用户可注册 **/
					getRegisterVerify(phoneNumber);
				} else if ("0".equals(res)) {
					/** 0, 操作成功，用户已存在 **/
					msg.what = MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER;
				} else {
					bundle.putString("msg", result.getString("reason"));
					msg.what = MSG_ID_Show_Fail_Message;
				}
			} else if ("com.kc.register_verify".equals(action)) {
				if ("0".equals(res)) {
					bundle.putString("msg", "验证码已发送至手机 :" + phoneNumber);
					msg.what = MSG_ID_GET_VERIFY_SUCC;
				} else if ("请求次数已超过当天最大限制".equals(result
						.getString("reason"))
						|| "您的手机下发短信已达到上限"
								.equals(result
										.getString("reason"))) {
					// When one of the two SMS-limit reasons comes back, the flow still moves on to
					// the verify screen, carrying the marker 101 in place of a notice.
					bundle.putString("msg", "101");
					msg.what = MSG_ID_GET_VERIFY_SUCC;
				} else {
					bundle.putString("msg", result.getString("reason"));
					msg.what = MSG_ID_Show_Fail_Message;
				}
			}
		} catch (JsonException e) {
			e.printStackTrace();
			// A reply that is not valid JSON or lacks result ends here with a generic server-error
			// toast.
			bundle.putString("msg", "服务器异常，请稍后再试！");
			msg.what = MSG_ID_Show_Fail_Message;
		}
		msg.setData(bundle);
		mBaseHandler.sendMessage(msg);
	}

	/**
	 * Inserts a dash after the 3rd and the 8th character while typing, so 13812345678 shows as
	 * 138-1234-5678, 13 characters in all.
	 */
	class SetPhoneWhatch implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = vs_register_edit.getText().toString().trim();

			if (phone.length() > 0) {
				vs_set_register_eidt_del.setVisibility(android.view.View.VISIBLE);
			} else {
				vs_set_register_eidt_del.setVisibility(android.view.View.GONE);
			}

			// The first change after an empty field only records the length, and flag keeps its
			// previous value.
			if (oldLength == 0) {
				oldLength = phone.length();
			} else {
				if (oldLength > phone.length()) {
					flag = true;
				} else {
					flag = false;
				}
				oldLength = phone.length();
			}

			if (!flag) {
				if (phone.length() == 3 || phone.length() == 8) {
					// append re-enters afterTextChanged with length 4 or 9; that is longer than
					// oldLength, so flag stays false and no second dash is added.
					vs_register_edit.append("-");
				}

			} else {
				// When deleting lands on length 4 or 9, the last character is dropped too, so
				// "138-1" shortened to "138-" becomes "138" and the user is not left facing a bare
				// dash.
				if (phone.length() == 4 || phone.length() == 9) {
					// setText re-enters this method with shorter text, so flag stays true and
					// nothing more is removed; phone.length() - 1 is the new text length, which
					// puts the cursor at the end.
					vs_register_edit.setText(phone.subSequence(0, phone.length() - 1));
					vs_register_edit.setSelection(phone.length() - 1);
				}
			}

		}
	}

	private void initView() {
		vs_set_register_eidt_del = (ImageView) findViewById(R.id.vs_set_register_eidt_del);
		vs_register_edit = (EditText) findViewById(R.id.vs_register_edit);
		vs_register_next_btn = (Button) findViewById(R.id.vs_register_next_btn);
		vs_register_server = (TextView) findViewById(R.id.vs_register_server);

		vs_set_register_eidt_del.setOnClickListener(this);
		vs_register_next_btn.setOnClickListener(this);
		vs_register_server.setOnClickListener(this);

		vs_register_edit.addTextChangedListener(new SetPhoneWhatch());

		/* 获取本机手机号码并填入输入框 */
		String str;
		// The watcher is already attached, so the prefilled text passes through it; if reading the
		// local number throws, the field is simply left as it was.
		try {
			str = AppUtil.getLocalPhoneNumber(mContext);
			if (str != null && !"".equals(str)) {
				String ss = AppUtil.formatPhoneNumber(str);
				vs_register_edit.setText(ss);
				vs_register_edit.setSelection(ss.trim().length());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 按下删除 */
		case R.id.vs_set_register_eidt_del:
			vs_register_edit.setText("");
			break;
		case R.id.vs_register_server:
			Intent intent = new Intent();
			intent.setClass(mContext, WeiboShareWebViewActivity.class);
			// Three values go to the web view screen as one array extra: the clause title, the tag
			// service and the local asset page.
			String AboutBusiness[] = {
					mContext.getString(R.string.welcome_main_clause), "service",
					"file:///android_asset/service_terms.html" };
			intent.putExtra("AboutBusiness", AboutBusiness);
			startActivity(intent);
			break;
		case R.id.vs_register_next_btn:
			// 触发友盟统计事件记录
			MobclickAgent.onEvent(mContext, "Reg_AccountClick");
			phone = vs_register_edit.getText().toString().trim();
			// Dashes are stripped before the length test, so 138-1234-5678 counts as 11 digits,
			// while shorter or longer input gets the format error toast.
			if (phone.trim().replaceAll("-", "").length() == 11) {
				if (phone == null || "".equals(phone)) {
					mToast.show("手机号码不能为空！");
					return;
				}
				// phoneNumber keeps only the digits and is what both requests and the verify
				// screen use, while phone keeps the text as typed.
				phoneNumber = phone.replaceAll("-", "");
				if (AppUtil.isPhoneNumber(phoneNumber)) {
					checkUser(phoneNumber);
				} else {
					mToast.show(getResources().getString(R.string.vs_phone_erro));
				}
			} else {
				mToast.show(getResources().getString(R.string.vs_phone_erro));
			}
			break;
		default:
			break;
		}
	}

	String phone = null;

	private void checkUser(final String phone) {
		checkUserAccount(phone);
	}

	private String phoneNumber = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 验证手机号是否注册
	 */
	private void checkUserAccount(final String phone) {
		loadProgressDialog("请求提交中...");
		// The receiver is replaced by one that listens only for the checkuser action, the same
		// name passed as the last argument to sendRequest, so the reply reaches handleKcBroadcast.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.checkuser");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		AppUtil.getDeviceId(mContext);
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("account", phone);
		map.put("accounttype", "mobile");
		map.put("deviceid", AppUtil.getDeviceId(mContext));
		RequestSender.getInstance().sendRequest(mContext,
				"/user/query_user",
						"key", map, "com.kc.logic.checkuser");
	}

	/**
	 * 校验是否为新用户，获取验证码(验证手机号并获取验证码)
	 */
	private void getRegisterVerify(final String phone) {
		// The receiver is rebound to the register_verify action only, and the request adds type 0
		// to the same account data.
		unregisterKcBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.register_verify");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, filter);
		AppUtil.getDeviceId(mContext);
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("account", phone);
		map.put("accounttype", "mobile");
		map.put("type", "0");
		map.put("deviceid", AppUtil.getDeviceId(mContext));
		RequestSender.getInstance().sendRequest(mContext,
				"/account/reg_validate",
						"key", map, "com.kc.register_verify");
	}

	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		case MSG_ID_Show_Fail_Message:
			mToast.show(msg.getData().getString("msg"));
			break;
		case MSG_ID_SHOW_PHONENUMBER_HAVE_REGISTER:
			// 弹出对话框询问是否要登录
			AppUtil.showDialog(
					mContext,
					null,
					getResources().getString(R.string.vs_reg_dialog_msg),
					getResources().getString(R.string.vs_start_login_str),
					getResources().getString(R.string.vs_cannel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 进入登录界面
							Intent login = new Intent(mContext,
									VsLoginActivity.class);
							// phone is the field holding the trimmed input from the last
							// next-button click, which may still contain dashes.
							login.putExtra("phone", phone);
							startActivity(login);
						}
					}, null);
			break;
		case MSG_ID_GET_VERIFY_SUCC:
			Intent msgIntent = new Intent(mContext, VsMsgVerifyActivity.class);
			msgIntent.putExtra("phone", phoneNumber);
			msgIntent.putExtra("type", 0);
			// 101 is the limit marker set in handleKcBroadcast; a normal success carries the
			// sent-to text instead, so is_flag is left out.
			if (msg.getData().getString("msg").equals("101")) {
				msgIntent.putExtra("is_flag", 1);
			}
			startActivity(msgIntent);
			break;
		}

	}

}
