/*
 * Shows a help screen of five question rows, each paired with an arrow image and an answer text,
 * under a title bar with a back button. onCreate inflates the layout, and initViews then binds the
 * fifteen views and gives each question row its own click listener built with this activity. The
 * views and the five expanded flags are private, so those listener classes reach them only through
 * the static accessors below. Pressing back finishes the screen.
 */
package com.zalrara.la.activity.me;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.Question1ClickListener;
import com.gl.la.Question2ClickListener;
import com.gl.la.Question3ClickListener;
import com.gl.la.Question4ClickListener;
import com.gl.la.Question5ClickListener;
import com.zalrara.la.base.activity.LaBaseActivity;

/**
 * 帮助的Activity
 * 
 * 
 */
public class LaHelpActivity extends LaBaseActivity implements View.OnClickListener {

	/**
	 * Row containers that receive the click listeners; the number N in each name links question N
	 * across rows, arrows, answers and flags.
	 */
	private RelativeLayout questionLayout1, questionLayout2, questionLayout3,
			questionLayout4, questionLayout5;
	private ImageView arrowImage1, arrowImage2, arrowImage3, arrowImage4,
			arrowImage5;
	private TextView answerText1, answerText2, answerText3, answerText4,
			answerText5;
	/**
	 * Expanded flags start false as Java defaults, and the setExpandedN accessors are the only
	 * code here that changes them.
	 */
	private boolean expanded1, expanded2, expanded3, expanded4, expanded5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_help_layout);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_help);
		showLeftNavaBtn(R.drawable.la_back);
		// Must follow setContentView, because findViewById only finds views in the inflated
		// layout; called earlier, every lookup would be null and the setOnClickListener calls
		// would throw.
		initViews();
	}

	private void initViews() {
		questionLayout1 = (RelativeLayout) findViewById(R.id.la_rl_question1);
		questionLayout2 = (RelativeLayout) findViewById(R.id.la_rl_question2);
		questionLayout3 = (RelativeLayout) findViewById(R.id.la_rl_question3);
		questionLayout4 = (RelativeLayout) findViewById(R.id.la_rl_question4);
		questionLayout5 = (RelativeLayout) findViewById(R.id.la_rl_question5);
		arrowImage1 = (ImageView) findViewById(R.id.la_arrow_question1);
		arrowImage2 = (ImageView) findViewById(R.id.la_arrow_question2);
		arrowImage3 = (ImageView) findViewById(R.id.la_arrow_question3);
		arrowImage4 = (ImageView) findViewById(R.id.la_arrow_question4);
		arrowImage5 = (ImageView) findViewById(R.id.la_arrow_question5);
		answerText1 = (TextView) findViewById(R.id.la_tv_answer1);
		answerText2 = (TextView) findViewById(R.id.la_tv_answer2);
		answerText3 = (TextView) findViewById(R.id.la_tv_answer3);
		answerText4 = (TextView) findViewById(R.id.la_tv_answer4);
		answerText5 = (TextView) findViewById(R.id.la_tv_answer5);
		// Each listener is constructed with this activity, the same argument the static accessors
		// below take.
		questionLayout1.setOnClickListener(new Question1ClickListener(this));
		questionLayout2.setOnClickListener(new Question2ClickListener(this));
		questionLayout3.setOnClickListener(new Question3ClickListener(this));
		questionLayout4.setOnClickListener(new Question4ClickListener(this));
		questionLayout5.setOnClickListener(new Question5ClickListener(this));
	}

	// 供问题点击监听器读写展开状态和控件
	public static void setExpanded1(LaHelpActivity activity, boolean expanded) {
		// The accessors are static and take the activity as a parameter, so a caller holding the
		// activity can read and write the private fields. None checks for null, so calling a view
		// getter before initViews returns null.
		activity.expanded1 = expanded;
	}

	public static boolean isExpanded1(LaHelpActivity activity) {
		return activity.expanded1;
	}

	public static ImageView getArrowImage1(LaHelpActivity activity) {
		return activity.arrowImage1;
	}

	public static void setExpanded2(LaHelpActivity activity, boolean expanded) {
		activity.expanded2 = expanded;
	}

	public static TextView getAnswerText1(LaHelpActivity activity) {
		return activity.answerText1;
	}

	public static void setExpanded3(LaHelpActivity activity, boolean expanded) {
		activity.expanded3 = expanded;
	}

	public static void setExpanded4(LaHelpActivity activity, boolean expanded) {
		activity.expanded4 = expanded;
	}

	public static boolean isExpanded2(LaHelpActivity activity) {
		return activity.expanded2;
	}

	public static ImageView getArrowImage2(LaHelpActivity activity) {
		return activity.arrowImage2;
	}

	public static void setExpanded5(LaHelpActivity activity, boolean expanded) {
		activity.expanded5 = expanded;
	}

	public static TextView getAnswerText2(LaHelpActivity activity) {
		return activity.answerText2;
	}

	public static boolean isExpanded3(LaHelpActivity activity) {
		return activity.expanded3;
	}

	public static ImageView getArrowImage3(LaHelpActivity activity) {
		return activity.arrowImage3;
	}

	public static TextView getAnswerText3(LaHelpActivity activity) {
		return activity.answerText3;
	}

	public static boolean isExpanded4(LaHelpActivity activity) {
		return activity.expanded4;
	}

	public static ImageView getArrowImage4(LaHelpActivity activity) {
		return activity.arrowImage4;
	}

	public static TextView getAnswerText4(LaHelpActivity activity) {
		return activity.answerText4;
	}

	public static boolean isExpanded5(LaHelpActivity activity) {
		return activity.expanded5;
	}

	public static ImageView getArrowImage5(LaHelpActivity activity) {
		return activity.arrowImage5;
	}

	public static TextView getAnswerText5(LaHelpActivity activity) {
		return activity.answerText5;
	}

	@Override
	public void onClick(View v) {
		// Drops a tap that AppUtil.isFastDoubleClick reports, so a quick second tap does nothing.
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		// Only a default branch exists, so after the double-click check a click does nothing here;
		// the question rows use their own listeners, not this one.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first down event of a press, so holding back does
		// not call finish again and again. Any other key, or a repeated back event, goes to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
