/*
 * Collects the registration profile and saves each answer to PrefsUtil under la_reg_* keys, so a
 * later visit restores it. The fields are nickname, birth date, height, address and, when the
 * stored sex value is 1, education and income. The three WheelView pickers are shared by every
 * field. A click on a field sets pickerMode, clears old change listeners, loads that field's
 * adapter and adds its listener. The ok button then reads either the wheels or the index fields
 * and writes the chosen text. The ensure button checks every field in order before moving on to
 * head selection.
 */
package com.zalrara.la.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AgeFirstWheelListener;
import com.gl.la.AgeSecondWheelListener;
import com.gl.la.AgeThirdWheelListener;
import com.gl.la.AppUtil;
import com.gl.la.EducationWheelListener;
import com.gl.la.FirstWheelChangeListener;
import com.gl.la.HeightWheelListener;
import com.gl.la.IncomeWheelListener;
import com.gl.la.NicknameEditorActionListener;
import com.gl.la.PrefsUtil;
import com.gl.la.RegionData;
import com.gl.la.SecondWheelChangeListener;
import com.gl.la.ThirdWheelChangeListener;
import com.gl.la.WheelArrayAdapter;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.zalrara.la.view.widgets.WheelView;

import java.util.Calendar;

/**
 * Every clickable view in the layout, including the wheel dialog's ok, cancel and hint views, goes
 * to the single onClick below.
 */
public class LaProfileFillInActivity extends LaBaseActivity implements
		View.OnClickListener {

	private EditText nicknameEdit;
	private TextView ageText, heightText, addrText, educationText, incomeText;

	private RelativeLayout educationLayout, incomeLayout, nicknameLayout;

	private Button ensureButton;

	/**
	 * Birth years offered by the date picker, built in onCreate. It is static, so getAges hands it
	 * out without an instance, and it stays null until the first onCreate.
	 */
	private static Integer[] ages = null;

	/**
	 * Field the open wheel dialog is editing: -1 none, 0 birth date, 1 height, 2 address, 3
	 * education, 4 income. The ok branch of onClick dispatches on it, and each committed branch
	 * sets it back to -1.
	 */
	private int pickerMode = -1;

	/**
	 * Selected positions that shown code writes only through the static setters. The ok branch
	 * reads heightIndex, educationIndex and incomeIndex; monthIndex, dayIndex and thirdIndex are
	 * reachable only through their static getters and setters.
	 */
	private int educationIndex = 0;
	private int incomeIndex = 0;
	private int heightIndex = 0;
	private int monthIndex = 0;
	private int dayIndex = 0;
	private int thirdIndex = 0;

	private ImageView wheelOkView, wheelCancelView;
	private TextView wheelHintText;
	private LinearLayout wheelDialog, rootLayout;

	private WheelView firstWheel, secondWheel, thirdWheel;

	/**
	 * Static option lists assigned from PrefsUtil in onCreate. initViews reads them before that
	 * assignment, so on a first creation they are still null, hence its null checks.
	 */
	private static String[] educationOptions = null;
	private static String[] incomeOptions = null;
	/**
	 * Region tables filled by initAddrWheels from RegionData. As the index-0 adapters show,
	 * cities[p] lists the cities of province p and districts[p][c] the districts of city c in that
	 * province.
	 */
	private String[] provinces = null;
	private String[][] cities = null;
	private String[][][] districts = null;
	
	/**
	 * Gates only the adapter reset in initAddrWheels; the change listeners are added whether or
	 * not it is set.
	 */
	boolean addrLoaded = true;
	
	/**
	 * Loaded in onCreate, while initAddrWheels reads the static RegionData tables rather than this
	 * instance.
	 */
	public RegionData regionData = new RegionData();

	/**
	 * Static accessors like this one let helper classes that hold the activity read or write its
	 * private fields.
	 */
	public static EditText getNicknameEdit(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.nicknameEdit;
	}

	/**
	 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400. So a year divisible by
	 * 100 but not by 400 is not a leap year.
	 */
	private boolean isLeapYear(int year) {
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Exposes the private leap-year check to callers holding an instance.
	 */
	public static boolean isLeapYear(LaProfileFillInActivity laProfileFillInActivity,
			int year) {
		return laProfileFillInActivity.isLeapYear(year);
	}
	
	public static Integer[] getAges() {
		return ages;
	}

	public static RelativeLayout getNicknameLayout(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.nicknameLayout;
	}

	/**
	 * Binds views, restores earlier answers from prefs and registers this activity as click
	 * listener, so it must run after setContentView.
	 */
	private void initViews() {
		nicknameEdit = (EditText) findViewById(R.id.la_nickname);
		ensureButton = (Button) findViewById(R.id.la_profile_fillin_ensure);
		ageText = (TextView) findViewById(R.id.la_age);
		heightText = (TextView) findViewById(R.id.la_height);
		addrText = (TextView) findViewById(R.id.la_addr);
		educationText = (TextView) findViewById(R.id.la_education);
		incomeText = (TextView) findViewById(R.id.la_income);
		wheelDialog = (LinearLayout) findViewById(R.id.la_ll_wheelview_dialog);
		rootLayout = (LinearLayout) findViewById(R.id.la_fillprofile_ll);
		rootLayout.setBackgroundColor(Color.argb(0xef, 0xea, 0xea, 0xea));

		// Each saved text is restored only when it is non-empty; otherwise the layout's initial
		// text is kept.
		if (!TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_nick"))) {
			nicknameEdit.setText(PrefsUtil.getString(mContext, "la_reg_nick"));
		}
		if (!TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_birth"))) {
			ageText.setText(PrefsUtil.getString(mContext, "la_reg_birth"));
		}
		if (!TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_height"))) {
			heightText.setText(PrefsUtil.getString(mContext, "la_reg_height"));
		}
		if (!TextUtils.isEmpty(PrefsUtil.getString(mContext, "la_reg_addr"))) {
			addrText.setText(PrefsUtil.getString(mContext, "la_reg_addr"));
		}

		wheelOkView = (ImageView) findViewById(R.id.la_wheel_ok);
		wheelCancelView = (ImageView) findViewById(R.id.la_wheel_cancel);
		wheelHintText = (TextView) findViewById(R.id.la_wheel_hint);

		firstWheel = (WheelView) findViewById(R.id.la_wheel_first);
		secondWheel = (WheelView) findViewById(R.id.la_wheel_second);
		thirdWheel = (WheelView) findViewById(R.id.la_wheel_third);

		ageText.setOnClickListener(this);
		heightText.setOnClickListener(this);
		addrText.setOnClickListener(this);
		wheelCancelView.setOnClickListener(this);
		wheelOkView.setOnClickListener(this);
		wheelHintText.setOnClickListener(this);

		educationLayout = (RelativeLayout) findViewById(R.id.la_rl_education);
		incomeLayout = (RelativeLayout) findViewById(R.id.la_rl_income);
		nicknameLayout = (RelativeLayout) findViewById(R.id.la_rl_nickname);
		nicknameEdit
				.setOnEditorActionListener(new NicknameEditorActionListener(this));
		
		// Education and income rows are shown and clickable only when the stored sex value is 1.
		// onClick applies the same condition when validating.
		if (PrefsUtil.readInt(mContext, "la_reg_sex") == 1) {
			educationLayout.setVisibility(LinearLayout.VISIBLE);
			incomeLayout.setVisibility(LinearLayout.VISIBLE);
			// The default -1 marks no saved choice, and the bounds check skips any index outside
			// the option array.
			int eduVal = PrefsUtil.getInt(mContext, "la_reg_edu",-1);
			if (educationOptions != null && eduVal >-1 && eduVal<educationOptions.length) {
				educationText.setText(educationOptions[eduVal]);
			}
			int incomeVal = PrefsUtil.getInt(mContext, "la_reg_income", -1);
			if (incomeOptions != null && incomeVal >-1 && incomeVal<incomeOptions.length) {
				incomeText.setText(incomeOptions[incomeVal]);
			}
			educationText.setOnClickListener(this);
			incomeText.setOnClickListener(this);
		} else {
			educationLayout.setVisibility(LinearLayout.GONE);
			incomeLayout.setVisibility(LinearLayout.GONE);
		}

		ensureButton.setOnClickListener(this);

		// The dialog container is itself a click target, but onClick has no case for its id. Such
		// a click therefore only takes focus off the nickname field.
		wheelDialog.setOnClickListener(this);

	}

	public static void setHeightIndex(LaProfileFillInActivity laProfileFillInActivity,
			int heightIndex) {
		laProfileFillInActivity.heightIndex = heightIndex;
	}

	public static WheelView getSecondWheel(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.secondWheel;
	}

	/**
	 * Loads the province, city and district lists and points all three wheels at the first entry
	 * of each level, then adds the address change listeners. Callers clear earlier listeners
	 * first, as the la_addr branch does.
	 */
	private void initAddrWheels() {
		if (addrLoaded) {
			provinces = RegionData.provinces;
			cities = RegionData.cities;
			districts = RegionData.districts;
			firstWheel.setAdapter(new WheelArrayAdapter(provinces));
			firstWheel.setCurrentItem(0);
			secondWheel.setAdapter(new WheelArrayAdapter(cities[0]));
			secondWheel.setCurrentItem(0);
			thirdWheel.setAdapter(new WheelArrayAdapter(districts[0][0]));
			thirdWheel.setCurrentItem(0);
		}
		firstWheel.addChangingListener(new FirstWheelChangeListener(this));
		secondWheel.addChangingListener(new SecondWheelChangeListener(this));
		thirdWheel.addChangingListener(new ThirdWheelChangeListener(this));
	}

	public static void setEducationIndex(LaProfileFillInActivity laProfileFillInActivity,
			int educationIndex) {
		laProfileFillInActivity.educationIndex = educationIndex;
	}

	public static WheelView getThirdWheel(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.thirdWheel;
	}

	/**
	 * Called before every picker switch and on ok or cancel, so listeners from one mode are not
	 * left on wheels that now hold another mode's adapters.
	 */
	private void clearWheelListeners() {
		firstWheel.removeAllChangingListener();
		secondWheel.removeAllChangingListener();
		thirdWheel.removeAllChangingListener();
	}

	public static void setIncomeIndex(LaProfileFillInActivity laProfileFillInActivity,
			int incomeIndex) {
		laProfileFillInActivity.incomeIndex = incomeIndex;
	}

	public static WheelView getFirstWheel(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.firstWheel;
	}

	public static void setMonthIndex(LaProfileFillInActivity laProfileFillInActivity,
			int monthIndex) {
		laProfileFillInActivity.monthIndex = monthIndex;
	}

	public static void setDayIndex(LaProfileFillInActivity laProfileFillInActivity,
			int dayIndex) {
		laProfileFillInActivity.dayIndex = dayIndex;
	}

	public static String[][] getCities(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.cities;
	}

	public static int getMonthIndex(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.monthIndex;
	}

	public static void setThirdIndex(LaProfileFillInActivity laProfileFillInActivity,
			int thirdIndex) {
		laProfileFillInActivity.thirdIndex = thirdIndex;
	}

	public static int getDayIndex(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.dayIndex;
	}

	public static String[][][] getDistricts(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.districts;
	}

	public static int getThirdIndex(LaProfileFillInActivity laProfileFillInActivity) {
		return laProfileFillInActivity.thirdIndex;
	}

	/**
	 * Left navigation starts label selection before the base handling runs.
	 */
	@Override
	public void HandleLeftNavBtn() {
		Intent intent = new Intent(LaProfileFillInActivity.this,
				LaLabelSelectActivity.class);
		startActivity(intent);
		super.HandleLeftNavBtn();
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastClick()) { // 判断是否处于快速点击状态
		} else {
			// Before any click is handled, a focused nickname field loses focus to its layout and
			// the soft keyboard is hidden.
			if (nicknameEdit.isFocused()) {
				nicknameLayout.requestFocus();
				AppUtil.hideSoftInput(mContext, nicknameEdit);
			}

			switch (v.getId()) {
			// Checks run in a fixed order and stop at the first failure with a toast: nickname,
			// birth date, height, address and, for sex value 1, education and income.
			case R.id.la_profile_fillin_ensure:

				if (TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
					mToast.show(getString(R.string.la_nickname_empty), 0);
					return;
				}

				// Length is checked on the untrimmed text, so spaces count toward the 10
				// characters, while the emptiness check above trims.
				if (nicknameEdit.getText().toString().length() > 10) {
					mToast.show(getString(R.string.la_nickname_too_long), 0);
					return;
				} 
				
				if (AppUtil.containsEmoji(nicknameEdit.getText().toString())) {
					mToast.show(getString(R.string.la_nickname_expression),0);
					return;
				}
				
				// The nickname is saved before the remaining checks, so it persists even if a
				// later check fails.
				PrefsUtil.putString(mContext, "la_reg_nick", nicknameEdit
						.getText().toString());

				// A field still showing la_please_select counts as unanswered.
				if (ageText.getText().toString()
						.equals(getString(R.string.la_please_select))) {
					mToast.show(getString(R.string.la_select_birthday), 0);
					return;
				}

				if (heightText.getText().toString()
						.equals(getString(R.string.la_please_select))) {
					mToast.show(getString(R.string.la_select_height), 0);
					return;
				}

				if (addrText.getText().toString()
						.equals(getString(R.string.la_please_select))) {
					mToast.show(getString(R.string.la_select_addr), 0);
					return;
				}

				if (PrefsUtil.readInt(mContext, "la_reg_sex") == 1) {

					if (educationText.getText().toString()
							.equals(getString(R.string.la_please_select))) {
						mToast.show(getString(R.string.la_select_education),
								0);
						return;
					}

					if (incomeText.getText().toString()
							.equals(getString(R.string.la_please_select))) {
						mToast.show(getString(R.string.la_select_income), 0);
						return;
					}
				}

				// All checks passed: go to head selection and finish this screen.
				Intent intent = new Intent(LaProfileFillInActivity.this,
						LaHeadSelectActivity.class);
				startActivity(intent);
				finish();
				break;
			// Birth-date picker with year, month and day wheels fed by ages, PrefsUtil.months and
			// PrefsUtil.days.
			case R.id.la_age:
				wheelHintText.setText(getString(R.string.la_select_birthday));
				pickerMode = 0;
				wheelDialog.setVisibility(View.VISIBLE);

				clearWheelListeners();

				firstWheel.setItemTextSize(14f);
				firstWheel.setValueTextSize(16f);
				secondWheel.setItemTextSize(14f);
				secondWheel.setValueTextSize(16f);
				thirdWheel.setItemTextSize(14f);
				thirdWheel.setValueTextSize(16f);
				firstWheel.setVisibility(View.VISIBLE);
				secondWheel.setVisibility(View.VISIBLE);
				thirdWheel.setVisibility(View.VISIBLE);
				firstWheel.setAdapter(new WheelArrayAdapter(ages));
				secondWheel.setAdapter(new WheelArrayAdapter(PrefsUtil.months));
				// Preselects index ages.length - 16. With the 53 entries built in onCreate that is
				// index 37, which holds the year 33 before the current one (Y - 70 + 37).
				firstWheel.setCurrentItem(ages.length - 16);
				secondWheel.setCurrentItem(0);
				thirdWheel.setAdapter(new WheelArrayAdapter(PrefsUtil.days));
				thirdWheel.setCurrentItem(0);

				firstWheel.addChangingListener(new AgeFirstWheelListener(this));
				secondWheel.addChangingListener(new AgeSecondWheelListener(this));
				thirdWheel.addChangingListener(new AgeThirdWheelListener(this));
				break;
			// Height picker uses only the first wheel. On ok, the value comes from heightIndex
			// rather than from the wheel position.
			case R.id.la_height:
				pickerMode = 1;
				wheelHintText.setText(getString(R.string.la_select_height));
				wheelDialog.setVisibility(View.VISIBLE);

				clearWheelListeners();

				firstWheel.setItemTextSize(14f);
				firstWheel.setValueTextSize(16f);
				firstWheel.setVisibility(View.VISIBLE);
				secondWheel.setVisibility(View.GONE);
				thirdWheel.setVisibility(View.GONE);
				firstWheel.setAdapter(new WheelArrayAdapter(PrefsUtil.heights));
				firstWheel.setCurrentItem(heightIndex);
				firstWheel.setCurrentItem(0);

				firstWheel.addChangingListener(new HeightWheelListener(this));
				break;
			// Address picker shrinks the text to 12 and 14 and rebuilds all three wheels through
			// initAddrWheels.
			case R.id.la_addr:
				pickerMode = 2;
				wheelHintText.setText(getString(R.string.la_select_addr));
				wheelDialog.setVisibility(View.VISIBLE);

				clearWheelListeners();

				firstWheel.setItemTextSize(12f);
				firstWheel.setValueTextSize(14f);
				secondWheel.setItemTextSize(12f);
				secondWheel.setValueTextSize(14f);
				thirdWheel.setItemTextSize(12f);
				thirdWheel.setValueTextSize(14f);
				firstWheel.setVisibility(View.VISIBLE);
				secondWheel.setVisibility(View.VISIBLE);
				thirdWheel.setVisibility(View.VISIBLE);

				initAddrWheels();
				break;
			// Education and income work like height: one wheel, with ok reading educationIndex or
			// incomeIndex.
			case R.id.la_education:
				pickerMode = 3;
				wheelHintText.setText(getString(R.string.la_select_education));
				wheelDialog.setVisibility(View.VISIBLE);

				clearWheelListeners();

				firstWheel.setItemTextSize(14f);
				firstWheel.setValueTextSize(16f);
				firstWheel.setVisibility(View.VISIBLE);
				secondWheel.setVisibility(View.GONE);
				thirdWheel.setVisibility(View.GONE);
				firstWheel.setAdapter(new WheelArrayAdapter(educationOptions));
				firstWheel.setCurrentItem(0);

				firstWheel.addChangingListener(new EducationWheelListener(this));
				break;
			case R.id.la_income:
				pickerMode = 4;
				wheelHintText.setText(getString(R.string.la_select_income));
				wheelDialog.setVisibility(View.VISIBLE);

				clearWheelListeners();

				firstWheel.setItemTextSize(14f);
				firstWheel.setValueTextSize(16f);
				firstWheel.setVisibility(View.VISIBLE);
				secondWheel.setVisibility(View.GONE);
				thirdWheel.setVisibility(View.GONE);
				firstWheel.setAdapter(new WheelArrayAdapter(incomeOptions));
				firstWheel.setCurrentItem(0);

				firstWheel.addChangingListener(new IncomeWheelListener(this));
				break;
			// Cancel closes the dialog without touching any field, index or saved value.
			case R.id.la_wheel_cancel:
				pickerMode = -1;
				clearWheelListeners();
				wheelDialog.setVisibility(View.GONE);
				break;
			// Listeners are removed first, then the pickerMode branch commits the choice. With
			// pickerMode -1 nothing is written and the dialog stays open.
			case R.id.la_wheel_ok:
				clearWheelListeners();

				switch (pickerMode) {
				// The three wheel texts are parsed as integers and zero-padded: year Y, month 3,
				// day 7 becomes Y-03-07. A failed parse resets the field to la_please_select and
				// clears the saved birth date.
				case 0:
					try {
						int y = Integer.parseInt(firstWheel
								.getTextItem(firstWheel.getCurrentItem()));
						int mo = Integer.parseInt(secondWheel
								.getTextItem(secondWheel.getCurrentItem()));
						int day = Integer.parseInt(thirdWheel
								.getTextItem(thirdWheel.getCurrentItem()));

						String birValStr = new StringBuilder()
								.append(y)
								.append("-")
								.append((mo < 10) ? "0" + mo : mo)
								.append("-")
								.append((day < 10) ? "0" + day : day)
								.toString();

						ageText.setText(birValStr);
						PrefsUtil.putString(mContext, "la_reg_birth",
								birValStr);
					} catch (Exception e) {
						ageText.setText(getString(R.string.la_please_select));
						PrefsUtil.putString(mContext, "la_reg_birth", "");
					}
					wheelDialog.setVisibility(View.GONE);
					pickerMode = -1;
					break;
				case 1:
					// heightIndex is whatever setHeightIndex last stored, and 0 (the first height)
					// if it was never set.
					heightText.setText(PrefsUtil.heights[heightIndex]);
					PrefsUtil.putString(mContext, "la_reg_height",
							PrefsUtil.heights[heightIndex]);
					wheelDialog.setVisibility(View.GONE);
					pickerMode = -1;
					break;
				// The address is the three wheel texts joined with '|', as province|city|district,
				// and the same string is both shown and saved.
				case 2:
					addrText.setText(new StringBuilder()
							.append(firstWheel.getTextItem(firstWheel
									.getCurrentItem()))
							.append("|")
							.append(secondWheel.getTextItem(secondWheel
									.getCurrentItem()))
							.append("|")
							.append(thirdWheel.getTextItem(thirdWheel
									.getCurrentItem())).toString());
					PrefsUtil.putString(mContext, "la_reg_addr",
							new StringBuilder()
									.append(firstWheel.getTextItem(firstWheel
											.getCurrentItem()))
									.append("|")
									.append(secondWheel.getTextItem(secondWheel
											.getCurrentItem()))
									.append("|")
									.append(thirdWheel.getTextItem(thirdWheel
											.getCurrentItem())).toString());
					wheelDialog.setVisibility(View.GONE);
					pickerMode = -1;
					break;
				// Education and income are saved as indexes, which initViews maps back to text
				// through the option arrays.
				case 3:
					educationText.setText(educationOptions[educationIndex]);
					wheelDialog.setVisibility(View.GONE);
					PrefsUtil.putInt(mContext, "la_reg_edu",
							educationIndex);
					pickerMode = -1;
					break;
				case 4:
					incomeText.setText(incomeOptions[incomeIndex]);
					wheelDialog.setVisibility(View.GONE);
					PrefsUtil.putInt(mContext, "la_reg_income", incomeIndex);
					pickerMode = -1;
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * initViews runs before incomeOptions, educationOptions and ages are assigned. Click handlers
	 * run later, when these are set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_fillin_profile);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la);
		showLeftNavaBtn(R.drawable.la_back);

		initViews();

		// These statics are shared by all instances and reassigned on each creation.
		incomeOptions = PrefsUtil.incomeLevels;
		educationOptions = PrefsUtil.educationLevels;
		regionData.load();

		Calendar calendar = Calendar.getInstance();

		// ages runs in ascending order from the year 70 years ago to the year 18 years ago,
		// inclusive: len = 52 + 1 = 53 entries.
		int minAge = calendar.get(Calendar.YEAR) - 70; // 70岁的年份
		int maxAge = calendar.get(Calendar.YEAR) - 18;

		int len = maxAge - minAge + 1;

		ages = new Integer[len];
		for (int i = 0; i < len; i++) {
			ages[i] = minAge + i;
		}

	}

	/**
	 * The back key starts label selection and closes this screen; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(LaProfileFillInActivity.this,
					LaLabelSelectActivity.class);
			startActivity(intent);
			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
