/*
 * Collects a feedback message plus a contact field, sends it through MessageService, and reports
 * the outcome from the broadcast reply. initViews wires a content watcher and a submit click
 * handler, both built from other classes. The static accessors give code outside the class this
 * screen's views, toast, progress dialog, receiver field and contact check. checkInput removes
 * spaces, then accepts the contact as either a run of digits or a simple email. handleKcBroadcast
 * closes the progress dialog, clears the content on success, and otherwise shows the server's
 * reason, with a relogin path for code "-99".
 */
package com.zalrara.la.activity.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.ClickListener;
import com.gl.la.EditChangedListener;
import com.gl.la.JsonObject;
import com.gl.la.MessageService;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * <p>
 * 标题：LaFeedBackActivity.java
 * </p>
 * <p>
 * 功能描述：留言反馈Activity
 * </p>
 * 
 */
public class LaFeedBackActivity extends LaBaseActivity {
	// qq等输入框
	private EditText qqEditText;
	/** 剩余字数提示 */
	private TextView hintTextView;
	// 反馈内容文本框
	private EditText contentEditText;
	// 提交反馈按钮
	private Button submitButton;
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		qqEditText = (EditText) this.findViewById(R.id.yx_qq_et);
		hintTextView = (TextView) this.findViewById(R.id.input_hint_tv);
		contentEditText = (EditText) this.findViewById(R.id.content_et);
		submitButton = (Button) this.findViewById(R.id.feedback_btn);
		// 输入的字符检测
		contentEditText.addTextChangedListener(new EditChangedListener(this, null));
		submitButton.setOnClickListener(new ClickListener(this, null));
		// 字数提示初始化
		hintTextView.setText(Html.fromHtml("还剩<font color='#FF8237'>200</font>字"));
	}
	
	/**
	 * 验证邮箱和电话合法
	 * @param i_sInput 待检测的输入字符串
	 * @return 合法返回true
	 */
	private boolean checkInput(String i_sInput) {
		// Spaces are removed first, so "12 345 678" is tested as "12345678" and passes the
		// 5-to-12-digit check.
		i_sInput = i_sInput.replaceAll(" ", "");
		return isPhoneNumber(i_sInput) || isEmail(i_sInput);
	}
	
	/**
	 * 判断是否为手机号码
	 * 
	 * @param mobileNumber
	 *            输入的手机号
	 * @return 符合手机号码格式返回true，否则返回false
	 */
	private boolean isPhoneNumber(String mobileNumber) {
		return mobileNumber.matches("[0-9]{5,12}");
	}
	
	/**
	 * 判断是否为邮箱
	 * 
	 * @param email
	 *            输入的邮箱
	 * @return 符合邮箱格式返回true,否则返回false
	 */
	private boolean isEmail(String email) {
		return email.matches("[\\w]+@[\\w]+\\.[\\w]+");
	}
	
	/**
	 * 发送反馈（猎爱账号），回复以广播 action 送回
	 */
	public void sendFeedback(String contact, String content, String action) {
		// The result is not returned here; it comes back later as a broadcast carrying the given
		// action.
		MessageService.getInstance().sendFeedback(mContext, contact, content, action);
	}
	
	public static EditText getQqEditText(LaFeedBackActivity activity) {
		return activity.qqEditText;
	}
	
	/**
	 * Lets code outside the class replace the inherited receiver field.
	 */
	public static void setKcReceiver(LaFeedBackActivity activity, KcBroadcastReceiver receiver) {
		activity.kcBroadcastReceiver = receiver;
	}
	
	public static boolean isValidContact(LaFeedBackActivity activity, String input) {
		return activity.checkInput(input);
	}
	
	public static CustomToast getToast(LaFeedBackActivity activity) {
		return activity.mToast;
	}
	
	public static void showLoading(LaFeedBackActivity activity, String message) {
		activity.loadProgressDialog(message);
	}
	
	public static EditText getContentEditText(LaFeedBackActivity activity) {
		return activity.contentEditText;
	}
	
	/**
	 * 停止消息接收器
	 */
	public static void stopKcReceiver(LaFeedBackActivity activity) {
		activity.unregisterKcBroadcast();
	}
	
	public static KcBroadcastReceiver getKcReceiver(LaFeedBackActivity activity) {
		return activity.kcBroadcastReceiver;
	}
	
	public static Activity getContext(LaFeedBackActivity activity) {
		return activity.mContext;
	}
	
	public static TextView getHintTextView(LaFeedBackActivity activity) {
		return activity.hintTextView;
	}
	
	
	@Override
	public void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		String content = intent.getStringExtra("msg");
		try {
			JsonObject obj = new JsonObject(content);
			String code = obj.getString("code");
			// Only "0" counts as success; the content box is then emptied so the next submit
			// starts from a blank message.
			if (code.equals("0")) {
				contentEditText.setText(null);
				mToast.show("提交成功！",Toast.LENGTH_SHORT);
			} else {
				if (code.equals("-99")) {
					dismissProgressDialog();
					// If handleReLogin returns true, the reason toast is skipped; otherwise the
					// server's reason is still shown.
					if (AppUtil.handleReLogin(mContext)) {
						return;
					}
				}
				String reason = obj.getString("reason");
				mToast.show(reason,Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure, including a missing "code" or "reason", ends here with a generic
			// failure toast.
			mToast.show("提交失败，请稍后再试！",Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_course_opinion_ticking);
		initTitleNavBar();
		mTitleTextView.setText(R.string.course_opinion_tickling);
		showLeftNavaBtn(R.drawable.la_back);
		initViews();
	}

    
}
