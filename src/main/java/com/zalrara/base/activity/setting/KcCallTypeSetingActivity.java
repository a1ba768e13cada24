/*
 * Lets the user pick a call mode and stores the choice in two string preferences. "userDialValue"
 * becomes "1", "2" or "3" for the soft, can and back buttons, and each of those also sets
 * "hand_userdialvalue" to "0". The hand button sets only "hand_userdialvalue" to "1" and keeps the
 * last userDialValue. onStart reads both keys back and checks the matching button.
 */
package com.zalrara.base.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 呼叫类型设置
 */
public class KcCallTypeSetingActivity extends LaBaseActivity implements RadioGroup.OnCheckedChangeListener{
	
	private RadioGroup rg_call_setting;
	private RadioButton rb_call_back,rb_call_soft,rb_call_can,rb_call_hand;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_setting_calltype);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.seting_calltyp_title);
		rg_call_setting= (RadioGroup)findViewById(R.id.rg_call_setting);
		rb_call_back= (RadioButton)findViewById(R.id.rb_call_back);
		rb_call_soft= (RadioButton)findViewById(R.id.rb_call_soft);
		rb_call_can= (RadioButton)findViewById(R.id.rb_call_can);
		rb_call_hand= (RadioButton)findViewById(R.id.rb_call_hand);
		
		View tv_what_call_back=findViewById(R.id.tv_what_call_back);
		
		// Opens the help entry for the "3019" key.
		tv_what_call_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtil.showHelp("3019", mContext);
				
			}
		});
		
		// The listener is set in onCreate, before onStart calls setChecked, so restoring the
		// selection also triggers onCheckedChanged and writes the same values back.
		rg_call_setting.setOnCheckedChangeListener(this);
		KcApplication.getInstance().addActivity(this);
		
	}
  
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) { 
		case R.id.rb_call_back: 
			PrefsUtil.putString(mContext, "userDialValue", "3");
			PrefsUtil.putString(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_soft:
			PrefsUtil.putString(mContext, "userDialValue", "1");
			PrefsUtil.putString(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_can:
			PrefsUtil.putString(mContext, "userDialValue", "2"); 
			PrefsUtil.putString(mContext, "hand_userdialvalue", "0");
			break;
		case R.id.rb_call_hand: 
			PrefsUtil.putString(mContext, "hand_userdialvalue", "1"); 
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart(); 
		// The defaults are "0" and "2", so with nothing stored yet rb_call_can is checked.
		String hand_call_type = PrefsUtil.getStringOrDefault(mContext,"hand_userdialvalue" ,"0");
		String call_type = PrefsUtil.getStringOrDefault(mContext, "userDialValue", "2");
		// The hand flag takes priority over userDialValue; if userDialValue matches none of "1" to
		// "3", no button is checked.
		if ("1".equals(hand_call_type)) {
			rb_call_hand.setChecked(true);
			return;
		}else if("1".equals(call_type)){
			rb_call_soft.setChecked(true);
		}else if ("2".equals(call_type)) {
			rb_call_can.setChecked(true);
		}else if("3".equals(call_type)){
			rb_call_back.setChecked(true);
		}
		
	}
	
}
