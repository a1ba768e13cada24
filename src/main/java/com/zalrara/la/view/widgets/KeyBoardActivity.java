/*
 * Provides an on-screen numeric keypad as a custom LinearLayout that inflates its keys from
 * kc_keyboard_layout and types into an EditText supplied through setEdittext. Each digit or delete
 * tap becomes a synthetic key-down event delivered straight to that EditText, so text changes
 * through the field's own key handling. A long press on delete goes to KeyBoardLongClickListener,
 * which reads long_click_flag to decide whether to clear the field. The service key opens a terms
 * page only while register_flag is true.
 */
package com.zalrara.la.view.widgets;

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
import com.gl.la.AppUtil;
import com.zalrara.la.weibo.WeiboShareWebViewActivity;

public class KeyBoardActivity extends LinearLayout 
implements View.OnClickListener{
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
	private ImageButton keyboard_btn_server, keyboard_btn_del;
	/**
	 * Kept so onClick can load the title string and start the terms activity from this view's
	 * context.
	 */
	private Context context;

	/**
	 * 是否是注册页面的键盘按钮
	 */
	private boolean register_flag = false;
	
	/**
	 * 是否是长按
	 */
	boolean long_click_flag = false;

	/**
	 * Target field for every key tap; it stays null until setEdittext is called, and keyPressed
	 * dereferences it, so it must be set before any digit or delete key is tapped.
	 */
	private EditText edittext;

	/**
	 * All three constructors store the context and call inintView, so the keys are inflated and
	 * wired whichever constructor is used.
	 */
	public KeyBoardActivity(Context context) {
		super(context);
		this.context = context;
		inintView(context);
	}

	public KeyBoardActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inintView(context);

	}

	public KeyBoardActivity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inintView(context);
	}

	/**
	 * Sends only an ACTION_DOWN event, with no matching up event, by calling onKeyDown on the
	 * field directly instead of dispatching through focus. For example, tapping key 7 passes
	 * KEYCODE_7, and the field's key handling applies it as it would a hardware key.
	 */
	private void keyPressed(int keyCode) {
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
	 * which is why findViewById on this view finds the keys. Every id must exist in
	 * kc_keyboard_layout with the cast type, or the cast fails or setOnClickListener throws on
	 * null.
	 */
	public void inintView(Context context){
		LayoutInflater.from(context).inflate(
				R.layout.kc_keyboard_layout, this, true);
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

		// Delete gets a long-click listener in addition to its click listener, so a long press
		// takes a separate path from a single delete.
		keyboard_btn_del.setOnLongClickListener(new KeyBoardLongClickListener(this));
	}
	
	public boolean isLong_click_flag() {
		return long_click_flag;
	}

	public boolean isRegister_flag() {
		return register_flag;
	}

	@Override
	public void onClick(View v) {

		// One listener serves all twelve keys, so the view id picks the key code; ids not listed
		// fall through and do nothing.
		switch (v.getId()) {
		//0
		case R.id.keyboard_btn_0:
	           keyPressed(KeyEvent.KEYCODE_0);
	           break;
	          //1
	          case R.id.keyboard_btn_01:
	           keyPressed(KeyEvent.KEYCODE_1);
	           break;
	          //2
	          case R.id.keyboard_btn_02:
	           keyPressed(KeyEvent.KEYCODE_2);
	           break;
	          //3
	          case R.id.keyboard_btn_03:
	           keyPressed(KeyEvent.KEYCODE_3);
	           break;
	          //4
	          case R.id.keyboard_btn_04:
	           keyPressed(KeyEvent.KEYCODE_4);
	           break;
	          //5
	          case R.id.keyboard_btn_05:
	           keyPressed(KeyEvent.KEYCODE_5);
	           break;
	          //6
	          case R.id.keyboard_btn_06:
	           keyPressed(KeyEvent.KEYCODE_6);
	           break;
	          //7
	          case R.id.keyboard_btn_07:
	           keyPressed(KeyEvent.KEYCODE_7);
	           break;
	          //8
	          case R.id.keyboard_btn_08:
	           keyPressed(KeyEvent.KEYCODE_8);
	           break;
	          //9
	          case R.id.keyboard_btn_09:
	           keyPressed(KeyEvent.KEYCODE_9);
	           break;
	          //delete
	          case R.id.keyboard_btn_del:
	           keyPressed(KeyEvent.KEYCODE_DEL);
	           break;

	          case R.id.keyboard_btn_server:
	        	  // The tap is ignored when AppUtil.isFastDoubleClick() returns true, so repeated
	        	  // taps cannot stack several launches.
	        	  if(!AppUtil.isFastDoubleClick()){
	        		  if(register_flag){
		        		  Intent resultIntent=new Intent();
		        		  resultIntent.setClass(context,WeiboShareWebViewActivity.class);
		        		  // The extra is a three-element array: the title string, the value
		        		  // "service", and the asset URL of the service terms page.
		        		  resultIntent.putExtra("AboutBusiness", new String[]{context.getString(R.string.welcome_main_clause),"service","file:///android_asset/service_terms.html"});
		        		  context.startActivity(resultIntent);
						}
	        	  }
		          break;
	        }
	}

	public void setEdittext(EditText edittext) {
		this.edittext = edittext;
	}

	/**
	 * This and the other button setters replace only the stored reference; the click listener
	 * attached in inintView stays on the inflated button and is not added to the new one.
	 */
	public void setKeyboard_btn_0(Button keyboard_btn_0) {
		this.keyboard_btn_0 = keyboard_btn_0;
	}

	public void setKeyboard_btn_01(Button keyboard_btn_01) {
		this.keyboard_btn_01 = keyboard_btn_01;
	}

	public void setKeyboard_btn_02(Button keyboard_btn_02) {
		this.keyboard_btn_02 = keyboard_btn_02;
	}

	public void setKeyboard_btn_03(Button keyboard_btn_03) {
		this.keyboard_btn_03 = keyboard_btn_03;
	}

	public void setKeyboard_btn_04(Button keyboard_btn_04) {
		this.keyboard_btn_04 = keyboard_btn_04;
	}

	public void setKeyboard_btn_05(Button keyboard_btn_05) {
		this.keyboard_btn_05 = keyboard_btn_05;
	}

	public void setKeyboard_btn_06(Button keyboard_btn_06) {
		this.keyboard_btn_06 = keyboard_btn_06;
	}

	public void setKeyboard_btn_07(Button keyboard_btn_07) {
		this.keyboard_btn_07 = keyboard_btn_07;
	}

	public void setKeyboard_btn_08(Button keyboard_btn_08) {
		this.keyboard_btn_08 = keyboard_btn_08;
	}

	public void setKeyboard_btn_09(Button keyboard_btn_09) {
		this.keyboard_btn_09 = keyboard_btn_09;
	}

	public void setKeyboard_btn_del(ImageButton keyboard_btn_del) {
		this.keyboard_btn_del = keyboard_btn_del;
	}

	public void setKeyboard_btn_server(ImageButton keyboard_btn_server) {
		this.keyboard_btn_server = keyboard_btn_server;
	}

	/**
	 * Read directly by KeyBoardLongClickListener on each long press of delete, so changing it
	 * takes effect on the next long press.
	 */
	public void setLong_click_flag(boolean long_click_flag) {
		this.long_click_flag = long_click_flag;
	}
	public void setRegister_flag(boolean register_flag) {
		this.register_flag = register_flag;
	}
}
