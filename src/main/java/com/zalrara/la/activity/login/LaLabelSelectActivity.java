/*
 * Lets the user pick registration labels from a grid during sign-up and hands the choice on to
 * LaProfileFillInActivity. initViews loads the label list for the stored la_reg_sex value, marks
 * any indices already saved under la_reg_label, and passes the list to LabelAdapter. The static
 * accessors give other classes the adapter, resources, confirm button and the live selectedLabels
 * set. Confirming accepts 3 to 10 selections, saves them as a comma-joined index string and opens
 * the next screen. Pressing back instead resets every la_reg_* preference and
 * AppConfig2.registerInfo.
 */
package com.zalrara.la.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.LabelAdapter;
import com.gl.la.LabelItemClickListener;
import com.gl.la.Logger;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 标签页面
 */
public class LaLabelSelectActivity extends LaBaseActivity implements View.OnClickListener
{
	private GridView labelGrid;
	private Button confirmButton;
	/**
	 * Holds the selected label positions as strings, so iteration and toString follow string
	 * order: positions 2, 10 and 1 print as "[1, 10, 2]".
	 */
	private TreeSet selectedLabels = new TreeSet();
	private LabelAdapter adapter;
	private List labelList = null;
	private ScrollView scrollView;

	// 供标签适配器和点击监听访问
	public static Resources getActivityResources(LaLabelSelectActivity activity)
	{
		return activity.resource;
	}

	public static LabelAdapter getLabelAdapter(LaLabelSelectActivity activity)
	{
		return activity.adapter;
	}

	/**
	 * Returns the same set instance that onClick counts and saves, so changes made through it
	 * decide what is accepted on confirm.
	 */
	public static TreeSet getSelectedLabels(LaLabelSelectActivity activity)
	{
		return activity.selectedLabels;
	}

	public static Button getConfirmButton(LaLabelSelectActivity activity)
	{
		return activity.confirmButton;
	}

	private void initViews()
	{
		labelGrid = (GridView)findViewById(R.id.la_gv_labels);
		confirmButton = (Button)findViewById(R.id.la_btn_labels_ensure);
		scrollView = (ScrollView)findViewById(R.id.la_sv_label);
		confirmButton.setOnClickListener(this);

		// Copies the returned list into a new ArrayList, so the set calls below change only this
		// copy.
		labelList = new ArrayList((List)PrefsUtil.getInstance().getLabelList(PrefsUtil.getInt(mContext,"la_reg_sex")));
		// When la_reg_label holds earlier picks, they are restored so the grid and the count
		// reflect them.
		if(!TextUtils.isEmpty(PrefsUtil.getString(mContext,"la_reg_label")))
		{
			try
			{
				Logger.info("LaLabelSelectActivity", "标签-->" + PrefsUtil.getString(mContext, "la_reg_label"));
				// Restoring runs only when the stored string contains a comma, which is how
				// onClick joins several indices.
				if(PrefsUtil.getString(mContext,"la_reg_label").contains(","))
				{
					for(String index : PrefsUtil.getString(mContext,"la_reg_label").split(","))
					{
						if(PrefsUtil.getInt(mContext,"la_reg_sex") == 1)
						{
							// Each saved index is parsed as a list position, and that entry is
							// replaced by a new array keeping elements 0 and 1 with "1" as the
							// third element; a non-numeric or out-of-range index throws into the
							// catch below.
							labelList.set(Integer.parseInt(index),new String[]{((String[])labelList.get(Integer.parseInt(index)))[0],((String[])labelList.get(Integer.parseInt(index)))[1],"1"});
						}
						else if(PrefsUtil.getInt(mContext,"la_reg_sex") == 2)
						{
							labelList.set(Integer.parseInt(index),new String[]{((String[])labelList.get(Integer.parseInt(index)))[0],((String[])labelList.get(Integer.parseInt(index)))[1],"1"});
						}
						// The index is added in its stored text form, matching the strings that
						// onClick writes back.
						selectedLabels.add(index);
					}
				}
			}
			catch (Exception e)
			{
				// Any failure while restoring shows an error toast and closes the screen.
				mToast.show("对不起，出错了");
				finish();
			}
		}
		// The button label shows the current count, e.g. "(3)" after three saved indices are
		// restored.
		confirmButton.setText(getString(R.string.la_confirm)+"("+selectedLabels.size()+")");
		adapter = new LabelAdapter(this,this,labelList);
		labelGrid.setAdapter(adapter);
		labelGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The listener receives this activity, and the static accessors above are how it reaches
		// the adapter, the set and the button.
		labelGrid.setOnItemClickListener(new LabelItemClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_select_label);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		initViews();
		// Scrolls back to the top once the grid has been filled in initViews.
		scrollView.smoothScrollTo(0, 0);
		Logger.debug("fill", "性别-->"+PrefsUtil.getInt(mContext,"la_reg_sex"));
		Logger.debug("fill", "地址->"+PrefsUtil.getString(mContext,"la_reg_addr"));
		Logger.debug("fill", "地址长度->"+PrefsUtil.getString(mContext,"la_reg_addr").split("\\|").length);
		Logger.debug("fill", "GlobalVariables.la_nickName->"+PrefsUtil.getString(mContext,"la_reg_nick"));
		Logger.debug("fill", "GlobalVariables.la_height->"+PrefsUtil.getString(mContext,"la_reg_height"));
		Logger.debug("fill", "GlobalVariables.la_education->"+PrefsUtil.getInt(mContext,"la_reg_edu"));
		Logger.debug("fill", "GlobalVariables.la_income->"+PrefsUtil.getInt(mContext,"la_reg_income"));
		Logger.debug("fill", "GlobalVariables.la_birthday->"+PrefsUtil.getString(mContext,"la_reg_birth"));
		Logger.debug("fill", "GlobalVariables.la_labels->"+PrefsUtil.getString(mContext,"la_reg_label"));
		Logger.debug("fill", "GlobalVariables.la_accept_chat->"+PrefsUtil.getBoolean(mContext,"la_reg_switch",true));
		Logger.debug("fill", "GlobalVariables.la_register->"+PrefsUtil.getBoolean(mContext,"la_reg_register",false));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back is checked through event.getKeyCode rather than the keyCode argument; it clears the
		// stored registration data and returns true, so the default back handling does not run.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			resetRegisterPrefs();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	/**
	 * 确认按钮回调
	 */
	@Override
	public void onClick(View view)
	{
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (view.getId())
		{
			case R.id.la_btn_labels_ensure:
				// Fewer than three selections show a hint and keep the user here; 11 or more show
				// the too-many message, so only 3 to 10 pass.
				if (selectedLabels.size() <= 0 || selectedLabels.size() < 3)
				{
					Toast.makeText(this, getString(R.string.la_select_label_hint), Toast.LENGTH_SHORT).show();
					break;
				}
				else if(selectedLabels.size() > 10)
				{
					Toast.makeText(this,getString(R.string.la_select_label_too_many),Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					Intent localIntent = new Intent(this,LaProfileFillInActivity.class);
					// Strips the brackets and spaces from the set's text, so "[1, 10, 2]" is saved
					// as "1,10,2", the form initViews splits on commas.
					PrefsUtil.putString(mContext,"la_reg_label",selectedLabels.toString().replace("[", "").replace("]", "").replace(" ", ""));
					startActivity(localIntent);
					// Finishing after starting the next screen removes this one from the back
					// stack.
					finish();
					break;
				}
		}
	}
	//重置注册信息
	private void resetRegisterPrefs()
	{
		// Integers are reset to -1 and strings to empty, and the two flags go back to the same
		// defaults (true and false) that onCreate uses when reading them.
		PrefsUtil.putInt(mContext,"la_reg_sex",-1);
		PrefsUtil.putString(mContext,"la_reg_nick","");
		PrefsUtil.putString(mContext,"la_reg_addr","");
		PrefsUtil.putString(mContext,"la_reg_height","");
		PrefsUtil.putInt(mContext,"la_reg_edu",-1);
		PrefsUtil.putInt(mContext,"la_reg_income",-1);
		PrefsUtil.putString(mContext,"la_reg_birth","");
		PrefsUtil.putString(mContext,"la_reg_label","");
		PrefsUtil.putBoolean(mContext,"la_reg_switch",true);
		PrefsUtil.putBoolean(mContext,"la_reg_register",false);
		// Clearing registerInfo as well drops the in-memory registration data along with the
		// stored preferences.
		AppConfig2.registerInfo = null;
	}
}
