/*
 * Holds the views of one list row, so a recycled row can be filled without repeating findViewById
 * lookups. Every field is public and starts as null; the code that inflates the row fills them.
 */
package com.brasanix.recommend;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class KcViewHolder {
	public ImageView icon = null;
	public TextView title = null;
	public TextView content = null;
	public TextView infotext = null;
	public ImageView infoicon = null;
	public ImageView button = null;
	public TextView buttomtext = null;

	public LinearLayout layt = null;
	public LinearLayout layt2 = null;
	public TextView HintTextView = null;
	public TextView phoneText = null;
	public CheckBox mCheckBox = null;
	public LinearLayout laytH = null;
	public ViewFlipper vfHorn = null;
	public TextView duration = null;
}
