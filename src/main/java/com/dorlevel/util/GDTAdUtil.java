/*
 * Wraps an activity and reads a position id from the gdt_nativeid string resource via
 * DfineAction.RES.
 */
package com.dorlevel.util;

import android.app.Activity;

import com.dorlevel.dataprovider.DfineAction;
import com.quadalor.R;

public class GDTAdUtil {
	String posId;
	public Activity activity;
	public GDTAdUtil(Activity activity) {
		this.activity = activity;
	}
	
	public String getPosID(){
		return DfineAction.RES.getString(R.string.gdt_nativeid);
	}
}
