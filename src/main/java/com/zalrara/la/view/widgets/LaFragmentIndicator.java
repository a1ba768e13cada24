/*
 * Builds a horizontal bar of five equal-width tabs, each an icon with a bottom label and a thin
 * top line, and tracks which one is highlighted. init creates the tabs through createIndicator,
 * marks tab 0 as selected, and registers this view as each tab's click handler. A click runs
 * onClick, which notifies the listener and then calls setIndicator, but only when a listener is
 * set and the tapped tab is not already current. setIndicator restyles the previous tab as
 * unselected, styles the new one as selected, and records it in mCurIndicator, which is the state
 * both methods share.
 */
package com.zalrara.la.view.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;

/**
 * Indicator of fragment
 */
public class LaFragmentIndicator extends LinearLayout implements View.OnClickListener
{

    /**
     * Indicator listener interface.This listener must be implemented if you
     * wanna listen to Indicator status.
     *
     */
    public interface OnIndicateListener
    {
        public void onIndicate(View v, int which);
    }

    /**
     * String tags identify the icon and label inside each tab so setIndicator can find them with
     * findViewWithTag; each tab's pair is distinct, and a lookup only searches the subtree of one
     * tab.
     */
    private static final String TAG_ICON_0 = "icon_tag_0";
    private static final String TAG_TEXT_0 = "text_tag_0";
    private static final String TAG_ICON_1 = "icon_tag_1";
    private static final String TAG_TEXT_1 = "text_tag_1";
    private static final String TAG_ICON_2 = "icon_tag_2";
    private static final String TAG_TEXT_2 = "text_tag_2";
    private static final String TAG_ICON_3 = "icon_tag_3";
    private static final String TAG_TEXT_3 = "text_tag_3";
    private static final String TAG_ICON_4 = "icon_tag_4";
    private static final String TAG_TEXT_4 = "text_tag_4";

    /**
     * Each indicator keeps its own tabs and selection, so a second one inflated elsewhere leaves
     * this one's highlight alone.
     */
    private View[] mIndicators;
    /**
     * Index 0..4 of the highlighted tab; setIndicator reads it to know which tab to reset, so it
     * must always match the tab actually drawn as selected.
     */
    private int mCurIndicator;
    private int mDefaultIndicator = 0;

    /**
     * These hold color resource ids, not color values; each use resolves them through
     * resources.getColor.
     */
    private static final int COLOR_SELECT = R.color.la_tab_down;
    private static final int COLOR_UNSELECT = R.color.la_tab_no;

    private OnIndicateListener mOnIndicateListener;
    private Context mContext;
    private Resources resources;

    private LaFragmentIndicator(Context context)
    {
        super(context);
    }

    public LaFragmentIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        resources = this.getResources();
        // Field initializers run before this body, so mDefaultIndicator is already 0 here and tab
        // 0 starts as current, matching the selected styling init gives it.
        mCurIndicator = mDefaultIndicator;
        // Horizontal orientation lets the zero-width, weight-1 tabs from createIndicator share the
        // bar's width equally.
        setOrientation(LinearLayout.HORIZONTAL);
        init();
    }

    public LaFragmentIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        resources = this.getResources();
        mCurIndicator = mDefaultIndicator;
        setOrientation(LinearLayout.HORIZONTAL);
        init();
    }

    /**
     * Assembles one tab: the returned RelativeLayout holds the icon, the label in txtcolor, and a
     * divider line; the caller sets the tab's background, index tag and click listener.
     */
    private View createIndicator(int icon, int txt, int txtcolor, String iconTag, String textTag)
    {
        @SuppressWarnings("deprecation")
		RelativeLayout view = new RelativeLayout(getContext());
        // Width 0 with weight 1.0 means five tabs each get one fifth of the bar's width.
        LayoutParams layoutparams = new LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
        view.setLayoutParams(layoutparams);

        // The icon fills the whole cell, so the label and line added later are drawn over it.
        RelativeLayout.LayoutParams imglayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        ImageView iconview = new ImageView(getContext());
        iconview.setTag(iconTag);
        iconview.setLayoutParams(imglayoutparams);
        iconview.setImageResource(icon);

        RelativeLayout.LayoutParams txtlayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtlayoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins are in pixels: 5 on the left and 5 on the bottom lift the label off the cell's
        // bottom edge.
        txtlayoutparams.setMargins(5, 0, 0, 5);
        TextView textview = new TextView(getContext());
        textview.setTag(textTag);
        textview.setLayoutParams(txtlayoutparams);
        textview.setTextColor(resources.getColor(txtcolor));
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        textview.setText(txt);

        View viewLine = new View(getContext());
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT, 1);
        // A 1-pixel-high strip pinned to the top of the cell; added last, it is drawn above the
        // icon.
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        viewLine.setLayoutParams(lineParams);
        viewLine.setBackgroundResource(R.color.line);

        view.addView(iconview);
        view.addView(textview);
        view.addView(viewLine);
        return view;
    }

    /**
     * The array slot, the Integer tag and the tag constants for each tab must use the same index,
     * because onClick and setIndicator rely on that match.
     */
    private void init()
    {
        mIndicators = new View[5];

        // 1
        mIndicators[0] = createIndicator(R.drawable.la_tab_love_down, R.string.la_tab_1, COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
        // Tab 0 gets the selected look (white background, down icon, select color) so the initial
        // display agrees with mCurIndicator being 0.
        mIndicators[0].setBackgroundResource(R.color.White);
        // The Integer tag carries the tab's index; onClick casts the clicked view's tag back to
        // Integer to tell the tabs apart.
        mIndicators[0].setTag(Integer.valueOf(0));
        mIndicators[0].setOnClickListener(this);
        addView(mIndicators[0]);

        // 2
        mIndicators[1] = createIndicator(R.drawable.la_tab_heart_no, R.string.la_tab_2, COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
        // Color.alpha(0) evaluates to 0, which as a background color is fully transparent, the
        // unselected look.
        mIndicators[1].setBackgroundColor(Color.alpha(0));
        mIndicators[1].setTag(Integer.valueOf(1));
        mIndicators[1].setOnClickListener(this);
        addView(mIndicators[1]);

        // 3
        mIndicators[2] = createIndicator(R.drawable.la_tab_chat_no, R.string.la_tab_4, COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
        mIndicators[2].setBackgroundColor(Color.alpha(0));
        mIndicators[2].setTag(Integer.valueOf(2));
        mIndicators[2].setOnClickListener(this);
        addView(mIndicators[2]);

        // 4
        mIndicators[3] = createIndicator(R.drawable.la_tab_msg_no, R.string.la_tab_3, COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
        mIndicators[3].setBackgroundColor(Color.alpha(0));
        mIndicators[3].setTag(Integer.valueOf(3));
        mIndicators[3].setOnClickListener(this);
        addView(mIndicators[3]);

        // 5
        mIndicators[4] = createIndicator(R.drawable.la_tab_me_no, R.string.la_tab_5, COLOR_UNSELECT, TAG_ICON_4, TAG_TEXT_4);
        mIndicators[4].setBackgroundColor(Color.alpha(0));
        mIndicators[4].setTag(Integer.valueOf(4));
        mIndicators[4].setOnClickListener(this);
        addView(mIndicators[4]);
    }

    @Override
    public void onClick(View view)
    {
        // With no listener set, clicks do nothing at all, and the highlight stays where it was.
        if (mOnIndicateListener != null)
        {
            // Only the five tab cells have this as their click listener, and each carries an
            // Integer tag, so the cast holds for every view that reaches here.
            switch (((Integer) view.getTag()).intValue())
            {
                case 0:
                    if (mCurIndicator != 0)
                    {
                        // The listener is called before setIndicator, so the highlight moves only
                        // after it returns; re-tapping the current tab reaches neither call.
                        mOnIndicateListener.onIndicate(view, 0);
                        setIndicator(0);
                    }
                    break;
                case 1:
                    if (mCurIndicator != 1)
                    {
                        mOnIndicateListener.onIndicate(view, 1);
                        setIndicator(1);
                    }
                    break;
                case 2:
                    if (mCurIndicator != 2)
                    {
                        mOnIndicateListener.onIndicate(view, 2);
                        setIndicator(2);
                    }
                    break;
                case 3:
                    if (mCurIndicator != 3)
                    {
                        mOnIndicateListener.onIndicate(view, 3);
                        setIndicator(3);
                    }
                    break;
                case 4:
                    if (mCurIndicator != 4)
                    {
                        mOnIndicateListener.onIndicate(view, 4);
                        setIndicator(4);
                    }
                    break;
            }
        }
    }

    /**
     * which must be 0..4, or the array access throws; calling it with the current index resets
     * that tab and then reselects it, leaving it selected.
     */
    public void setIndicator(int which)
    {
        // set pre indicator normal
        mIndicators[mCurIndicator].setBackgroundColor(Color.alpha(0));

        // Restores the old tab's unselected icon and label color; each case pairs that tab's tag
        // constants with its own "no" drawable.
        switch (mCurIndicator)
        {
            case 0:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.la_tab_love_no);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0)).setTextColor(resources.getColor(COLOR_UNSELECT));
                break;
            case 1:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.la_tab_heart_no);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1)).setTextColor(resources.getColor(COLOR_UNSELECT));
                break;
            case 2:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.la_tab_chat_no);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2)).setTextColor(resources.getColor(COLOR_UNSELECT));
                break;
            case 3:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.la_tab_msg_no);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3)).setTextColor(resources.getColor(COLOR_UNSELECT));
                break;
            case 4:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_4)).setImageResource(R.drawable.la_tab_me_no);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_4)).setTextColor(resources.getColor(COLOR_UNSELECT));
                break;
        }

        // set select indicator
        mIndicators[which].setBackgroundResource(R.color.White);

        // Applies the "down" drawable and select color to the new tab, mirroring the reset above.
        switch (which)
        {
            case 0:
                ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.la_tab_love_down);
                ((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_0)).setTextColor(resources.getColor(COLOR_SELECT));
                break;
            case 1:
                ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.la_tab_heart_down);
                ((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_1)).setTextColor(resources.getColor(COLOR_SELECT));
                break;
            case 2:
                ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.la_tab_chat_down);
                ((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_2)).setTextColor(resources.getColor(COLOR_SELECT));
                break;
            case 3:
                ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.la_tab_msg_down);
                ((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_3)).setTextColor(resources.getColor(COLOR_SELECT));
                break;
            case 4:
                ((ImageView) mIndicators[which].findViewWithTag(TAG_ICON_4)).setImageResource(R.drawable.la_tab_me_down);
                ((TextView) mIndicators[which].findViewWithTag(TAG_TEXT_4)).setTextColor(resources.getColor(COLOR_SELECT));
                break;
        }

        // Updated last, so the reset above acted on the previous tab rather than the new one.
        mCurIndicator = which;
    }

    /**
     * 设置监听器，当状态栏位置发生改变的时候被回调
     */
    public void setOnIndicateListener(OnIndicateListener listener)
    {
        // Passing null turns off click handling completely, including moving the highlight on tap;
        // setIndicator still works when called directly.
        mOnIndicateListener = listener;
    }
}
