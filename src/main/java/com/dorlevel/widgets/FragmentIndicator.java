/*
 * Builds the app's bottom tab bar. It inflates the tab layout into this view, and stored config
 * strings from CzUserConfig decide which optional tabs appear (the indiana/mifi tab, the game tab
 * and the found/recharge tab). A tap on a tab is reported to the OnIndicateListener with an index
 * (0, 1, 2, 3 or 5). setIndicator then restyles the bar with that same index, so the tapped tab is
 * drawn in the theme colour and the others in grey. isCallShow switches the bar into a call mode,
 * in which a call button replaces the optional tabs and sends taps to the dial fragment of
 * CzMainActivity.
 */
package com.dorlevel.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.fragment.CzDialFragment;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.util.SchemeUtil;
import com.quadalor.R;

/**
 * Each tab is a RelativeLayout holding an icon and a label. The view registers itself as the click
 * handler of every tab and of the call button.
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {
	private RelativeLayout cz_tp_dial;
	private ImageView vs_keyborad_imagview;
	private TextView vs_keyborad_tv;

	private RelativeLayout cz_tp_game;
	private ImageView cz_game_imagview;
	private TextView cz_game_tv;

	private RelativeLayout tp_reg_layout; // 发现层

	private ImageView vs_recharge_imagview;
	private TextView vs_recharge_tv;
	private RelativeLayout tp_me_layout;
	private ImageView vs_me_imagview;
	private TextView vs_me_tv;
	private TextView vsMeRedText;
	private ImageView meRedImg;
	private TextView vsFoundRedText;
	private ImageView foundRedImg;

	private OnIndicateListener mOnIndicateListener;
	private Context mContext;
	private Animation animDown = null;
	private Animation animUp = null;

	/**
	 * Mirrors the current mode: isCallShow(true) sets it and isCallShow(false) clears it.
	 */
	public boolean isCall = false;
	private RelativeLayout tp_mifi_layout;
	private ImageView vs_mifi_imagview;
	private TextView vs_mifi_tv;
	/**
	 * These defaults are overwritten in initView from stored config before the view is used.
	 */
	private boolean isMifiShow = false;
	private boolean isGameShow = false;
	private boolean isFoundShow = true;
	private LinearLayout callBtn;
	static TextView vs_mms_unread;

	/**
	 * Runs the same initView setup as the public constructor but takes no XML attributes.
	 */
	private FragmentIndicator(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);

	}

	/**
	 * Inflation has to come first. It attaches the layout to this view (attachToRoot true), and
	 * every findViewById below searches that inflated tree.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.framement_tab_layout,
				this, true);

		cz_tp_dial = (RelativeLayout) findViewById(R.id.cz_tp_dial);
		vs_keyborad_imagview = (ImageView) findViewById(R.id.vs_keyborad_imagview);
		vs_keyborad_tv = (TextView) findViewById(R.id.vs_keyborad_tv);

		cz_tp_game = (RelativeLayout) findViewById(R.id.cz_tp_game);
		cz_game_imagview = (ImageView) findViewById(R.id.vs_game_imagview);
		cz_game_tv = (TextView) findViewById(R.id.vs_game_tv);
		
		tp_reg_layout = (RelativeLayout) findViewById(R.id.cz_tp_recharge);
		vs_recharge_imagview = (ImageView) findViewById(R.id.vs_recharge_imagview);
		vs_recharge_tv = (TextView) findViewById(R.id.vs_found_tv);

		tp_me_layout = (RelativeLayout) findViewById(R.id.cz_tp_me);
		vs_me_imagview = (ImageView) findViewById(R.id.vs_me_imagview);
		vs_me_tv = (TextView) findViewById(R.id.vs_me_tv);
		meRedImg = (ImageView) findViewById(R.id.me_red_img);
		vsMeRedText = (TextView) findViewById(R.id.vs_me_red_text);

		callBtn = (LinearLayout) findViewById(R.id.btn_bottom_call);

		vsFoundRedText = (TextView) findViewById(R.id.vs_found_red_text);
		foundRedImg = (ImageView) findViewById(R.id.found_red_img);

		tp_mifi_layout = (RelativeLayout) findViewById(R.id.cz_tp_indiana);
		vs_mifi_imagview = (ImageView) findViewById(R.id.vs_mifi_imagview);
		vs_mifi_tv = (TextView) findViewById(R.id.vs_mifi_tv);
		
		// The tab shows only when the stored string is exactly "yes". Any other value, including
		// "YES", hides it.
		isMifiShow = CzUserConfig.getDataString(mContext, "JKEY_MIFI_SHOW").equals("yes");
		// The game config is stored as JSON. If jsonToBundle yields null, isGameShow stays false
		// and the label keeps its layout text.
		Bundle gameBun = SchemeUtil.jsonToBundle(CzUserConfig.getDataString(mContext, "JKEY_GAME_CONFIG"));
		if(gameBun != null) {
			// The "show" entry must be the string "true". A value such as "1" leaves the game tab
			// hidden.
			isGameShow = "true".equals(gameBun.getString("show"));
			String czGameName = gameBun.getString("name");  
			// An empty or missing name keeps the label defined in the layout.
			if(!TextUtils.isEmpty(czGameName)) {
				cz_game_tv.setText(czGameName);
			}
		} 
		
		isFoundShow = CzUserConfig.getDataString(mContext, "JKEY_FOUND_SHOW").equals("yes");
		if(isFoundShow){
			tp_reg_layout.setVisibility(View.VISIBLE);	
		}else{
			tp_reg_layout.setVisibility(View.GONE);	
		}
		if (isMifiShow) {
			tp_mifi_layout.setVisibility(View.VISIBLE);
		} else {
			tp_mifi_layout.setVisibility(View.GONE);
		}
		if (isGameShow) {
			cz_tp_game.setVisibility(View.VISIBLE);
		} else {
			cz_tp_game.setVisibility(View.GONE);
		}

		cz_tp_dial.setOnClickListener(this);
		cz_tp_game.setOnClickListener(this);
		tp_reg_layout.setOnClickListener(this);
		tp_me_layout.setOnClickListener(this);
		callBtn.setOnClickListener(this);
		tp_mifi_layout.setOnClickListener(this);
		// Both animations are loaded once and reused by setTabText. setFillAfter(true) keeps the
		// dial icon in its end position after the animation, until clearAnimation is called in
		// setIndicator.
		animDown = AnimationUtils.loadAnimation(mContext,
				R.anim.call_tab_logo_anim_down);
		LinearInterpolator lin = new LinearInterpolator();
		animDown.setInterpolator(lin);
		animDown.setFillAfter(true);
		animUp = AnimationUtils
				.loadAnimation(mContext, R.anim.call_tab_logo_anim_up);
		LinearInterpolator linUp = new LinearInterpolator();
		animUp.setInterpolator(linUp);
		animUp.setFillAfter(true);

	}

	
	
	/**
	 * 显示拨号按钮时隐藏其他tab按钮
	 * 
	 * @param show 是否显示拨号按钮
	 */
	public void isCallShow(boolean show) {
		// Call mode hides the found, indiana and game tabs but leaves the dial and me tabs alone.
		// Leaving it re-reads the indiana and found flags from config. The game tab instead uses
		// isGameShow, which is cached at construction time, so a later change to the game config
		// does not show up here.
		if (show) {
			callBtn.setVisibility(View.VISIBLE);
			tp_reg_layout.setVisibility(View.GONE);
			tp_mifi_layout.setVisibility(View.GONE);
			cz_tp_game.setVisibility(View.GONE);
			isCall = true;
		} else {
			callBtn.setVisibility(View.GONE);
			tp_reg_layout.setVisibility(View.VISIBLE);
			tp_me_layout.setVisibility(View.VISIBLE);
			isMifiShow = CzUserConfig.getDataString(mContext, "JKEY_MIFI_SHOW").equals("yes");
			tp_mifi_layout
					.setVisibility(isMifiShow ? View.VISIBLE : View.GONE);
		    cz_tp_game.setVisibility(isGameShow ? View.VISIBLE : View.GONE);
		    isFoundShow = CzUserConfig.getDataString(mContext, "JKEY_FOUND_SHOW").equals("yes");
		    tp_reg_layout.setVisibility(isFoundShow ? View.VISIBLE : View.GONE);
			isCall = false;
		}
	}

	/**
	 * Drives the badge on the me tab. text must be non-null because it is trimmed. If text is
	 * blank (for example " "), a plain dot image is shown. Otherwise the text bubble is shown: for
	 * example, "3" shows the me_red_textll container with "3". When bool is false, all three badge
	 * views are hidden.
	 */
	public void isShowMeRedHot(boolean bool, String text) {
		if (bool) {
			if (TextUtils.isEmpty(text.trim())) {
				meRedImg.setVisibility(View.VISIBLE);
				vsMeRedText.setVisibility(View.GONE);
				findViewById(R.id.me_red_textll).setVisibility(View.GONE);
			} else {
				meRedImg.setVisibility(View.GONE);
				vsMeRedText.setVisibility(View.VISIBLE);
				vsMeRedText.setText(text);
				findViewById(R.id.me_red_textll).setVisibility(View.VISIBLE);
			}
		} else {
			meRedImg.setVisibility(View.GONE);
			vsMeRedText.setVisibility(View.GONE);
			findViewById(R.id.me_red_textll).setVisibility(View.GONE);
		}
	}

	/**
	 * Same badge logic as isShowMeRedHot, applied to the found tab's dot, text and container.
	 */
	public void isShowFoundRedHot(boolean bool, String text) {
		if (bool) {
			if (TextUtils.isEmpty(text.trim())) {
				foundRedImg.setVisibility(View.VISIBLE);
				vsFoundRedText.setVisibility(View.GONE);
				findViewById(R.id.found_red_textll).setVisibility(View.GONE);
			} else {
				foundRedImg.setVisibility(View.GONE);
				vsFoundRedText.setVisibility(View.VISIBLE);
				findViewById(R.id.found_red_textll).setVisibility(View.VISIBLE);
				vsFoundRedText.setText(text);
			}
		} else {
			foundRedImg.setVisibility(View.GONE);
			vsFoundRedText.setVisibility(View.GONE);
			findViewById(R.id.found_red_textll).setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps the dial icon between its plain open and down variants without tinting. It does not
	 * touch any running or filled-after animation.
	 */
	public void setTabImage(boolean isopen) {
		if (isopen) {
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal);
		} else {
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal_down);
		}
	}
	/**
	 * Focused version of setTabImage: the chosen dial icon is tinted with theme_color through
	 * CzUtil.getTintDrawable.
	 */
	public void setTabImageFouse(boolean isopen) {
		if (isopen) {
			vs_keyborad_imagview
					.setImageDrawable(CzUtil.getTintDrawable(getContext(), R.drawable.ic_dial_focused, R.color.theme_color));
		} else {
			vs_keyborad_imagview
					.setImageDrawable(CzUtil.getTintDrawable(getContext(), R.drawable.ic_dial_focused_down, R.color.theme_color));
		}
	}

	/**
	 * 动画
	 */
	public void setTabText(boolean isopen) {
		// Plays the down animation and labels the tab "拨号" when open. Otherwise it plays the up
		// animation and switches the label to "最近通话".
		if (isopen) {
			vs_keyborad_imagview.startAnimation(animDown);
			vs_keyborad_tv.setText("拨号");
		} else {
			vs_keyborad_imagview.startAnimation(animUp);
			vs_keyborad_tv.setText("最近通话");
		}

	}

	/**
	 * Uses the same indices that onClick sends: 0 dial, 1 indiana, 5 game, 2 found, 3 me. Any
	 * other value changes nothing. Case 0 leaves the dial icon and its animation as they are, so
	 * that icon stays under the control of setTabImage, setTabImageFouse and setTabText. The game
	 * tab changes only its label colour, never its icon.
	 */
	public void setIndicator(int which) {
		switch (which) {
		case 0: // 选中拨号
			vs_recharge_imagview.setImageResource(R.drawable.ic_recharge);
			vs_me_imagview.setImageResource(R.drawable.ic_myself_normal);
			vs_keyborad_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			cz_game_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_recharge_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_imagview
					.setImageResource(R.drawable.ic_contacts_list_normal);
			break;
		case 1:

			// Clearing the animation drops the filled-after transform from animDown/animUp.
			// Without it, the dial icon would stay shifted after leaving the dial tab.
			vs_keyborad_imagview.clearAnimation();
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal_down);
			vs_recharge_imagview.setImageResource(R.drawable.ic_recharge);
			vs_keyborad_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			cz_game_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_recharge_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_imagview.setImageResource(R.drawable.ic_myself_normal);
			
			vs_mifi_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			// The selected tab gets a tinted focused drawable; the other tabs are reset to their
			// normal resources.
			vs_mifi_imagview.setImageDrawable(CzUtil.getTintDrawable(getContext(), R.drawable.ic_contacts_list_focused, R.color.theme_color));
			break;
		case 5: // 选中游戏
		
			vs_keyborad_imagview.clearAnimation();
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal_down);
			vs_recharge_imagview.setImageResource(R.drawable.ic_recharge);
			vs_keyborad_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			cz_game_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			vs_recharge_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_imagview.setImageResource(R.drawable.ic_myself_normal);
			
			vs_mifi_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_imagview.setImageResource(R.drawable.ic_contacts_list_normal);
			break;	
		case 2: // 选中发现
			vs_keyborad_imagview.clearAnimation();
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal_down);
			// The found tab is the only one highlighted here; the me and indiana icons are reset
			// to normal.
			vs_recharge_imagview.setImageDrawable(CzUtil.getTintDrawable(getContext(), R.drawable.ic_recharge_focused, R.color.theme_color));
			vs_me_imagview.setImageResource(R.drawable.ic_myself_normal);
			vs_keyborad_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			cz_game_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_recharge_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			vs_me_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_imagview
					.setImageResource(R.drawable.ic_contacts_list_normal);
			break;
		case 3: // 选中我的
			vs_keyborad_imagview.clearAnimation();
			vs_keyborad_imagview
					.setImageResource(R.drawable.ic_dial_normal_down);
			vs_recharge_imagview.setImageResource(R.drawable.ic_recharge);
			vs_keyborad_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			cz_game_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_recharge_tv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			vs_me_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
			// When me is selected, the dial, found and indiana tabs are reset to their normal grey
			// state.
			vs_me_imagview.setImageDrawable(CzUtil.getTintDrawable(getContext(), R.drawable.ic_myself_focused, R.color.theme_color));
			
			vs_mifi_tv.setTextColor( mContext.getResources().getColor(R.color.text_gray));
			vs_mifi_imagview
					.setImageResource(R.drawable.ic_contacts_list_normal);
			break;
		default:
			break;

		}

	}

	/**
	 * Must be set before any tab is tapped, because onClick calls the listener directly for every
	 * tab except the call button.
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	@Override
	public void onClick(View v) {
		// For each tab, the listener is told first and then the bar restyles itself with the same
		// index. For example, tapping cz_tp_game sends 5, and then setIndicator(5) colours the
		// game label.
		switch (v.getId()) {
		case R.id.cz_tp_dial:
			mOnIndicateListener.onIndicate(v, 0);
			setIndicator(0);
			break;
		case R.id.btn_bottom_call:// 最底部拨号键
			// The call button does something only when the context is CzMainActivity. It takes
			// fragment slot 0 as a CzDialFragment and calls callPhone. It neither notifies the
			// listener nor changes the highlighted tab.
			if (getContext() instanceof CzMainActivity) {
				CzMainActivity activity = (CzMainActivity) getContext();
				CzDialFragment cf = (CzDialFragment)activity.mFragments[0];
				cf.callPhone();
			}
			break;
		case R.id.cz_tp_indiana:
			mOnIndicateListener.onIndicate(v, 1);
			setIndicator(1);
			break;
		case R.id.cz_tp_game:
			 mOnIndicateListener.onIndicate(v, 5);
			 setIndicator(5);
			 break;
		case R.id.cz_tp_recharge: // 发现
			mOnIndicateListener.onIndicate(v, 2);
			setIndicator(2);
			break;
		case R.id.cz_tp_me: // 我的
			mOnIndicateListener.onIndicate(v, 3);
			setIndicator(3);
			break;
		default:
			break;
		}
	}

	/**
	 * The index passed as which is one of 0 (dial), 1 (indiana), 2 (found), 3 (me) or 5 (game),
	 * matching setIndicator.
	 */
	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}

}
