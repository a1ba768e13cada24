/*
 * Shows the user's chosen labels in a grid and lets the user edit them. The user's data arrives as
 * the "lauserinfo" extra, and its labels text is a comma-separated list of indices into the label
 * list that PrefsUtil returns for the user's sex. onCreate and onActivityResult both turn that
 * text into the grid's entries and into selectedLabelSet, and that set is what the edit screen
 * receives. Backing out through the nav button or the back key writes the latest labels text into
 * UserInfo and returns it with RESULT_OK.
 */
package com.zalrara.la.activity.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.GridView;

import com.brasanix.wldh.R;
import com.gl.la.LabelAdapter;
import com.gl.la.UserInfo;
import com.gl.la.Logger;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class LaMyLabelsActivity extends LaBaseActivity{
	
	private int userSex;
	private List selectedLabels=null;
	private GridView labelGridView;
	private List allLabels = null;
	private LabelAdapter labelAdapter;
	private String labelsText;
	private UserInfo userInfo;
	/**
	 * Holds the selected indices as strings, so they are sorted in string order: "12" comes before
	 * "3".
	 */
	private TreeSet selectedLabelSet=new TreeSet();
	
	private static final int[] screeningColors = new int[] {
		R.color.la_screening_color1,
		R.color.la_screening_color2,
		R.color.la_screening_color3,
		R.color.la_screening_color4,
		R.color.la_screening_color5,
		R.color.la_screening_color6,
		R.color.la_screening_color7,
		R.color.la_screening_color8,
		R.color.la_screening_color9,
		R.color.la_screening_color10
	};

	public static int[] getScreeningColors() {
		return screeningColors;
	}

	@Override
	public void HandleLeftNavBtn() {
		userInfo.setLabels(labelsText);
		Intent intentResult = new Intent();
		intentResult.putExtra("lauserinfo", userInfo);
		setResult(RESULT_OK, intentResult);
		super.HandleLeftNavBtn();
	}

	@Override
	public void HandleRightNavBtn() {
		Intent intent = new Intent(mContext, LaEditMyLabelsActivity.class);
		// Strips TreeSet's printed form to a bare list, e.g. "[12, 3, 7]" becomes "12,3,7".
		intent.putExtra("labels", selectedLabelSet.toString().replace("[", "").replace("]", "").replace(" ",""));
		intent.putExtra("sex", userSex);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked; requestCode is ignored.
		switch (resultCode)
		{
		case RESULT_OK: {
			labelsText = data.getStringExtra("labels");
			Logger.debug("mydetail", "我的标签返回-->"+labelsText);
			selectedLabelSet.clear();
			// The returned list is rebuilt from the returned text; an empty text leaves both
			// selectedLabels and selectedLabelSet empty.
			selectedLabels = new ArrayList();
			if(!TextUtils.isEmpty(labelsText)){
				String[] labelArray = labelsText.split(",");
				for (String label : labelArray) {
					String[] pairs = null;
					if (userSex == 1) {
						// Each label is an index into allLabels, whose entries are String arrays
						// with at least three fields.
						pairs = (String[]) allLabels.get(Integer.parseInt(label));
					} else if (userSex == 2) {
						pairs = (String[]) allLabels.get(Integer.parseInt(label));
					}
					// This writes into the same array object that allLabels holds, not into a
					// copy.
					pairs[2] = "0";
					selectedLabels.add(pairs);
					selectedLabelSet.add(label);
				}
			}
			labelAdapter.setData(selectedLabels);
			labelAdapter.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_mylabels);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_my_labels);
		showLeftNavaBtn(R.drawable.la_back);
		showRightTxtBtn(getString(R.string.la_edit));
		
		userInfo = (UserInfo) getIntent().getSerializableExtra("lauserinfo");
		if (userInfo == null) {
			mToast.show("您的用户信息不存在");
			finish();
		}else {
			userSex = userInfo.getSex();
			labelsText = userInfo.getLabels();
		}
		Logger.debug("LaMyLabelsActivity", "标签-sex11->"+userSex);
		// The returned collection is copied into a new list before use.
		allLabels = new ArrayList(PrefsUtil.getInstance().getLabels(userSex));
		for (Iterator iterator = allLabels.iterator(); iterator.hasNext();) {
			String[] strings = (String[]) iterator.next();
			Logger.info("LaMyLabelsActivity", "标签-->"+strings[0]+";"+strings[1]+";"+strings[2]);
		}
		// A non-numeric or out-of-range index, or a null labels text, lands in the catch, which
		// shows a toast and closes the screen.
		try {
			selectedLabels=new ArrayList();
			for (String label : labelsText.split(",")) {
				// Skips empty pieces, such as the single "" that an empty labels text splits into.
				if (TextUtils.isEmpty(label)) {
					continue;
				}
				
				String[] pairs = null;
				if (userSex == 1) {
					pairs = (String[]) allLabels.get(Integer.parseInt(label));
				} else if (userSex == 2) {
					pairs = (String[]) allLabels.get(Integer.parseInt(label));
				}
				pairs[2] = "0";
				selectedLabels.add(pairs);
				selectedLabelSet.add(label);
			}
		} catch (Exception e) {
			mToast.show("对不起，出错了");
			finish();
		}
		initLabelGrid();
	}
	
	private void initLabelGrid() {
		labelGridView = (GridView) findViewById(R.id.la_gv_labels);
		labelAdapter = new LabelAdapter(this, this, selectedLabels);
		labelGridView.setAdapter(labelAdapter);
		// A transparent selector means grid cells get no press highlight.
		labelGridView.setSelector(new ColorDrawable(0));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the same result as HandleLeftNavBtn, so the back key and the nav button both
		// hand back the current labels.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			userInfo.setLabels(labelsText);
			Intent intentResult = new Intent();
			intentResult.putExtra("lauserinfo", userInfo);
			setResult(RESULT_OK, intentResult);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
