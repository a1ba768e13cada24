/*
 * Feeds a list view with T9 dial-pad search results, reading the count and the items from the
 * shared static list in KcPhoneCallHistory, but only while the static search flag in
 * KcDialFragment is set. Each row shows the contact name and a highlighted match chosen by the
 * item's mIndex, plus a collapsible footer with call, SMS, call-log and contact-detail buttons.
 * Which footer is open is kept in mOpenItem and oldPosition. Tapping a row's expand button updates
 * that state and asks the fragment's adapter to rebind, and getView then shows or hides each
 * footer from mOpenItem. Tapping the row itself dials, or for action rows starts adding a contact.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.util.AppUtil;
import com.gl.util.ExpandAnimation;
import com.gl.util.GlobalConstants;
import com.zalrara.base.activity.calllog.KcCallLogDetailsActivity;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.fragment.KcDialFragment;
import com.quadalor.base.KcContactItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * T9拨号适配器
 */
public class KcDialListAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater mInflater = null;
	Context mContext = null;
	/**
	 * Position whose footer was last opened by the expand button; -1 means no row is open.
	 */
	int oldPosition = -1;
	/**
	 * Button index recorded at the last open and compared with btn_index to choose how the same
	 * row reacts to a second tap; btn_index starts at -1 and is only read here.
	 */
	int old_Btn_index = -1;
	int btn_index = -1;
	/**
	 * Screen width in pixels and density, read once and used to measure each footer at nearly full
	 * width.
	 */
	int mLcdWidth = 0;
	float mDensity = 0;
	/**
	 * Positions, as boxed Integers, of rows whose footer is open; itemStatusChanged leaves exactly
	 * one entry, so one footer is open at a time.
	 */
	public ArrayList mOpenItem;
	View flagView;

	public KcDialListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mOpenItem = new ArrayList();
		mLcdWidth = context.getResources().getDisplayMetrics().widthPixels;
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Linear search that unboxes each entry, so the list must hold only Integers; an empty list
	 * gives false.
	 */
	private boolean getItemStatus(int id) {
		boolean bOpen = false;
		for (int i = 0; i < mOpenItem.size(); i++) {
			if ((Integer) mOpenItem.get(i) == id) {
				bOpen = true;
				break;
			}
		}
		return bOpen;
	}

	/**
	 * Replacing rather than adding means opening a row drops the previously open one on the next
	 * rebind.
	 */
	final void itemStatusChanged(int id) {
		mOpenItem.clear();
		mOpenItem.add(id);
	}

	@Override
	public int getCount() {
		int dataCount = 0;
		// Count is 0 outside search mode or while the shared list is null, so the list then shows
		// no rows.
		if (KcDialFragment.searchInput) {
			if (KcPhoneCallHistory.CONTACTIONFOLIST != null) {
				dataCount = KcPhoneCallHistory.CONTACTIONFOLIST.size();
			}
		}
		return dataCount;
	}

	@Override
	public Object getItem(int position) {
		// Outside search mode a boxed 0 comes back, but getView is only called for positions below
		// getCount, which is then 0.
		Object obj = 0;
		if (KcDialFragment.searchInput) {
			obj = KcPhoneCallHistory.CONTACTIONFOLIST.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the result list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final KcContactItem item = (KcContactItem) getItem(position);
		CacheViewHolder holder;
		// Standard holder reuse: views are looked up once per inflated row and cached in its tag.
		if (convertView == null) {
			holder = new CacheViewHolder();
			convertView = mInflater.inflate(R.layout.kc_dia_contact_search,
					null);
			holder.callViewLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_information);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.search_name_textview);
			holder.namePyTextView = (TextView) convertView
					.findViewById(R.id.search_namepy_textview);
			holder.footer = (RelativeLayout) convertView
					.findViewById(R.id.footer);
			holder.btn_calllog_tel = (Button) convertView
					.findViewById(R.id.btn_calllog_tel);
			holder.btn_calllog_message = (Button) convertView
					.findViewById(R.id.btn_calllog_message);
			holder.btn_calllog_more = (Button) convertView
					.findViewById(R.id.btn_calllog_more);
			holder.btn_calllog_information = (Button) convertView
					.findViewById(R.id.btn_calllog_information);
			holder.button = (ImageView) convertView
					.findViewById(R.id.prog_list_button);
			holder.v_dia_line1 = (View) convertView
					.findViewById(R.id.v_dia_line1);
			holder.v_dia_line2 = (View) convertView
					.findViewById(R.id.v_dia_line2);
			convertView.setTag(holder);
		} else {
			holder = (CacheViewHolder) convertView.getTag();
		}

		// The last of the contact's numbers that contains the typed input
		String showPhoneNumber = "";
		for (int i = 0; i < item.phoneNumList.size(); i++) {
			if (item.phoneNumList.get(i).contains(item.mInput)) {
				showPhoneNumber = item.phoneNumList.get(i);
			}
		}

		// mIndex picks what the second line highlights: -10 is an action row with only a label; 0
		// and 1 use mContactFirstUpper, 2 the pinyin, 3 the primary number, and 9 the matched
		// secondary number highlighted in mode 3. Other values leave the recycled row's text
		// unchanged.
		switch (item.mIndex) {
		case -10:
			holder.nameTextView.setText(item.mContactName);
			holder.namePyTextView.setVisibility(View.GONE);
			holder.button.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			holder.nameTextView.setText(item.mContactName);
			holder.namePyTextView
					.setText(AppUtil.highlightMatch(item.mContactFirstUpper,
							item.mContactPY,
							item.mInput,
							item.mContactFirstUpperToNumber,
							item.mIndex));
			showContactInfoView(holder);
			break;
		case 2:
			holder.nameTextView.setText(item.mContactName);
			holder.namePyTextView.setText(AppUtil.highlightMatch(
					item.mContactPY, null, item.mInput,
					item.mContactPYToNumber, item.mIndex));
			showContactInfoView(holder);
			break;
		case 3:
			holder.nameTextView.setText(item.mContactName);
			holder.namePyTextView
					.setText(AppUtil.highlightMatch(item.mContactPhoneNumber, null,
							item.mInput, null, item.mIndex));
			showContactInfoView(holder);
			break;
		case 9:
			holder.nameTextView.setText(item.mContactName);
			holder.namePyTextView
					.setText(AppUtil.highlightMatch(showPhoneNumber,
							null, item.mInput, null, 3));
			showContactInfoView(holder);
			break;
		default:
			break;
		}

		final String name;
		// Rows with no name use the primary number as the call label.
		if (item.mContactName == null || item.mContactName.length() == 0) {
			name = item.mContactPhoneNumber;
		} else {
			name = item.mContactName;
		}

		// Dials the matched number when one was found, else the primary one; e.g. input 138 with
		// numbers 010555 and 13800 gives 13800.
		final String contact = "".equals(showPhoneNumber) ? item.mContactPhoneNumber
				: showPhoneNumber;
		final String belognTo = item.mContactBelongTo;

		// Both dividers are set on every pass because recycled views keep whatever state the
		// previous row left.
		if (position == (KcPhoneCallHistory.CONTACTIONFOLIST
				.size() - 1)) {
			holder.v_dia_line1.setVisibility(View.GONE);
			holder.v_dia_line2.setVisibility(View.VISIBLE);
		} else {
			holder.v_dia_line2.setVisibility(View.GONE);
			holder.v_dia_line1.setVisibility(View.VISIBLE);
		}

		final CacheViewHolder newHolder = holder;
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (AppUtil.isFastClick()) {
					return;
				}
				// Recorded before the checks so the rebind opens this row; the collapse branch
				// below clears it again.
				itemStatusChanged(position);
				// Rebinding only when switching rows lets getView close the old footer and show
				// this one from mOpenItem.
				if (oldPosition != position
						&& KcPhoneCallHistory.CONTACTIONFOLIST
								.size() > 0) {
					KcDialFragment.adapter.notifyDataSetChanged();
				}
				boolean showFlag = true;
				// A second tap on the same row with equal button indices runs one animation and
				// resets the open state; with different indices the footer is animated, then
				// animated again by anama.
				if (oldPosition == position) {
					if (old_Btn_index == btn_index) {
						ExpandAnimation expandAni = new ExpandAnimation(
								newHolder.footer);
						newHolder.footer.startAnimation(expandAni);
						showFlag = false;
					} else if (old_Btn_index != btn_index) {
						ExpandAnimation rAnim = new ExpandAnimation(
								newHolder.footer);
						rAnim.setAnimationListener(new anama(
								newHolder.footer));
						newHolder.footer.startAnimation(rAnim);
					}
				}

				// Remember this row as open, or forget it so the next tap on it counts as a fresh
				// open.
				if(showFlag) {
					oldPosition = position;
					old_Btn_index = btn_index;
				} else {
					oldPosition = -1;
					old_Btn_index = -1;
					mOpenItem.clear();
				}
			}
		});

		holder.button.setOnTouchListener(new ButtonTouchListener(this));
		holder.btn_calllog_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isFastClick()) {
					return;
				}
				MobclickAgent.onEvent(mContext, "T9_DialClick");
				AppUtil.startCall(name,
						contact, belognTo, mContext, null);

			}
		});

		holder.btn_calllog_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isFastClick()) {
					return;
				}
				MobclickAgent.onEvent(mContext,
						"dhLongClickDialClick");
				if (contact != null) {
					AppUtil.sendSms(mContext, "", (contact));
				}

			}
		});

		holder.btn_calllog_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isFastClick()) {
					return;
				}
				Intent intent = new Intent(mContext,
						KcCallLogDetailsActivity.class);
				// contact_type tells the target activity what kind of item the extra carries;
				// putExtra requires KcContactItem to be Serializable or Parcelable.
				intent.putExtra("contact_type", 3);
				intent.putExtra("CALLLOGDETAILSDATA", item);
				mContext.startActivity(intent);

			}
		});

		holder.btn_calllog_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isFastClick()) {
					return;
				}
				MobclickAgent.onEvent(mContext, "T9_ViewDetails");

				Intent intent = new Intent(mContext,
						KcContactsDetailsActivity.class);
				intent.putExtra("contact_type", 2);
				intent.putExtra("CONTACTDETAILSDATA", item);
				mContext.startActivity(intent);

			}
		});

		holder.callViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppUtil.isFastClick()) {
					return;
				}

				// Action rows are recognised by comparing their label with GlobalConstants; the
				// typed digits become the number to save.
				if (item.mIndex == -10) {
					if (item.mContactName.equals(GlobalConstants.ITEM_NEW_CONTACT)) {
						AppUtil.addNewContact(mContext, item.mInput);
					} else if (item.mContactName.equals(GlobalConstants.ITEM_ADD_TO_CONTACT)) {
						AppUtil.addToExistingContact(mContext, item.mInput);
					}
				} else {
					MobclickAgent.onEvent(mContext,
							"T9_CallClick");
					AppUtil.startCall(name, contact,
							belognTo, mContext, null);
				}
			}

		});

		// Exact width of screen width minus 10dp, e.g. 1080 px at density 3 gives 1050 px; the
		// height spec 0 is UNSPECIFIED, so the footer reports its natural height.
		int width = View.MeasureSpec.makeMeasureSpec(
				(int) (mLcdWidth - 10 * mDensity),
				View.MeasureSpec.EXACTLY);

		// Hide the footer below the row unless this row is the opened one
		holder.footer.measure(width, 0);
		// The cast requires the footer's parent in kc_dia_contact_search to be a LinearLayout.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.footer
				.getLayoutParams();
		param.bottomMargin = -holder.footer.getMeasuredHeight();
		// A negative bottom margin equal to the measured height pulls later content over the
		// footer; the open row gets margin 0 instead.
		if (!getItemStatus(position)) {
			param.bottomMargin = -holder.footer.getMeasuredHeight();
			holder.footer.setVisibility(View.GONE);
		} else {
			param.bottomMargin = 0;
			holder.footer.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		// A new SearchFilter bound to this adapter is created on every call.
		return new SearchFilter(this);
	}

	/**
	 * The -10 case hides these two views, so rows reused for contacts must make them visible
	 * again.
	 */
	private void showContactInfoView(CacheViewHolder holder) {
		holder.namePyTextView.setVisibility(View.VISIBLE);
		holder.button.setVisibility(View.VISIBLE);
	}

	/**
	 * When the first footer animation ends, starts a second ExpandAnimation on the same footer, so
	 * it is animated twice in a row.
	 */
	class anama implements Animation.AnimationListener {

		View footer;

		public anama(View stateView) {
			this.footer = stateView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			ExpandAnimation rAnim = new ExpandAnimation(footer);
			footer.startAnimation(rAnim);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

	/**
	 * Same two-step behaviour as anama, but for any view passed in.
	 */
	class updaGrid implements Animation.AnimationListener {
		View v;

		public updaGrid(View stateView) {
			this.v = stateView;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			ExpandAnimation rAnim = new ExpandAnimation(v);
			v.startAnimation(rAnim);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
