package com.gl.v100;

import android.view.View;

import com.zalrara.base.activity.login.KeyBoardActivity;

/**
 * 数字键盘的删除键长按：允许长按时清空输入框
 */
public class KeyboardDeleteLongClickListener implements View.OnLongClickListener {
	final KeyBoardActivity keyboard;

	public KeyboardDeleteLongClickListener(KeyBoardActivity keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public boolean onLongClick(View v) {
		if (keyboard.long_click_flag) {
			keyboard.getEdittext().setText("");
		}
		return true;
	}
}
