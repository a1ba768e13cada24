package com.zalrara.la.activity.love;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import com.brasanix.wldh.R;
import com.gl.la.LabelAdapter;
import com.gl.la.PrefsUtil;
import com.gl.la.RegionData;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.List;

/**
 * 筛选：每个条件一个下拉，默认"不限"；查找打开 LaScreeningContentActivity（flag 0，每个条件一个字符串，"不限"为 ""）。
 * 下方是所找性别的标签，点一个标签列出有这个标签的人（flag 1，fid、content）。
 */
public class LaScreeningActivity extends LaBaseActivity {
	private static final String ANY = "不限";
	/** 身高段、年龄段：条件为 "最小-最大" */
	private static final String[] HEIGHT_GROUPS = { ANY, "140-155", "156-165", "166-175", "176-185", "186-210" };
	private static final String[] AGE_GROUPS = { ANY, "18-25", "26-30", "31-35", "36-40", "41-50", "51-99" };
	/** LaScreeningContentActivity 读的条件，及其下拉 */
	private static final String[] KEYS = { "heightgroup", "agegroup", "education", "marriage", "income", "province", "city",
			"county", "hashouse", "hascar", "constellation" };
	private static final int[] SPINNERS = { R.id.la_screening_height, R.id.la_screening_age, R.id.la_screening_education,
			R.id.la_screening_marriage, R.id.la_screening_income, R.id.la_screening_province, R.id.la_screening_city,
			R.id.la_screening_county, R.id.la_screening_house, R.id.la_screening_car, R.id.la_screening_star };
	private final Spinner[] spinners = new Spinner[KEYS.length];
	private List<String[]> labels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_screening);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.la_title_right);
		new RegionData().load();
		String[] none = { ANY };
		String[][] options = { HEIGHT_GROUPS, AGE_GROUPS, noneAsAny(PrefsUtil.EDUCATIONS), noneAsAny(PrefsUtil.MARRIAGES),
				noneAsAny(PrefsUtil.INCOMES), prepend(RegionData.PROVINCES), none, none, noneAsAny(PrefsUtil.HAS_HOUSES),
				noneAsAny(PrefsUtil.HAS_CARS), noneAsAny(PrefsUtil.STARS) };
		for (int i = 0; i < KEYS.length; i++) {
			spinners[i] = (Spinner) findViewById(SPINNERS[i]);
			setOptions(spinners[i], options[i]);
		}
		// 市随省、区县随市
		spinners[5].setOnItemSelectedListener(new RegionSelected(6));
		spinners[6].setOnItemSelectedListener(new RegionSelected(7));
		findViewById(R.id.la_screening_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		// 所找的是异性
		labels = PrefsUtil.getInstance().getLabelList(PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA") == 1 ? 2 : 1);
		GridView grid = (GridView) findViewById(R.id.la_screening_labels);
		grid.setAdapter(new LabelAdapter(this, this, labels));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, LaScreeningContentActivity.class);
				intent.putExtra("flag", 1);
				intent.putExtra("fid", Integer.parseInt(labels.get(position)[0]));
				intent.putExtra("content", labels.get(position)[1]);
				startActivity(intent);
			}
		});
	}

	private void setOptions(Spinner spinner, String[] items) {
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
	}

	/** 选项表的第一项（"未填"）换成"不限" */
	private static String[] noneAsAny(String[] table) {
		String[] items = table.clone();
		items[0] = ANY;
		return items;
	}

	/** 地区表前加"不限" */
	private static String[] prepend(String[] table) {
		String[] items = new String[table.length + 1];
		items[0] = ANY;
		System.arraycopy(table, 0, items, 1, table.length);
		return items;
	}

	/** 每个条件都是字符串："不限"为 ""，地区和身高、年龄段为所选文字，其余为选项的下标 */
	private void search() {
		Intent intent = new Intent(mContext, LaScreeningContentActivity.class);
		intent.putExtra("flag", 0);
		for (int i = 0; i < KEYS.length; i++) {
			int position = spinners[i].getSelectedItemPosition();
			String value = "";
			if (position > 0) {
				value = i < 2 || (i >= 5 && i <= 7) ? String.valueOf(spinners[i].getSelectedItem()) : String.valueOf(position);
			}
			intent.putExtra(KEYS[i], value);
		}
		startActivity(intent);
	}

	/** 省或市选定后，换下一级的选项 */
	private class RegionSelected implements AdapterView.OnItemSelectedListener {
		private final int next;

		RegionSelected(int next) {
			this.next = next;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			int province = spinners[5].getSelectedItemPosition() - 1;
			int city = spinners[6].getSelectedItemPosition() - 1;
			String[] table = null;
			if (next == 6 && province >= 0) {
				table = RegionData.CITIES[province];
			} else if (next == 7 && province >= 0 && city >= 0 && city < RegionData.COUNTIES[province].length) {
				table = RegionData.COUNTIES[province][city];
			}
			setOptions(spinners[next], table == null ? new String[] { ANY } : prepend(table));
			if (next == 6) {
				setOptions(spinners[7], new String[] { ANY });
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
