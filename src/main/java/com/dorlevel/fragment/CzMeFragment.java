package com.dorlevel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlevel.common.CzJsonTool;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.db.provider.CzRichMessage;
import com.dorlevel.http.CzHttpControl;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;
import com.dorlevel.me.CzAboutActivity;
import com.dorlevel.me.CzBalanceActivity;
import com.dorlevel.me.CzDisplayPhonoActivity;
import com.dorlevel.me.CzHelpFeedActivity;
import com.dorlevel.me.CzUserDataActivity;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.netPhone.EnchashmentActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.ImageUtils;
import com.dorlevel.util.JsonParserUtil;
import com.dorlevel.util.SchemeUtil;
import com.dorlevel.util.ViewUtil;
import com.dorlevel.widgets.RoundCornersImageView;
import com.quadalor.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CzMeFragment extends CzBaseFragment implements OnClickListener{
	private RoundCornersImageView userImage;
	private RelativeLayout meInformationLayout,meBalanceLayout,meHelpFeedLayout,meSetLayout,openShowLayout,meRechagelayout,meLoveLayout,meGameLayout,meMsgLl;
	private RelativeLayout meTrafficLayout,meSigninLayout,meIntegralLayout,me_enchashment;
	private TextView meUesrName,trafficInfo,meGameTitle;
	private ImageView meRedhat,meUserGoto,me_enchashment_icon;
	private ImageView meSigninRedhat;
	private CzMainActivity activity;
	private TextView me_enchashment_name;
	private String show_msg_dialog;
	private String enchashment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cz_me_layout,null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// me_top_v is shown only on API 21 and later.
		if (Build.VERSION.SDK_INT >= 21) {
			getView().findViewById(R.id.me_top_v).setVisibility(View.VISIBLE);
		}else{
			getView().findViewById(R.id.me_top_v).setVisibility(View.GONE);
		}
		show_msg_dialog = CzUserConfig.getDataString(mContext, "MESSAGE_PATTERN_BOX");
		activity = (CzMainActivity) getActivity();
		initView();
		initShow();
	}
	/**
	 * 设置页面展示
	 */
	private void initShow(){
		// Sets the red dots and which entries are visible from stored configuration. It runs once
		// per view creation, after initView.
		boolean isSignRed = CzUserConfig.getDataBoolean(getActivity(),"JKEY_BOTTOM_SIGN",false);
		// The message dot needs both the stored flag and a non-empty message cache.
		boolean isMsgRed = (CzUserConfig.getDataBoolean(getActivity(), "jkey_show_message_me",false) && CzRichMessage.RICH_MSG_CONTENTLIST.size()>0)?true:false;
		if(isMsgRed){
			meRedhat.setVisibility(View.VISIBLE);
		}else{
			meRedhat.setVisibility(View.GONE);
		}
		if(isSignRed){
			meSigninRedhat.setVisibility(View.VISIBLE);
		}else{
			meSigninRedhat.setVisibility(View.GONE);
		}
		//设置签到、游戏、积分入口是否显示
		String signinUrl = CzUserConfig.getDataString(mContext, "JKEY_SIGNIN_URL");
		String gameUrl =  CzUserConfig.getDataString(mContext, "game_center_url");
		String integralUrl = CzUserConfig.getDataString(mContext,"JKEY_INTEGRAL_PARADISE");
		// A stored URL shorter than five characters counts as absent. In that case the sign-in dot
		// is also cleared, so the indicator below cannot show a dot for a hidden entry.
		if(signinUrl.length()<5){
			CzUserConfig.setData(mContext, "JKEY_BOTTOM_SIGN", false);
			meSigninLayout.setVisibility(View.GONE);
		}else{
			meSigninLayout.setVisibility(View.VISIBLE);
		}
		if(gameUrl.length()<5){
			meGameLayout.setVisibility(View.GONE);
		}else{
			meGameLayout.setVisibility(View.VISIBLE);
		}
		if(integralUrl.length()<5){
			meIntegralLayout.setVisibility(View.GONE);
		}else{
			meIntegralLayout.setVisibility(View.VISIBLE);
		}

		//设置底部条红点
		boolean isShowSign = CzUserConfig.getDataBoolean(mContext, "JKEY_BOTTOM_SIGN",false);
		String signStr = CzUserConfig.getDataString(mContext, "JKEY_SIGNIN_FLAG_TEXT");
		boolean signFlag = CzUserConfig.getDataBoolean(mContext, "JKEY_SIGNIN_FLAG",false);
		// Sign-in text wins on the bottom indicator. Otherwise the indicator shows only the
		// message state.
		if(isShowSign&&signFlag){
			activity.mIndicator.isShowMeRedHot(isShowSign,signStr);
		}else{
			activity.mIndicator.isShowMeRedHot(isMsgRed,"");
		}

		try {
			// take_cash holds JSON with content, image_url and extension_url. The entry appears
			// only when content is non-empty. A parse failure is logged and leaves visibility
			// unchanged.
			enchashment = CzUserConfig.getDataString(mContext, "take_cash", "");
			if(enchashment!=null && !"".equals(enchashment)){
				String name = JsonParserUtil.getInstance().getStrByKey(enchashment,"content");
				if(!TextUtils.isEmpty(name)){
					me_enchashment.setVisibility(View.VISIBLE);
					me_enchashment_name.setText(name);
					String icon = JsonParserUtil.getInstance().getStrByKey(enchashment,"image_url");
					// If the icon load fails, the bundled enchashment drawable is shown instead.
					Glide.with(getActivity()).load(icon).error(R.drawable.enchashment).into(me_enchashment_icon);
				}
			}else{
				me_enchashment.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	private void initView() {
		meInformationLayout = (RelativeLayout) getView().findViewById(R.id.me_information_layout);
		meBalanceLayout = (RelativeLayout) getView().findViewById(R.id.me_balance_layout);
		me_enchashment =  getView().findViewById(R.id.me_enchashment);
		meHelpFeedLayout = (RelativeLayout) getView().findViewById(R.id.me_help_layout);
		meSetLayout = (RelativeLayout) getView().findViewById(R.id.me_set_layout);
		meUesrName = (TextView) getView().findViewById(R.id.me_uesr_name);
		openShowLayout = (RelativeLayout) getView().findViewById(R.id.me_open_toshow);
		userImage = (RoundCornersImageView) getView().findViewById(R.id.me_user_img);
		meRechagelayout = (RelativeLayout) getView().findViewById(R.id.me_rechage_layout);
		meLoveLayout  = (RelativeLayout) getView().findViewById(R.id.me_love_layout);
		meGameLayout = (RelativeLayout) getView().findViewById(R.id.me_game_layout);
		meTrafficLayout= (RelativeLayout) getView().findViewById(R.id.me_traffic_layout);
		meSigninLayout = (RelativeLayout) getView().findViewById(R.id.me_signin_ll);
		meSigninRedhat = (ImageView) getView().findViewById(R.id.me_signin_redhat);
		meIntegralLayout = (RelativeLayout) getView().findViewById(R.id.me_integral_layout);
		meGameTitle = (TextView) getView().findViewById(R.id.me_game_title);
		meRedhat = (ImageView) getView().findViewById(R.id.me_redhat);
		meMsgLl = (RelativeLayout) getView().findViewById(R.id.me_msg_ll);
		meUserGoto = (ImageView) getView().findViewById(R.id.me_user_goto);
		meUserGoto.setImageDrawable(CzUtil.getTintDrawable(mContext,R.drawable.go_to_img,R.color.white));
		me_enchashment_icon = getView().findViewById(R.id.me_enchashment_icon);
		me_enchashment_name = getView().findViewById(R.id.me_enchashment_name);
		meInformationLayout.setOnClickListener(this);
		meBalanceLayout.setOnClickListener(this);
		meHelpFeedLayout.setOnClickListener(this);
		openShowLayout.setOnClickListener(this);
		meRechagelayout.setOnClickListener(this);
		me_enchashment.setOnClickListener(this);
		meLoveLayout.setOnClickListener(this);
		meGameLayout.setOnClickListener(this);
		meSetLayout.setOnClickListener(this);
		meMsgLl.setOnClickListener(this);
		meTrafficLayout.setOnClickListener(this);
		meSigninLayout.setOnClickListener(this);
		meIntegralLayout.setOnClickListener(this);
		getView().findViewById(R.id.me_test_layout).setOnClickListener(this);
	}

	public void initData(){
		CzHttpControl.getInstance(mContext).getRicMsg(myHandler);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String loveUrl = CzUserConfig.getDataString(mContext,"JKEY_LOVE_URL");
		// The threshold here is ten characters, stricter than the five used in initShow. The game
		// entry can therefore change visibility between the two methods.
		if(loveUrl.length()<10){
			meLoveLayout.setVisibility(View.GONE);
		}else{
			meLoveLayout.setVisibility(View.VISIBLE);
		}
		String gameUrlTo = CzUserConfig.getDataString(mContext,"game_center_url");
		if(gameUrlTo.length()<10){
			meGameLayout.setVisibility(View.GONE);
		}else{
			// Strips the "wap?param=" prefix so the rest can be parsed as JSON for the title. If
			// parsing fails, the old title stays but the entry is still shown.
			String gameJson = gameUrlTo.replace("wap?param=","");
			try {
				String game = CzJsonTool.GetStringFromJSON(new JSONObject(gameJson),"title");
				meGameTitle.setText(game);
			} catch (Exception e) {
				e.printStackTrace();
			}
			meGameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up the label lazily because this method can be called by the activity. It needs the
	 * view to exist.
	 */
	public void setTraffic(boolean isOpen){
		if(trafficInfo == null){
			trafficInfo = (TextView) getView().findViewById(R.id.traffic_info);
		}
		if(isOpen){
			trafficInfo.setText("已开通");
		}else{
			trafficInfo.setText("未开通");
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.me_msg_ll:
				// Clears the stored message flag before the bottom indicator is recomputed, so
				// only a pending sign-in dot remains.
				CzUserConfig.setData(getActivity(), "jkey_show_message_me",false);
				meRedhat.setVisibility(View.GONE);

				CzUtil.startActivity(mContext,"4002",null);
				boolean isSignRed = CzUserConfig.getDataBoolean(getActivity(),"JKEY_BOTTOM_SIGN",false);
				activity.mIndicator.isShowMeRedHot(isSignRed,"");
				break;
			case R.id.me_signin_ll:
				// Stored targets are relative and get scheme_head prepended before they are
				// routed.
				String signinUrl = DfineAction.scheme_head + CzUserConfig.getDataString(mContext, "JKEY_SIGNIN_URL");
				SchemeUtil.skipForTarget(signinUrl,mContext,0,null);
				meSigninRedhat.setVisibility(View.GONE);
				CzUserConfig.setData(getActivity(), "JKEY_BOTTOM_SIGN",false);
				boolean isMessageRed = CzUserConfig.getDataBoolean(getActivity(),"jkey_show_message_me",false);
				activity.mIndicator.isShowMeRedHot(isMessageRed,"");
				break;
			case R.id.me_information_layout:
				intent.setClass(getActivity(), CzUserDataActivity.class);
				getActivity().startActivity(intent);
				break ;
			case R.id.me_game_layout:
				String gameUrlTo = DfineAction.scheme_head + CzUserConfig.getDataString(mContext,"game_center_url");
				SchemeUtil.skipForTarget(gameUrlTo,mContext,0,null);
        		break ;
			case R.id.me_rechage_layout:
				CzUtil.startActivity(mContext,"2000",null);
				break ;
			case R.id.me_balance_layout:
				intent.setClass(getActivity(), CzBalanceActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.me_integral_layout:
				String integralUrl = DfineAction.scheme_head +CzUserConfig.getDataString(mContext,"JKEY_INTEGRAL_PARADISE");
				Log.e("JKEY_INTEGRAL_PARADISE",integralUrl);
				SchemeUtil.skipForTarget(integralUrl,mContext,0,null);
				break;
			case R.id.me_enchashment:
				// Uses the take_cash JSON kept by initShow. The local Intent named enchashment
				// shadows that field from here on.
				String url = JsonParserUtil.getInstance().getStrByKey(enchashment ,"extension_url");
				Intent enchashment = new Intent(getActivity(), EnchashmentActivity.class);
				enchashment.putExtra("url",url);
				startActivity(enchashment);
				break;
			case R.id.me_traffic_layout:
				String trafficUrlTo = DfineAction.scheme_head +CzUserConfig.getDataString(mContext,"JKEY_TRAFFIC_INFO");
				SchemeUtil.skipForTarget(trafficUrlTo,mContext,0,null);
				break;
			case R.id.me_love_layout:
				String urlTo = DfineAction.scheme_head +CzUserConfig.getDataString(mContext,"JKEY_LOVE_URL");
				SchemeUtil.skipForTarget(urlTo,mContext,0,null);
				break ;
			case R.id.me_open_toshow:
				intent.setClass(getActivity(), CzDisplayPhonoActivity.class);
				getActivity().startActivity(intent);
				break ;
			case R.id.me_help_layout:
				intent.setClass(getActivity(), CzHelpFeedActivity.class);
				getActivity().startActivity(intent);
				break ;
			case R.id.me_set_layout:
				CzUtil.startActivity(mContext,"3011",null);
				break ;
			case R.id.me_test_layout:
				SchemeUtil.schemeToWap("https://activity.example/activity/gd_mobile/index.html?a=YOUR_ACTIVITY_KEY","测试",activity,null);
				break;
			case R.id.me_about_layout:
				intent.setClass(getActivity(), CzAboutActivity.class);
				getActivity().startActivity(intent);
				break ;
			default:
				break;			
		}
	}
	
	@Override
	public void onResume() {
        super.onResume();
        Bitmap bitmap = null;
		try {
			bitmap = ImageUtils.drawableToBitmap(mContext,ImageUtils.getSd(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(bitmap != null){
			// A 30dp radius gives a round avatar, assuming the view is 60dp square.
			float imgR = ViewUtil.dip2px(mContext,30);
			userImage.setRadius(imgR,imgR);
			userImage.setImageBitmap(bitmap);
		}else{
			userImage.setBackgroundResource(R.drawable.call_user_img);
		}
		String userName = CzUserConfig.getDataString(mContext, "jkey_user_id");
		meUesrName.setText(TextUtils.isEmpty(userName) ? DfineAction.RES.getString(R.string.user_no_tv) : userName);
		boolean isSignRed = CzUserConfig.getDataBoolean(getActivity(),"JKEY_BOTTOM_SIGN",false);
		boolean isMsgRed = CzUserConfig.getDataBoolean(getActivity(), "jkey_show_message_me",false);
		if(isSignRed){
			meSigninRedhat.setVisibility(View.VISIBLE);
		}else{
			// When a sign-in dot is pending, the bottom indicator is left as it is. Otherwise it
			// follows the message flag.
			activity.mIndicator.isShowMeRedHot(isMsgRed,"");
			meSigninRedhat.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Callback for the rich-message request started in initData. Messages that arrive after the
	 * fragment is destroyed are dropped.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(isDestoryed)return;
			switch (msg.what) {
			case 1234:
				String flag = msg.getData().getString("flag");
				// Only the rich-message list reply starts loading. The traffic status reply is
				// received but does nothing.
				if("com.kc.logic.query_richmsg_list".equals(flag)){
					try {
						new RicMsgAsyTask().execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if("/action/traffic_status".equals(flag)){
				}
				break;
			}
		};
	};
	
	/**
	 * Loads rich messages off the main thread when the shared cache is empty, then sets the
	 * message red dots from the result.
	 */
	class RicMsgAsyTask extends AsyncTask<Void, Void, ArrayList<ArrayList<Object>>>{
		
		/**
		 * Read when the task is constructed, on the handler's thread, before doInBackground runs.
		 * It is not re-read at post time.
		 */
		boolean bool = CzUserConfig.getDataBoolean(mContext, "kc_is_new_richmessage",false);

		@SuppressWarnings("unchecked")
		@Override
		protected ArrayList<ArrayList<Object>> doInBackground(Void... params) {
			ArrayList<ArrayList<Object>> msglist = null;
			// A cache that is already filled is not reloaded. msglist then stays null, so
			// isShowMsgDialog shows no dialog, although the red dot can still follow the cached
			// list.
			if(CzRichMessage.RICH_MSG_CONTENTLIST.size()==0){
				CzRichMessage.selectContact(mContext,myHandler, (CzRichMessage.RICH_MSG_CONTENTLIST != null) ?CzRichMessage.RICH_MSG_CONTENTLIST.size() : 0, 1);
				msglist = CzRichMessage.RICH_MSG_CONTENTLIST;
				if(msglist.size()>0){
					ArrayList<Object> objList;
					for (int i = 0; i < msglist.size(); i++) {
						objList = msglist.get(i);
						// A single null entry makes the whole result null, so no dialog is
						// attempted.
						if(objList == null)return null;
					}
				}
			}
			return msglist;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ArrayList<ArrayList<Object>> result) {
			super.onPostExecute(result);
			try {
				// Both the fragment red dot and the persisted flag need a new message marker and a
				// non-empty cache.
				if(bool && (CzRichMessage.RICH_MSG_CONTENTLIST.size()>0)){
					CzUserConfig.setData(getActivity(), "Jkey_Show_message_bounced",true);
					CzUserConfig.setData(getActivity(), "jkey_show_message_me",true);
					meRedhat.setVisibility(View.VISIBLE);
					boolean isSignRed = CzUserConfig.getDataBoolean(getActivity(),"JKEY_BOTTOM_SIGN",false);
					// The bottom indicator is touched only when no sign-in dot is pending, so the
					// sign-in dot is not hidden by message state.
					if(!isSignRed){
						activity.mIndicator.isShowMeRedHot(true,"");
					}
				}else{
					CzUserConfig.setData(getActivity(), "Jkey_Show_message_bounced",false);
					CzUserConfig.setData(getActivity(), "jkey_show_message_me",false);
					meRedhat.setVisibility(View.GONE);
					boolean isSignRed = CzUserConfig.getDataBoolean(getActivity(),"JKEY_BOTTOM_SIGN",false);
					if(!isSignRed){
						activity.mIndicator.isShowMeRedHot(false,"");
					}
				}
				// The update check runs only when no message dialog was shown, which keeps two
				// dialogs from appearing at once.
				if(!isShowMsgDialog(result,bool)){
					CzHttpControl.getInstance(mContext).getUpDate(activity.mHandler);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** 
	 * 未读消息dialog处理
	 */
	private boolean isShowMsgDialog(ArrayList<ArrayList<Object>> msglist,boolean bool) throws Exception{
		boolean flag = false;
		if(msglist == null || msglist.size() == 0)return flag;
		CzMainActivity activity = ((CzMainActivity)getActivity());
		ArrayList<Object> item = msglist.get(0);
		if(item == null) return flag;
		// Each message entry is expected to hold a CzRichMsgItem at index 0 and a list of
		// CzRichMsgContentItem at index 1. Any other shape throws, and that exception reaches
		// onPostExecute's catch.
		CzRichMsgItem RichMsgItem = (CzRichMsgItem) item.get(0);
		if(RichMsgItem == null){
			return false;
		}
		@SuppressWarnings("unchecked")
		ArrayList<Object> kclist = (ArrayList<Object>) item.get(1);
		if(kclist.size() == 0)return flag;
		CzRichMsgContentItem msgContentItem = (CzRichMsgContentItem) kclist.get(0);
		// Re-arms the once-per-batch flag just before setShowSysemDialog reads it, so mode "1" can
		// show a new batch.
		if(bool){
			CzUserConfig.setData(getActivity(), "Jkey_Show_message_bounced",true);
		}
		if(RichMsgItem != null && msgContentItem!= null){
			boolean isRight = CzUtil.isRight(RichMsgItem.getValidTime());
			// setShowSysemDialog is evaluated first and always runs, so counter and flag state
			// change even when isRight is false.
			if(setShowSysemDialog() && isRight){
				activity.showSystemDialog(msgContentItem,RichMsgItem);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 弹窗模式："0" 不弹，"1" 每条新消息弹一次，"-1" 每次都弹，其他按剩余次数弹
	 */
	private boolean setShowSysemDialog(){
		boolean isShow = true;
		if("0".equals(show_msg_dialog)){
			isShow = false;
		}else if("1".equals(show_msg_dialog)){
			// Reads the flag, then clears it, so only the first call after a new batch returns
			// true. The default is true, so a flag that was never stored counts as one pending
			// showing.
			isShow = CzUserConfig.getDataBoolean(getActivity(),"Jkey_Show_message_bounced",true);
			CzUserConfig.setData(getActivity(), "Jkey_Show_message_bounced",false);
		}else if("-1".equals(show_msg_dialog)){
		}else{
			// Counter mode. With a stored count of 3, three calls return true and store 2, 1 and
			// 0, and every call after that returns false. A count of zero or below never shows the
			// dialog.
			int num = CzUserConfig.getDataInt(mContext, "SHOW_MSG_DIALOG_NUM");
			if(num>0){
				CzUserConfig.setData(mContext, "SHOW_MSG_DIALOG_NUM", (num-1));
			}else{
				isShow = false;
			}
		}
		return isShow;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


}
