/*
 * Handles long presses on the keypad's delete key: while long_click_flag is set it empties the
 * keypad's EditText, and it always consumes the event.
 */
package com.zalrara.la.view.widgets;

import android.view.View;

import com.brasanix.wldh.R;

class KeyBoardLongClickListener implements View.OnLongClickListener{
	
	final KeyBoardActivity keyBoardActivity;
	
	KeyBoardLongClickListener(KeyBoardActivity keyBoardActivity){
		this.keyBoardActivity = keyBoardActivity;
	}
	
    public boolean onLongClick(View v) {
    	if(R.id.keyboard_btn_del == v.getId()){
    		if(keyBoardActivity.long_click_flag){
	    		keyBoardActivity.getEdittext().setText("");
    		}
    	}
    	return true;
    }
}
