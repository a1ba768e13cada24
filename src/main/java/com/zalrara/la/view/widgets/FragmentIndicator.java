/*
 * Horizontal bar of four equal-width tabs, each an icon filling its cell with a label at the
 * bottom and a thin line on top. A tap on a tab other than the current one calls the listener,
 * then setIndicator moves the highlight, and then an analytics event is logged. setIndicator gives
 * the old tab back its plain icon and transparent background before giving the new tab its focused
 * icon and white background. mCurIndicator is the only state linking these steps.
 */
package com.zalrara.la.view.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.umeng.analytics.MobclickAgent;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {
	/**
	 * Both colour constants name the same resource, so a label keeps its colour whether or not its
	 * tab is selected; only the icon and background change.
	 */
	private static final int COLOR_SELECT = R.color.text_gray;

	private static final int COLOR_UNSELECT = R.color.text_gray;

	/**
	 * These per-tab strings tag the icon and label inside each cell so setIndicator can find them
	 * with findViewWithTag; the cells themselves carry Integer tags 0 to 3.
	 */
	private static final String TAG_ICON_0 = "icon_tag_0";
	private static final String TAG_TEXT_0 = "text_tag_0";

	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_TEXT_1 = "text_tag_1";

	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_TEXT_2 = "text_tag_2";

	private static final String TAG_ICON_3 = "icon_tag_3";
	private static final String TAG_TEXT_3 = "text_tag_3";

	/**
	 * Used only as the context for analytics events.
	 */
	private Context mContext;

	/**
	 * Each bar keeps its own current tab, which starts at the default.
	 */
	private int mCurIndicator;

	/**
	 * Field initializers run before the constructor bodies, so this 0 is already in place when
	 * they copy it into mCurIndicator.
	 */
	private int mDefaultIndicator = 0;

	private OnIndicateListener mOnIndicateListener;

	/**
	 * Each bar's own tab views.
	 */
	private View[] mIndicators;

	private FragmentIndicator(Context context) {
		super(context);
	}

	public FragmentIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		init();
	}

	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mCurIndicator = mDefaultIndicator;
		setOrientation(HORIZONTAL);
		init();
	}

	/**
	 * Width 0 with weight 1 gives each of the four cells a quarter of the bar's width. The label's
	 * margins and the top line's height of 1 are in pixels, not density-independent units.
	 */
	private View createIndicator(int drawable, int text, int color, String tagI, String tagT) {
		RelativeLayout lay = new RelativeLayout(getContext());
		lay.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		RelativeLayout.LayoutParams imgLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView imgView = new ImageView(getContext());
		imgView.setTag(tagI);
		imgView.setLayoutParams(imgLP);
		imgView.setImageResource(drawable);

		RelativeLayout.LayoutParams txtLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		txtLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		txtLP.setMargins(5, 0, 0, 5);
		TextView txtView = new TextView(getContext());
		txtView.setTag(tagT);
		txtView.setLayoutParams(txtLP);
		txtView.setTextColor(getResources().getColor(color));
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		txtView.setText(text);

		View line = new View(getContext());
		RelativeLayout.LayoutParams lineLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		lineLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		line.setLayoutParams(lineLP);
		line.setBackgroundResource(R.color.line);

		lay.addView(imgView);
		lay.addView(txtView);
		lay.addView(line);

		return lay;
	}

	private void init() {
		// Cells are added in index order, so index 0 is the leftmost tab. Each cell's Integer tag
		// must equal its index for onClick's switch to match. Cell 0 starts with the white
		// background of the selected tab, matching mCurIndicator starting at 0.
		mIndicators = new View[4];

		mIndicators[0] = createIndicator(R.drawable.ic_dial_normal, R.string.tab_dial,
				COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
		mIndicators[0].setBackgroundResource(R.color.White);
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		addView(mIndicators[0]);

		mIndicators[1] = createIndicator(R.drawable.ic_contacts_list_normal, R.string.tab_contacts_list,
				COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
		// Color.alpha(0) is 0, which as a colour is fully transparent.
		mIndicators[1].setBackgroundColor(Color.alpha(0));
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		addView(mIndicators[1]);

		mIndicators[2] = createIndicator(R.drawable.ic_recharge_normal, R.string.tab_recharge,
				COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
		mIndicators[2].setBackgroundColor(Color.alpha(0));
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		addView(mIndicators[2]);

		mIndicators[3] = createIndicator(R.drawable.ic_myself_focused, R.string.tab_myself,
				COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
		mIndicators[3].setBackgroundColor(Color.alpha(0));
		mIndicators[3].setTag(3);
		mIndicators[3].setOnClickListener(this);
		addView(mIndicators[3]);

	}

	@Override
	public void onClick(View view) {
		// Without a listener a tap does nothing at all, not even moving the highlight. A tap on
		// the tab already selected is ignored, so tapping tab 0 right after creation has no
		// effect.
		if (mOnIndicateListener != null) {
			switch ((Integer) view.getTag()) {
				case 0:
					if (mCurIndicator != 0) {
						// The listener runs before setIndicator, so during onIndicate
						// mCurIndicator still holds the old tab.
						mOnIndicateListener.onIndicate(view, 0);
						setIndicator(0);
						MobclickAgent.onEvent(mContext, "DialClick");
					}
					break;
				case 1:
					if (mCurIndicator != 1) {
						mOnIndicateListener.onIndicate(view, 1);
						setIndicator(1);
						MobclickAgent.onEvent(mContext, "ContactClick");
					}
					break;
				case 2:
					if (mCurIndicator != 2) {
						mOnIndicateListener.onIndicate(view, 2);
						setIndicator(2);
						MobclickAgent.onEvent(mContext, "RechargeClick");
					}
					break;
				case 3:
					if (mCurIndicator != 3) {
						mOnIndicateListener.onIndicate(view, 3);
						setIndicator(3);
						MobclickAgent.onEvent(mContext, "MeClick");
					}
					break;
			}
		}
	}

	/**
	 * Calling this directly moves the highlight without calling the listener or logging an event.
	 * For example, moving from tab 1 to tab 3 gives cell 1 a transparent background and the normal
	 * contacts icon, gives cell 3 a white background and the focused icon, and sets mCurIndicator
	 * to 3. If which equals the current tab, that tab is reset and then highlighted again. A which
	 * outside 0 to 3 throws ArrayIndexOutOfBoundsException after the old tab has already been
	 * reset.
	 */
	public void setIndicator(int which) {
		mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
		switch (mCurIndicator) {
			case 0:
				((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.ic_dial_normal);
				((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0)).setTextColor(getResources().getColor(COLOR_UNSELECT));
				break;

			case 1:
				((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.ic_contacts_list_normal);
				((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1)).setTextColor(getResources().getColor(COLOR_UNSELECT));
				break;

			case 2:
				((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.ic_recharge_normal);
				((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2)).setTextColor(getResources().getColor(COLOR_UNSELECT));
				break;

			case 3:
				((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.ic_myself_normal);
				((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3)).setTextColor(getResources().getColor(COLOR_UNSELECT));
				break;

			default:
				break;
		}

		mIndicators[which].setBackgroundResource(R.color.White);
		switch (which) {
			case 0:
				((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.ic_dial_focused);
				((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_0)).setTextColor(getResources().getColor(COLOR_SELECT));
				break;

			case 1:
				((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.ic_contacts_list_focused);
				((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_1)).setTextColor(getResources().getColor(COLOR_SELECT));
				break;

			case 2:
				((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.ic_recharge_focused);
				((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_2)).setTextColor(getResources().getColor(COLOR_SELECT));
				break;

			case 3:
				((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.ic_myself_focused);
				((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_3)).setTextColor(getResources().getColor(COLOR_SELECT));
				break;

			default:
				break;
		}
		mCurIndicator = which;
	}

	/**
	 * Passing null turns off tab taps entirely, because onClick checks for a listener first.
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		this.mOnIndicateListener = listener;
	}

	/**
	 * which is the index of the tapped cell, 0 to 3 from left to right.
	 */
	public interface OnIndicateListener {
		void onIndicate(View v, int which);
	}

}
