/*
 * A numeric keypad view. It inflates kc_keyboard_layout into itself and wires ten digit buttons, a
 * delete button and a terms button to one click handler. Each digit or delete tap becomes a
 * synthetic key-down event sent to the EditText supplied through setEdittext, so the caller must
 * set that field before any key is tapped. The terms button opens a bundled web page only after
 * register_flag has been set true. The delete button also gets its own long-press listener, built
 * with this keypad.
 */
package com.zalrara.base.activity.login;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brasanix.wldh.R;
import com.gl.v100.AppConfig;
import com.gl.v100.CallAdLauncher;
import com.gl.v100.KeyboardDeleteLongClickListener;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

/**
 * Extends LinearLayout, so it is placed inside layouts rather than started as a screen, and acts
 * as its own click listener for every key.
 */
public class KeyBoardActivity extends LinearLayout implements View.OnClickListener{
	private Button keyboard_btn_01;
	private Button keyboard_btn_02;
	private Button keyboard_btn_03;
	private Button keyboard_btn_04;
	private Button keyboard_btn_05;
	private Button keyboard_btn_06;
	private Button keyboard_btn_07;
	private Button keyboard_btn_08;
	private Button keyboard_btn_09;
	private Button keyboard_btn_0;
	private ImageButton keyboard_btn_del;
	private ImageButton keyboard_btn_server;
	/**
	 * Kept from the constructor so onClick can build the Intent and start the terms page.
	 */
	private Context context = null;
	/** 为true时服务条款按钮可打开条款页 */
	private boolean register_flag = false;
	/** 长按click效果 */
	public boolean long_click_flag = false;
	/**
	 * Receives every digit and delete tap; it stays null until setEdittext is called.
	 */
	private EditText edittext;
	
	public KeyBoardActivity(Context context){
		super(context);
		this.context = context;
		inintView(context);
	}
	/**
	 * Used for XML inflation; like the one-argument form, it stores the context and builds the
	 * children at once.
	 */
	public KeyBoardActivity(Context context,AttributeSet attr){
		super(context, attr);
		this.context = context;
		inintView(context);
	}
	/**
	 * 输入事件
	 */
	private void keyPressed(int keyCode) {
		// Only ACTION_DOWN is sent, with no matching ACTION_UP; passing it to onKeyDown lets the
		// EditText's own key handling apply the edit at its cursor, as a hardware key would.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		getEdittext().onKeyDown(keyCode, event);
	}
	public EditText getEdittext() {
		return edittext;
	}
	public Button getKeyboard_btn_0() {
		return keyboard_btn_0;
	}
	public Button getKeyboard_btn_01() {
		return keyboard_btn_01;
	}
	public Button getKeyboard_btn_02() {
		return keyboard_btn_02;
	}
	public Button getKeyboard_btn_03() {
		return keyboard_btn_03;
	}
	public Button getKeyboard_btn_04() {
		return keyboard_btn_04;
	}
	public Button getKeyboard_btn_05() {
		return keyboard_btn_05;
	}
	public Button getKeyboard_btn_06() {
		return keyboard_btn_06;
	}
	public Button getKeyboard_btn_07() {
		return keyboard_btn_07;
	}
	public Button getKeyboard_btn_08() {
		return keyboard_btn_08;
	}
	public Button getKeyboard_btn_09() {
		return keyboard_btn_09;
	}
	public ImageButton getKeyboard_btn_del() {
		return keyboard_btn_del;
	}
	public ImageButton getKeyboard_btn_server() {
		return keyboard_btn_server;
	}
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
	 * which is why findViewById on this finds them; both constructors run this before any getter
	 * can be used.
	 */
	public void inintView(Context context) {
		   
	       LayoutInflater.from(context).inflate(R.layout.kc_keyboard_layout,this, true);
	       keyboard_btn_01 = (Button) findViewById(R.id.keyboard_btn_01);
	       keyboard_btn_02 = (Button) findViewById(R.id.keyboard_btn_02);
	       keyboard_btn_03 = (Button) findViewById(R.id.keyboard_btn_03);
		   keyboard_btn_04 = (Button) findViewById(R.id.keyboard_btn_04);
		   keyboard_btn_05 = (Button) findViewById(R.id.keyboard_btn_05);
		   keyboard_btn_06 = (Button) findViewById(R.id.keyboard_btn_06);
		   keyboard_btn_07 = (Button) findViewById(R.id.keyboard_btn_07);
		   keyboard_btn_08 = (Button) findViewById(R.id.keyboard_btn_08);
		   keyboard_btn_09 = (Button) findViewById(R.id.keyboard_btn_09);
		   keyboard_btn_0 = (Button) findViewById(R.id.keyboard_btn_0);
		   keyboard_btn_server = (ImageButton) findViewById(R.id.keyboard_btn_server);
		   keyboard_btn_del = (ImageButton) findViewById(R.id.keyboard_btn_del);
		   // All twelve buttons share this class's onClick, which dispatches on the view id.
		   keyboard_btn_01.setOnClickListener(this);
		   keyboard_btn_02.setOnClickListener(this);
		   keyboard_btn_03.setOnClickListener(this);
		   keyboard_btn_04.setOnClickListener(this);
		   keyboard_btn_05.setOnClickListener(this);
		   keyboard_btn_06.setOnClickListener(this);
		   keyboard_btn_07.setOnClickListener(this);
		   keyboard_btn_08.setOnClickListener(this);
		   keyboard_btn_09.setOnClickListener(this);
		   keyboard_btn_0.setOnClickListener(this);
		   keyboard_btn_server.setOnClickListener(this);
		   keyboard_btn_del.setOnClickListener(this);
		   // Besides the click wired above, delete gets a separate long-press handler constructed
		   // with this keypad instance.
		   keyboard_btn_del.setOnLongClickListener(new KeyboardDeleteLongClickListener(this));
	}
	public boolean isLong_click_flag() {
		return long_click_flag;
	}
	public boolean isRegister_flag() {
		return register_flag;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.keyboard_btn_server:
			// A rapid second tap, as judged by CallAdLauncher.isFastDoubleClick, is dropped so the
			// page is not started twice.
			if (CallAdLauncher.isFastDoubleClick()){
				return;
			}
			// While register_flag is false, its default, a tap on this button does nothing.
			if (register_flag) {
				String urlServer="file:///"+ "android_asset/service_terms_"+AppConfig.brandId+".html";
				Intent mUtil = new Intent();
				mUtil.setClass(context, WeiboShareWebViewActivity.class);
				// The extra, keyed AboutBusiness, is a three-string array: the localized title,
				// the literal service, and the asset URL.
				mUtil.putExtra(
						"AboutBusiness", new String[] {
								context.getString(R.string.welcome_main_clause),
								"service", urlServer });

				
				// Started from the stored context without FLAG_ACTIVITY_NEW_TASK, so that context
				// needs to be an Activity for the launch to succeed.
				context.startActivity(mUtil);
			} 
			break;
		case R.id.keyboard_btn_01:
			keyPressed(KeyEvent.KEYCODE_1);
			break;
		case R.id.keyboard_btn_02:
			keyPressed(KeyEvent.KEYCODE_2);
			break;
		case R.id.keyboard_btn_03:
			keyPressed(KeyEvent.KEYCODE_3);
			break;
		case R.id.keyboard_btn_04:
			keyPressed(KeyEvent.KEYCODE_4);
			break;
		case R.id.keyboard_btn_05:
			keyPressed(KeyEvent.KEYCODE_5);
			break;
		case R.id.keyboard_btn_06:
			keyPressed(KeyEvent.KEYCODE_6);
			break;
		case R.id.keyboard_btn_07:
			keyPressed(KeyEvent.KEYCODE_7);
			break;
		case R.id.keyboard_btn_08:
			keyPressed(KeyEvent.KEYCODE_8);
			break;
		case R.id.keyboard_btn_09:
			keyPressed(KeyEvent.KEYCODE_9);
			break;
		case R.id.keyboard_btn_0:
			keyPressed(KeyEvent.KEYCODE_0);
			break;
		case R.id.keyboard_btn_del:
			// KEYCODE_DEL acts like backspace on the target field.
			keyPressed(KeyEvent.KEYCODE_DEL);
			break;
		// Any id not listed above is ignored.
		default:
			break;
		}
	}
	/**
	 * Must be called before any digit or delete tap; calling it again sends later input to the new
	 * field.
	 */
	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}
	/**
	 * These setters only swap the field; a button set this way gets no click listener from this
	 * class.
	 */
	public void setKeyboard_btn_0(Button keyboardBtn0) {
		keyboard_btn_0 = keyboardBtn0;
	}
	public void setKeyboard_btn_01(Button keyboardBtn01) {
		keyboard_btn_01 = keyboardBtn01;
	}
	public void setKeyboard_btn_02(Button keyboardBtn02) {
		keyboard_btn_02 = keyboardBtn02;
	}
	public void setKeyboard_btn_03(Button keyboardBtn03) {
		keyboard_btn_03 = keyboardBtn03;
	}
	public void setKeyboard_btn_04(Button keyboardBtn04) {
		keyboard_btn_04 = keyboardBtn04;
	}
	public void setKeyboard_btn_05(Button keyboardBtn05) {
		keyboard_btn_05 = keyboardBtn05;
	}
	public void setKeyboard_btn_06(Button keyboardBtn06) {
		keyboard_btn_06 = keyboardBtn06;
	}
	public void setKeyboard_btn_07(Button keyboardBtn07) {
		keyboard_btn_07 = keyboardBtn07;
	}
	public void setKeyboard_btn_08(Button keyboardBtn08) {
		keyboard_btn_08 = keyboardBtn08;
	}
	public void setKeyboard_btn_09(Button keyboardBtn09) {
		keyboard_btn_09 = keyboardBtn09;
	}
	public void setKeyboard_btn_del(ImageButton keyboardBtnDel) {
		keyboard_btn_del = keyboardBtnDel;
	}
	public void setKeyboard_btn_server(ImageButton keyboardBtnServer) {
		keyboard_btn_server = keyboardBtnServer;
	}
	public void setLong_click_flag(boolean longClickFlag) {
		long_click_flag = longClickFlag;
	}
	/**
	 * Set true to let the terms button open its page; the flag is checked on each tap, so it can
	 * change at any time.
	 */
	public void setRegister_flag(boolean registerFlag) {
		register_flag = registerFlag;
	}
}
