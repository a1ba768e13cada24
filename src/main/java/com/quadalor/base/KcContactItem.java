/*
 * A plain mutable record for one contact: its id, name, number, pinyin forms and search-match
 * state. All fields are public and most strings default to empty.
 */
package com.quadalor.base;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class KcContactItem {
	public String mContactId = "";
	public String mContactName = "";
	public String mContactPhoneNumber = "";
	public String mContactStreet="";
	public String mContactFirstLetter = "";
	public String mContactType = "";
	public String mContactBelongTo = "";
	public String mContactIsYxUser = "";
	/**
	 * Stays null until a header bitmap is assigned, so readers must check it before drawing.
	 */
	public Bitmap mContactUserHeader = null;
	public String mSign = "";
	public int isShow = 0;
	public int mMatchIndex = 0x28;
	public int mIndex = 5;
	public String mInput = "";
	public String mContactFirstUpper = "";
	public String mContactFirstUpperToNumber = "";
	public String mContactPY = "";
	public String mContactPYToNumber = "";
	public FilterItem mContactFilterItem = null;
	
	// 手机号码列表
	public ArrayList<String> phoneNumList = new ArrayList<String>();

	// 通讯录中备注名称列表
	public ArrayList<String> localNameList = new ArrayList<String>();

}
