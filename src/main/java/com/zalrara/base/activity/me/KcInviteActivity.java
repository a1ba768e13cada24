/*
 * Shows the user's invite count as a row of numbered badges and offers a share dialog. onCreate
 * reads the new count (stored as a string) and the previous count (stored as an int), then saves
 * the new count as the previous one. Badges from the old count up to the new count scale in, and
 * when the last one ends, startAnimationTwo slides in one of four tier panels chosen by the count.
 * If the count is positive and unchanged, or is above ten with the old one at ten or more, the
 * tier panel is shown directly. The invite button opens a bottom-anchored dialog; each entry
 * closes it and starts one share route.
 */
package com.zalrara.base.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.NetworkUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.base.activity.contacts.KcMsgInviteActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class KcInviteActivity extends LaBaseActivity implements OnClickListener,IWXAPIEventHandler {
	
	/**
	 * Four tier panels; startAnimationTwo shows one of them, picked by the invite count.
	 */
	private LinearLayout ll_invite_have_number10,ll_invite_have_number1,ll_invite_have_number3,ll_invite_have_number6;
	private Animation mScaleAnimation,mTranslateAnimation,mTranslateAnimation_number;
	
	/**
	 * The count read this visit; it caps how many badges are coloured.
	 */
	private int new_number;
	
	/**
	 * The count saved on the previous visit; only badges at this index and beyond animate.
	 */
	private int old_number;
	
	// Number text views in the layout, tv_number1 onward.
	private static final int NUMBER_VIEW_COUNT = 10;
	
	private Button btn_invite;
	private TextView tv_invite_content;

	private Dialog dialog_share;
	
	/**
	 * The dialog's content view; showDialogNow animates it, so initAnimation must run before the
	 * invite button is used.
	 */
	private View v = null;
	
	@Override
	public void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch(msg.what){
		}
	}
	
	@SuppressWarnings("deprecation")
	private View initAnimation() {
		//分享选择弹出框
		dialog_share = new Dialog(mContext, R.style.CommonDialogStyle); 
		View v = View.inflate(mContext,R.layout.invite_dlog,null);
		// All seven dialog entries send their clicks to this activity's onClick.
		v.findViewById( R.id.tv_message ).setOnClickListener( this );
		v.findViewById( R.id.tv_weixin ).setOnClickListener( this );
		v.findViewById( R.id.tv_friends ).setOnClickListener( this );
		v.findViewById( R.id.tv_qq ).setOnClickListener( this );
		v.findViewById( R.id.tv_fice ).setOnClickListener( this );
		v.findViewById( R.id.tv_sina ).setOnClickListener( this );
		v.findViewById( R.id.btn_wait ).setOnClickListener( this );
		dialog_share.setContentView(v);
		
		dialog_share.setCanceledOnTouchOutside(true); // Sets whether this dialog is canceled when touched outside the window's bounds. If setting to true, the dialog is set to be cancelable if not already set.
		dialog_share.setCancelable(true); // Sets whether this dialog is cancelable with the BACK key
		Window dialogWindow = dialog_share.getWindow(); 
		LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.TOP); 
		lp.x = 0; // 新位置X坐标
		// With gravity TOP, y is measured from the screen top, which puts the 417.5 dp dialog
		// flush with the bottom. Example: height 1920 and density 3 give a height of 1252 and y =
		// 668.
		lp.y = AppConfig2.screenHeight-(int)(AppConfig2.density*417.5); // 新位置Y坐标
		lp.width = AppConfig2.screenWidth; // 宽度
		lp.height = (int)(AppConfig2.density*417.5); // 高度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		
		// Slides from one screen height below into place over 500 ms.
		mTranslateAnimation = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);   
		mTranslateAnimation.setDuration(500);   
		
		return v;
	}
	
	private void startAnimation() {
		// startAnimationTwo reuses this animation, so startAnimation must run before it.
		mTranslateAnimation_number = new TranslateAnimation(0, 0, AppConfig2.screenHeight, 0);   
		mTranslateAnimation_number.setDuration(500);
		// With zero invites, the first panel appears with its alternate background and no badges
		// are coloured.
		if(new_number==0){
		    ll_invite_have_number1.startAnimation(mTranslateAnimation_number);
		    ll_invite_have_number1.setBackgroundDrawable(resource.getDrawable(R.drawable.invite_number_bg_1));
		    ll_invite_have_number1.setVisibility(0);
		}
		// Capped at the ten badge views; a count of 14 fills ten.
		final int shown = Math.min(new_number, NUMBER_VIEW_COUNT);
		for(int i = 0;i<shown;i++){
			// Assumes the number text view ids are consecutive from tv_number1; counts above
			// that range only fill the available views.
			final TextView tv = (TextView)findViewById(R.id.tv_number1+i);
			tv.setBackgroundResource(R.drawable.invite_number_blue_bg);
			tv.setTextColor(Color.WHITE);
			// Only badges past the old count scale in, each taking longer: duration (i+1)*300/2,
			// so i = 3 gives 600 ms.
			if(i>=old_number){
				mScaleAnimation = new ScaleAnimation(1.4f,1.0f,1.4f,1.0f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				mScaleAnimation.setDuration((i+1)*300/2);
				tv.startAnimation(mScaleAnimation);
				// The listener goes only on the last badge, the longest animation, so the tier
				// panel follows it. If that badge is below old_number, no listener is set.
				if(i==shown-1){
					mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
					    @Override
					    public void onAnimationStart(Animation animation) {}
					    
					    @Override
					    public void onAnimationRepeat(Animation animation) {}
					    
					    @Override
					    public void onAnimationEnd(Animation animation) {
					    	startAnimationTwo();
					    }
					});
				}
			}
			
			

		}
	}
	final void startAnimationTwo(){
		// Thresholds: 2 shows number1, 4 shows number3, 7 shows number6, 12 shows number10. The
		// value 0 passed to setVisibility is View.VISIBLE.
		if(new_number<3){
		    ll_invite_have_number1.startAnimation(mTranslateAnimation_number);
		    ll_invite_have_number1.setBackgroundDrawable(resource.getDrawable(R.drawable.invite_number_bg));
		    ll_invite_have_number1.setVisibility(0);
		}else if(new_number<6){
		    ll_invite_have_number3.startAnimation(mTranslateAnimation_number);
		    ll_invite_have_number3.setVisibility(0);
		}else if(new_number<10){
		    ll_invite_have_number6.startAnimation(mTranslateAnimation_number);
		    ll_invite_have_number6.setVisibility(0);
		}else if(new_number>=10){
		    ll_invite_have_number10.startAnimation(mTranslateAnimation_number);
		    ll_invite_have_number10.setVisibility(0);
		}
	}
	
	public void init(){
		ll_invite_have_number1 = (LinearLayout)findViewById(R.id.ll_invite_have_number1);
		ll_invite_have_number3 = (LinearLayout)findViewById(R.id.ll_invite_have_number3);
		ll_invite_have_number6 = (LinearLayout)findViewById(R.id.ll_invite_have_number6);
		ll_invite_have_number10 = (LinearLayout)findViewById(R.id.ll_invite_have_number10);
		tv_invite_content = (TextView) findViewById(R.id.tv_invite_content);
		// The stored text is rendered as HTML; a missing value gives an empty view.
		tv_invite_content.setText(Html.fromHtml(PrefsUtil.getString(mContext, "friend_detail", "")));
		
		btn_invite = (Button)findViewById(R.id.btn_invite);
		btn_invite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(AppUtil.isFastDoubleClick()){
					return;
				}
				showDialogNow(true);
			}
		});
		// Badges animate as soon as the views are found, before the share dialog is built.
		startAnimation();
	}

	@Override
	public void onClick(View view) 
	{
		if(AppUtil.isFastDoubleClick()){
			return;
		}
		// The dialog is closed before any route starts, including unknown ids.
		showDialogNow(false);
		Intent it;
		
		switch (view.getId()) {
		
		// 短信邀请
		case R.id.tv_message:
			startActivity(mContext, KcMsgInviteActivity.class);
			break;
		// 微信好友
		case R.id.tv_weixin:
			Logger.log("devlog","  微信邀请==="+PrefsUtil.getString(KcApplication.getContext(), "weixin_share_content", ""));
			AppUtil.shareToWeixin(mContext,PrefsUtil.getString(KcApplication.getContext(), "weixin_share_content", ""),
					AppUtil.loadShareImage(PrefsUtil.getString(KcApplication.getContext(), "WEIXIN_SHARE_IMAGE_LOCAL_URL")),"");
			break;
		// 微信朋友圈邀请
		case R.id.tv_friends:
			Logger.log("devlog","  朋友圈邀请==="+PrefsUtil.getString(KcApplication.getContext(), "weixinquan_share_content", ""));
			AppUtil.shareToWeixin(mContext, PrefsUtil.getString(KcApplication.getContext(), "weixinquan_share_content", ""),
					AppUtil.loadShareImage(PrefsUtil.getString(KcApplication.getContext(), "WEIXIN_SHARE_IMAGE_LOCAL_URL")),"weixinquan");
			break;
		// QQ与好友分享
		case R.id.tv_qq:
			AppUtil.shareToQQ(mContext, PrefsUtil.getString(KcApplication.getContext(), "qqdx_share_content", ""), "",false);
			break;
		// 二维码邀请
		case R.id.tv_fice:
			it = new Intent();
			// The array extra holds a title string, an empty string and the code-share URL from
			// preferences.
			String[] str= new String[] { getString(R.string.invite_text5), "", PrefsUtil.getString(KcApplication.getContext(), "tdcode_share_content")};;
			Logger.log("beifen", "二维码邀请url==="+PrefsUtil.getString(KcApplication.getContext(), "tdcode_share_content"));
			it.putExtra("AboutBusiness", str);
			it.setClass(mContext, WeiboShareWebViewActivity.class);
			startActivity(it);
			break;
		// 微博分享
		case R.id.tv_sina:
			// With no network, a toast is shown and no share starts.
			if(!NetworkUtil.isConnected(KcApplication.getContext()))
			{
				Toast.makeText(KcApplication.getContext(), AppConfig.NO_NETWORK_MSG, Toast.LENGTH_SHORT).show();
				//不启动分享
		            return;
			}
			AppUtil.shareToWeibo(mContext, PrefsUtil.getString(KcApplication.getContext(), "weibo_share_content", ""));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_invite_activity);
		
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.my_tv2));
		showLeftNavaBtn(R.drawable.kc_back);
		
		// parseInt throws NumberFormatException on a non-numeric stored value.
		new_number = Integer.parseInt(PrefsUtil.getString(mContext, "jkey_invite_number", "0"));
		old_number = PrefsUtil.getInt(mContext, "jkey_invite_old_number", 0);
		// Saving the count before animating means the next visit treats it as already seen.
		PrefsUtil.putInt(mContext, "jkey_invite_old_number", new_number);
		init();
		v = initAnimation();
		// Both cases leave no badge animation to trigger the panel, so it is shown here.
		if(new_number>0&&(new_number==old_number||(new_number>NUMBER_VIEW_COUNT&&old_number>=NUMBER_VIEW_COUNT))){
			startAnimationTwo();
		}
		// Share content is loaded when the chat share text is empty.
		if(AppUtil.isEmpty(PrefsUtil.getString(KcApplication.getContext(), "weixin_share_content", ""))){
			MessageService.getInstance().loadShareContent(mContext);
		}
		KcApplication.getInstance().addActivity(this);
	}

	@Override
    public void onDestroy() {
		super.onDestroy();	
	}
	
	
	/** 微信分享 **/
	// 微信发送请求到第三方应用时，会回调到该方法
		@Override
		public void onReq(BaseReq req) {
			// Displays the incoming request type in a toast.
			mToast.show("req.getType() = " + req.getType(),1);
		}
		
		// 发送数据到微信后，微信返回结果
		@Override
		public void onResp(BaseResp resp) {
			// Displays the returned error code in a toast.
			mToast.show("resp.errCode = " + resp.errCode,1);
		}
	@Override
	protected void onResume() {
		// Display metrics are filled in when the width is still 0, before the base class resumes.
		if(AppConfig2.screenWidth==0){
			AppUtil.initDisplayMetrics(this);
		}
		super.onResume();
	}
	public void showDialogNow(boolean whether) {
		// true animates the content view and shows the dialog; false dismisses it only when it
		// exists and is showing.
		if(whether)
		{
			v.startAnimation(mTranslateAnimation);
			dialog_share.show();
		}else
		{
			if(dialog_share!=null&&dialog_share.isShowing())
				dialog_share.dismiss();
		}
		
	}
}
