/*
 * Lets the user pick several labels from one of four label lists, chosen by the "type" extra, and
 * returns the picks as a comma-separated string of label numbers. initViews builds one row per
 * option, each a String[] of value, text and selected flag, and preselects the rows named in the
 * "labels" extra. The selected values live in a TreeSet that the grid adapter and item click
 * listener reach through the static accessors. The confirm button shows the selection count and,
 * when tapped, returns the set with RESULT_OK; the back key and the back nav button return
 * RESULT_CANCELED.
 */
package com.zalrara.la.activity.me;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.LabelGridAdapter;
import com.gl.la.LabelItemClickListener;
import com.gl.la.Logger;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 标签多选界面
 * 
 */
public class LaMultiSelectActivity extends LaBaseActivity implements
		View.OnClickListener {

	private GridView gridView;
	private Button confirmButton;
	private ScrollView labelScrollView;
	/**
	 * Holds the selected label values as strings; a TreeSet keeps them unique and in String order,
	 * so "10" comes before "2" in the result.
	 */
	private TreeSet selectedSet = new TreeSet();
	private LabelGridAdapter adapter;
	/**
	 * Row i-1 holds label value i, so label number n maps to index n-1.
	 */
	private List items = new ArrayList();
	private TextView selectText;
	private String[] options = null;
	/**
	 * Comes from the "type" extra; -1 when the extra is absent, and that case finishes the screen.
	 */
	private int type;
	/**
	 * Comma-separated label numbers from the caller, e.g. "2,5", used to preselect rows.
	 */
	private String initialLabels;

	/**
	 * Lets other classes reach the base class's resource field.
	 */
	public static Resources getBaseResources(LaMultiSelectActivity activity) {
		return activity.resource;
	}

	public static LabelGridAdapter getAdapter(LaMultiSelectActivity activity) {
		return activity.adapter;
	}

	public static TreeSet getSelectedSet(LaMultiSelectActivity activity) {
		return activity.selectedSet;
	}

	public static Button getConfirmButton(LaMultiSelectActivity activity) {
		return activity.confirmButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_multi_select);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.la_back);
		// The extras are read before initViews, because its title switch and its preselection
		// depend on them.
		type = getIntent().getIntExtra("type", -1);
		initialLabels = getIntent().getStringExtra("labels");
		initViews();

		labelScrollView.smoothScrollTo(0, 0); // 保证页面在顶部显示
	}

	@Override
	public void HandleLeftNavBtn() {
		// Returns RESULT_CANCELED with no data, so selections made on this screen are not passed
		// back.
		setResult(RESULT_CANCELED);
		finish();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.la_gv_select);
		confirmButton = (Button) findViewById(R.id.la_btn_select_ensure);
		selectText = (TextView) findViewById(R.id.la_select_text);
		labelScrollView = (ScrollView) findViewById(R.id.la_sv_label);

		// type chooses the title, the prompt text and the option array, from 1 to 4.
		switch (type) {
		case 1:
			mTitleTextView.setText(R.string.la_my_feature);
			selectText.setText(getString(R.string.la_pl_select_feature));
			options = PrefsUtil.FEATURE_LABELS;
			break;
		case 2:
			mTitleTextView.setText(R.string.la_my_hobbies);
			selectText.setText(getString(R.string.la_pl_select_hobby));
			options = PrefsUtil.HOBBY_LABELS;
			break;
		case 3:
			mTitleTextView.setText(R.string.la_my_likes);
			selectText.setText(getString(R.string.la_pl_select_likes));
			options = PrefsUtil.LIKE_LABELS;
			break;
		case 4:
			mTitleTextView.setText(R.string.la_my_charm);
			selectText.setText(getString(R.string.la_pl_select_charm));
			options = PrefsUtil.CHARM_LABELS;
			break;
		case -1:
			finish();
			// finish() only schedules the close, so this return is what stops the rest of
			// initViews from running.
			return;
		default:
			break;
		}
		confirmButton.setOnClickListener(this);

		// Index 0 of options is skipped; for an array of length 5, rows become
		// {"1",options[1],"0"} to {"4",options[4],"0"}.
		int length = options.length;
		// options数组从1下标开始取
		for (int i = 1; i < length; i++) {
			// i，label的值 ；options[i]，label的文本 ；"0"标签是否被选中
			items.add(new String[] { i + "", options[i], "0" });
		}
		for (String[] item : (List<String[]>) items) {
			Logger.d("LaMultiSelectActivity", "标签-->" + item[0] + ";" + item[1]
					+ ";" + item[2]);
		}

		// Each entry n sets the flag of row n-1 to "1" and adds n to the set; "2,5" marks rows 1
		// and 4 and gives a count of 2.
		if (!TextUtils.isEmpty(initialLabels)) {
			// A non-numeric entry, or a number outside 1 to items.size(), throws, and the catch
			// ends preselection at that point, keeping the rows already marked.
			try {
				String[] initLables = initialLabels.split(",");
				Logger.d("LaMultiSelectActivity", "标签-->" + initialLabels);
				for (String lable : initLables) {
					Logger.d("LaMultiSelectActivity", "标签值-->" + lable);
					String[] item = (String[]) items.get(Integer.parseInt(lable) - 1);
					item[2] = "1";
					items.set(Integer.parseInt(lable) - 1, item);
					selectedSet.add(lable);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The button text carries the initial count, e.g. the confirm text followed by "(2)".
		confirmButton.setText(getString(R.string.la_confirm) + "("
				+ selectedSet.size() + ")");

		adapter = new LabelGridAdapter(this, this, items);
		gridView.setAdapter(adapter);
		// ColorDrawable(0) is fully transparent, so the grid draws no selector highlight when an
		// item is touched.
		gridView.setSelector(new ColorDrawable(0));
		// Built with this activity, which the listener can pass to the static accessors to reach
		// the adapter, set and button.
		gridView.setOnItemClickListener(new LabelItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.la_btn_select_ensure:
			Intent intent = new Intent();
			// TreeSet.toString gives "[1, 3, 5]"; stripping the brackets and spaces leaves
			// "1,3,5", the same form as the "labels" extra. An empty set gives "".
			intent.putExtra("labels", selectedSet.toString()
					.replace("[", "").replace("]", "").replace(" ", ""));
			Logger.i("LaMultiSelectActivity", selectedSet.toString()
					.replace("[", "").replace("]", "").replace(" ", "") + "");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_CANCELED just like the nav button, so the selection is discarded.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
