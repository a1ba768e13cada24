/*
 * Builds a four-tab bottom bar in code and keeps exactly one tab highlighted. The constructor
 * calls init(), which uses createIndicator to build each tab as a RelativeLayout holding an icon,
 * a label, a one-pixel top line and, for the recharge tab, a red dot, and stores the tabs in
 * mIndicators tagged with their index 0 to 3. A click reads that index back. If a listener is set
 * and the tab isn't already current, it notifies the listener, moves the highlight with
 * setIndicator and logs an analytics event. setIndicator and mCurIndicator share state: it
 * unhighlights the tab at mCurIndicator before highlighting the new one, so mCurIndicator must
 * always name the tab drawn as selected.
 */
package com.zalrara.base.fragment;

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
import com.zalrara.la.view.widgets.FragmentIndicator.OnIndicateListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 按钮指示器
 *
 */
public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * Child tags let setIndicator find a tab's icon and label with findViewWithTag, so each string
     * must differ from the others in its tab; TAG_DOT_2 is looked up across the whole bar by
     * isHatShow.
     */
    private static final String TAG_ICON_0 = "icon_tag_0";
    private static final String TAG_ICON_1 = "icon_tag_1";
    private static final String TAG_ICON_2 = "icon_tag_2";
    private static final String TAG_ICON_3 = "icon_tag_3";

    private static final String TAG_TEXT_0 = "text_tag_0";
    private static final String TAG_TEXT_1 = "text_tag_1";
    private static final String TAG_TEXT_2 = "text_tag_2";
    private static final String TAG_TEXT_3 = "text_tag_3";
    private static final String TAG_DOT_2 = "tag_dot_2";
    /**
     * Each FragmentIndicator keeps its own array and current index, so constructing a second
     * instance leaves the first one's selection alone.
     */
    private View[] mIndicators;
    /**
     * Index of the highlighted tab, always 0 to 3; setIndicator reads it to know which tab to
     * reset before drawing the new one.
     */
    private int mCurIndicator;
    private OnIndicateListener mOnIndicateListener;
    /**
     * Both constants point at the same color resource, so the label color is identical in both
     * states and selection shows only through the icon and the white background.
     */
    private static final int COLOR_SELECT = R.color.text_gray;
    private static final int COLOR_UNSELECT = R.color.text_gray;
    private int mDefaultIndicator = 0;
    /**
     * Kept for the MobclickAgent analytics events sent from onClick.
     */
    private Context mContext;


    private FragmentIndicator(Context context) {
        super(context);

    }


    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        // Starts this bar's index at tab 0; this matches init(), which
        // draws tab 0 in its focused state.
        mCurIndicator = mDefaultIndicator;
        setOrientation(HORIZONTAL);
        init();
    }

    /**
     * Builds one tab: icon and title are drawable and string resource ids and titleColor is a
     * color resource id, while the two tags are what setIndicator later searches for. The returned
     * tab has no index tag or click listener yet; init adds both.
     */
    private View createIndicator(int icon, int title, int titleColor,
                                 String iconTag, String textTag) {
        RelativeLayout.LayoutParams iconParams;
        RelativeLayout.LayoutParams textParams;
        RelativeLayout.LayoutParams dotParams;

        RelativeLayout view = new RelativeLayout(getContext());
        // Width 0 with weight 1 in the horizontal parent makes the four tabs split the bar's width
        // equally.
        view.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT,
                1.0f));

        iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        ImageView imageView = new ImageView(getContext());
        imageView.setTag(iconTag);
        // Every icon gets the same id 1234; below it serves only as the value of the dot's
        // parent-alignment rules, where any nonzero value turns the rule on.
        imageView.setId(1234);
        imageView.setLayoutParams(iconParams);
        imageView.setImageResource(icon);
        // Only the recharge tab (index 2, built with ic_recharge_normal) gets the dot, so
        // TAG_DOT_2 exists once in the bar; passing this drawable for another tab would add a
        // second dot.
        if (icon == R.drawable.ic_recharge_normal) {
            dotParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ImageView dot = new ImageView(getContext());
            dot.setTag(TAG_DOT_2);
            dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, imageView.getId());
            dotParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, imageView.getId());
            // Margins are raw pixels, not dp: 10 px down from the top and 75 px in from the right
            // edge, so the dot's place relative to the icon shifts with display density.
            dotParams.setMargins(0, 10, 75, 0);
            dot.setLayoutParams(dotParams);
            dot.setImageResource(R.drawable.kc_red_dot);
            view.addView(dot);
        }

        textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The label is centered and bottom-aligned over the full-size icon, with pixel margins of
        // 5 on the left and bottom.
        textParams.setMargins(5, 0, 0, 5);

        TextView textview = new TextView(getContext());
        textview.setTag(textTag);
        textview.setLayoutParams(textParams);
        // titleColor arrives as a color resource id, not an ARGB value, so it is resolved before
        // setTextColor(int); the same applies to COLOR_SELECT and COLOR_UNSELECT in
        // setIndicator.
        textview.setTextColor(getResources().getColor(titleColor));

        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textview.setText(title);

        // A one-pixel line along each tab's top edge forms the divider above the bar.
        View tagTop = new View(getContext());
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tagTop.setLayoutParams(lineParams);
        tagTop.setBackgroundResource(R.color.line);

        // When a dot exists it was added first, so it comes before the icon, label and line in the
        // child order.
        view.addView(imageView);
        view.addView(textview);
        view.addView(tagTop);
        return view;
    }

    /**
     * The Integer tag on each tab is its array index; onClick casts it back to choose the case, so
     * tags and positions must stay in step.
     */
    private void init() {
        mIndicators = new View[4];
        mIndicators[0] = createIndicator(R.drawable.ic_dial_focused, R.string.tab_dial, R.color.text_gray, TAG_ICON_0, TAG_TEXT_0);
        mIndicators[0].setBackgroundResource(R.color.White);
        mIndicators[0].setTag(0);
        mIndicators[0].setOnClickListener(this);
        this.addView(mIndicators[0]);

        mIndicators[1] = createIndicator(R.drawable.ic_contacts_list_normal, R.string.tab_contacts_list, R.color.text_gray, TAG_ICON_1, TAG_TEXT_1);
        // Color.alpha(0) evaluates to 0, which as a color value is fully transparent.
        mIndicators[1].setBackgroundColor(Color.alpha(0));
        mIndicators[1].setTag(1);
        mIndicators[1].setOnClickListener(this);
        this.addView(mIndicators[1]);

        mIndicators[2] = createIndicator(R.drawable.ic_recharge_normal, R.string.tab_recharge, R.color.text_gray, TAG_ICON_2, TAG_TEXT_2);
        mIndicators[2].setBackgroundColor(Color.alpha(0));
        mIndicators[2].setTag(2);
        mIndicators[2].setOnClickListener(this);
        this.addView(mIndicators[2]);

        mIndicators[3] = createIndicator(R.drawable.ic_myself_normal, R.string.tab_myself, R.color.text_gray, TAG_ICON_3, TAG_TEXT_3);
        mIndicators[3].setBackgroundColor(Color.alpha(0));
        mIndicators[3].setTag(3);
        mIndicators[3].setOnClickListener(this);
        this.addView(mIndicators[3]);
    }

    /***
     * 充值界面的小红点
     */
    public void isHatShow(boolean isShow) {
        // The dot is visible from creation and stays so until this is called with false; the
        // lookup searches the whole bar and finds the single dot inside tab 2.
        if (isShow) {
            findViewWithTag(TAG_DOT_2).setVisibility(View.VISIBLE);
        } else {
            findViewWithTag(TAG_DOT_2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click does nothing at all, not even move the highlight, so
        // setOnIndicateListener must be called for tabs to respond to touch.
        if (mOnIndicateListener != null) {
            // The tag set in init is an Integer, so unboxing it gives 0 to 3.
            int index = (Integer) view.getTag();
            switch (index) {
                case 0:
                    // Clicking the tab that is already selected is ignored: no callback, no
                    // redraw, no event. Otherwise the listener is told first, then the highlight
                    // moves, then the event is sent. For example, with tab 0 selected, tapping tab
                    // 2 calls onIndicate(view, 2), then setIndicator(2), then logs RechargeClick.
                    if (mCurIndicator != 0) {
                        mOnIndicateListener.onIndicate(view, index);
                        setIndicator(0);
                        MobclickAgent.onEvent(mContext, "DialClick");
                    }
                    break;
                case 1:
                    if (mCurIndicator != 1) {
                        mOnIndicateListener.onIndicate(view, index);
                        setIndicator(1);
                        MobclickAgent.onEvent(mContext, "ContactClick");
                    }
                    break;
                case 2:
                    if (mCurIndicator != 2) {
                        mOnIndicateListener.onIndicate(view, index);
                        setIndicator(2);
                        MobclickAgent.onEvent(mContext, "RechargeClick");
                    }
                    break;
                case 3:
                    if (mCurIndicator != 3) {
                        mOnIndicateListener.onIndicate(view, index);
                        setIndicator(3);
                        MobclickAgent.onEvent(mContext, "MeClick");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * which must be 0 to 3. Unlike onClick, this neither skips the current tab nor calls the
     * listener, so code can select a tab silently; calling it with the current index resets that
     * tab and then highlights it again.
     */
    public void setIndicator(int which) {
        // First undo the old selection found through mCurIndicator: a transparent background and
        // that tab's normal icon.
        mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));
        switch (mCurIndicator) {
            case 0:
                ImageView ImageView0 = (ImageView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_ICON_0);
                ImageView0.setImageResource(R.drawable.ic_dial_normal);
                TextView mTextView0 = (TextView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_TEXT_0);
                mTextView0.setTextColor(getResources().getColor(COLOR_UNSELECT));
                break;
            case 1:
                ImageView ImageView1 = (ImageView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_ICON_1);
                ImageView1.setImageResource(R.drawable.ic_contacts_list_normal);
                TextView mTextView1 = (TextView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_TEXT_1);
                mTextView1.setTextColor(getResources().getColor(COLOR_UNSELECT));
                break;
            case 2:
                ImageView ImageView2 = (ImageView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_ICON_2);
                ImageView2.setImageResource(R.drawable.ic_recharge_normal);
                TextView mTextView2 = (TextView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_TEXT_2);
                mTextView2.setTextColor(getResources().getColor(COLOR_UNSELECT));
                break;
            case 3:
                ImageView ImageView3 = (ImageView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_ICON_3);
                ImageView3.setImageResource(R.drawable.ic_myself_normal);
                TextView mTextView3 = (TextView) mIndicators[mCurIndicator]
                        .findViewWithTag(TAG_TEXT_3);
                mTextView3.setTextColor(getResources().getColor(COLOR_UNSELECT));
                break;
            default:
                break;
        }

        // Then draw the new tab as selected, with a white background and its focused icon. For
        // example, moving from 1 to 3 switches tab 1 to ic_contacts_list_normal and tab 3 to
        // ic_myself_focused.
        mIndicators[which].setBackgroundResource(R.color.White);
        switch (which) {
            case 0:
                ImageView ImageView0 = (ImageView) mIndicators[which]
                        .findViewWithTag(TAG_ICON_0);
                ImageView0.setImageResource(R.drawable.ic_dial_focused);
                TextView mTextView0 = (TextView) mIndicators[which]
                        .findViewWithTag(TAG_TEXT_0);
                mTextView0.setTextColor(getResources().getColor(COLOR_SELECT));
                break;
            case 1:
                ImageView ImageView1 = (ImageView) mIndicators[which]
                        .findViewWithTag(TAG_ICON_1);
                ImageView1.setImageResource(R.drawable.ic_contacts_list_focused);
                TextView mTextView1 = (TextView) mIndicators[which]
                        .findViewWithTag(TAG_TEXT_1);
                mTextView1.setTextColor(getResources().getColor(COLOR_SELECT));
                break;
            case 2:
                ImageView ImageView2 = (ImageView) mIndicators[which]
                        .findViewWithTag(TAG_ICON_2);
                ImageView2.setImageResource(R.drawable.ic_recharge_focused);
                TextView mTextView2 = (TextView) mIndicators[which]
                        .findViewWithTag(TAG_TEXT_2);
                mTextView2.setTextColor(getResources().getColor(COLOR_SELECT));
                break;
            case 3:
                ImageView ImageView3 = (ImageView) mIndicators[which]
                        .findViewWithTag(TAG_ICON_3);
                ImageView3.setImageResource(R.drawable.ic_myself_focused);
                TextView mTextView3 = (TextView) mIndicators[which]
                        .findViewWithTag(TAG_TEXT_3);
                mTextView3.setTextColor(getResources().getColor(COLOR_SELECT));
                break;
            default:
                break;
        }
        // Updated last, so the next call resets the tab that was just highlighted.
        mCurIndicator = which;
    }

    /**
     * Replaces any earlier listener; passing null turns off click handling, since onClick checks
     * for null.
     */
    public void setOnIndicateListener(OnIndicateListener listener) {
        mOnIndicateListener = listener;
    }
}
