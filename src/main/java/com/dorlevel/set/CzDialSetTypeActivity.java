/*
 * A settings screen where the user picks one of five dial types, stored as the strings "0" to "4"
 * under JKEY_CALLBACK_TYPE. Each click stores the chosen type, then calls setcheck, which redraws
 * the check marks and passes the stored type on to CzCallUtil.setCallType. It then posts a
 * CALL_TYPESET_FLAG message carrying the chosen label to CzMainActivity's static handler. On open,
 * the stored type (defaulting to DfineAction.CALL_DEFAULT_TYPE) selects the initial check mark.
 */
package com.dorlevel.set;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.CzCallUtil;
import com.quadalor.R;

public class CzDialSetTypeActivity extends CzBaseActivity implements View.OnClickListener{

	/**
	 * Value of msg.what on the message this screen sends to CzMainActivity.mHandler after each
	 * click.
	 */
	public final static int CALL_TYPESET_FLAG = 72;
	private RelativeLayout callAutoLayout;
	private RelativeLayout callBackLayout;
	private RelativeLayout calldirectTypeLayout;
	private RelativeLayout callmanualTypeLayout;
	private RelativeLayout safecallTypeLayout;
	
	/**
	 * Slot i holds the check image for type string i, so the order is callback, direct, auto,
	 * manual, safe call; this must match the values written in onClick, not the order in which the
	 * layouts are declared.
	 */
	private ImageView[] callCheckedImgs = new ImageView[5];
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_dialtype_set);
		mTitleTextView.setText(resource.getString(R.string.dial_set_tv));
		showLeftNavaBtn(R.drawable.cz_back_selecter);
		setTheBackgroundColor(resource.getColor(R.color.cz_gray));
		initView();
	}

	private void initView() {
		callBackLayout = (RelativeLayout) findViewById(R.id.callback_type_layout);
		callAutoLayout = (RelativeLayout) findViewById(R.id.callauto_type_layout);
		calldirectTypeLayout = (RelativeLayout) findViewById(R.id.calldirect_type_layout);
		callmanualTypeLayout = (RelativeLayout) findViewById(R.id.callmanual_type_layout);
		safecallTypeLayout = (RelativeLayout) findViewById(R.id.safecall_type_layout);
		callCheckedImgs[0] = (ImageView) findViewById(R.id.callback_img);
		callCheckedImgs[1] = (ImageView) findViewById(R.id.calldirect_img);
		callCheckedImgs[2] = (ImageView) findViewById(R.id.callauto_img);
		callCheckedImgs[3] = (ImageView) findViewById(R.id.callmanual_img);
		callCheckedImgs[4] = (ImageView) findViewById(R.id.safecall_img);
		
		callBackLayout.setOnClickListener(this);
		callAutoLayout.setOnClickListener(this);
		calldirectTypeLayout.setOnClickListener(this);
		callmanualTypeLayout.setOnClickListener(this);
		safecallTypeLayout.setOnClickListener(this);
		String dialType = CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, DfineAction.CALL_DEFAULT_TYPE);
		// A stored "-1" is shown as the callback row "0". This affects only the check marks,
		// because setcheck re-reads the stored value, so setCallType still receives "-1".
		if (dialType.equals("-1")) {
			dialType = "0";
		}
		setcheck(dialType);
	}
	
	@Override
	public void onClick(View v) {
		// For an unmatched view id this stays empty, and the message below is still sent with an
		// empty label.
		String msgStr ="";
		switch (v.getId()) {
		case R.id.safecall_type_layout:
			// The value is stored before setcheck runs because setcheck reads the type back from
			// storage; calling it first would apply the previous type.
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "4");
			setcheck(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE));
			msgStr = DfineAction.RES.getString(R.string.call_dial_safe);
			break;
		case R.id.callback_type_layout:
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "0");
			setcheck(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE));
			msgStr = DfineAction.RES.getString(R.string.manual_back);
			break;
		case R.id.calldirect_type_layout:
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "1");
			setcheck(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE));
			msgStr = DfineAction.RES.getString(R.string.manual_direct);
			break;
		case R.id.callauto_type_layout:
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "2");
			setcheck(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE));
			msgStr = DfineAction.RES.getString(R.string.call_auto_title);
			break;
		case R.id.callmanual_type_layout:
			CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "3");
			setcheck(CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE));
			msgStr = DfineAction.RES.getString(R.string.call_dial_my);
			break;
		default:
			break;
		}
		// Posted after every click, including the default branch, with the label under the key
		// "msgStr".
		Message msg = new Message();
		Bundle bun = new Bundle();
		msg.what = CALL_TYPESET_FLAG;
		bun.putString("msgStr", msgStr);
		msg.setData(bun);
		CzMainActivity.mHandler.sendMessage(msg);
	}
	
	/**
	 * Compares type against "0" to "4" by string. Any other value, such as "-1" or null, leaves
	 * all five images unchecked.
	 */
	private void setcheck(String type) {
		int len = callCheckedImgs.length;
		for (int i = 0; i < len; i++) {
			String index = ""+i;
			if (index.equals(type)) {
				callCheckedImgs[i].setImageResource(R.drawable.dial_set_checked);
			} else {
				callCheckedImgs[i].setImageResource(R.drawable.dial_set_check);
			}
		}
		// This uses the stored value rather than the argument, and falls back to the
		// R.string.call_default_type resource when nothing is stored.
		CzCallUtil.setCallType(mContext, CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, getResources().getString(R.string.call_default_type)));
		
	}

}
