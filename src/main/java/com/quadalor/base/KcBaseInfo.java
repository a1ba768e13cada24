/*
 * Holds a registration mode, 3 by default, and persists it in the register_table SharedPreferences
 * file under the key register_mode. loadRegisterMode overwrites the field with the stored value
 * and returns it. When nothing is stored, it falls back to the current field value.
 */
package com.quadalor.base;

import android.content.Context;
import android.content.SharedPreferences;

public class KcBaseInfo {

	/** 注册方式 */
	public int registerMode =3;
	
	public int getRegisterMode() {
		return registerMode;
	}

	public void setRegisterMode(int registerMode) {
		this.registerMode = registerMode;
	}

	
	/**
	 * 保存注册方式
	 * @param context
	 */
	public  void saveRegisterMode(Context context){
		if(context !=null){
			final String TABLE_NAME = "register_table";
			// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
			SharedPreferences settings = context.getSharedPreferences(TABLE_NAME, 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("register_mode", registerMode);
			editor.commit();
		}
	} 
	
	
	/**
	 * 读取注册方式
	 * @param context
	 * @return 注册方式
	 */
	public  int loadRegisterMode(Context context){
		int rspValue = registerMode;
		if(context == null){
			return rspValue;
		}
		
		final String TABLE_NAME = "register_table";
		SharedPreferences settings = context.getSharedPreferences(TABLE_NAME, 0);
		
		// Example: with nothing stored and the field at 3, getInt returns the default 3, so 3 is
		// kept and returned.
		registerMode = settings.getInt("register_mode", rspValue);
		
		rspValue = registerMode;
		return rspValue;

	}
	
}
