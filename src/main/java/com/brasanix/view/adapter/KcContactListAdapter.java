/*
 * Serves contact rows in two modes, chosen by the static flag KcContactsListActivity.searchInput:
 * the full list KcCoreService.ACTIVITY_CONTACTLIST, or the search results in Resource.SEARCH_LIST.
 * The filter scores every contact against digit input, writes the match class and match offset
 * back into each contact, sorts the hits and publishes them into SEARCH_LIST. getView renders
 * those results with highlighted matches. When isContact is false the rows act as a multi-select
 * list: itemStatus keeps one tick per full-list position, and each toggle posts the contact's
 * name, id and phone to the supplied handler.
 */
package com.brasanix.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.KcUtil;
import com.brasanix.contacts.KcContactsListActivity;
import com.brasanix.wldh.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.GetContactStringAbstract;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.Resource;

import java.util.ArrayList;

public class KcContactListAdapter extends BaseAdapter implements Filterable {
	public GetContactStringAbstract mgetContact = GetContactStringAbstract.InitialGetContact();
	/**
	 * One tick per full-list position, read only when isContact is false. Only the three-argument
	 * constructor allocates it.
	 */
	private boolean[] itemStatus;
	/**
	 * True hides the tick widgets; false turns rows into selectable items.
	 */
	private boolean isContact = true;
	private LayoutInflater mLayoutInflater;
	/**
	 * Receives a message on every tick change through sendMessage. Only the three-argument
	 * constructor sets it.
	 */
	private Handler mHandler;


	public KcContactListAdapter(Context context, boolean isContact) {
		super();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.isContact = isContact;
	}

	public KcContactListAdapter(Context context, boolean isContact,
			Handler tHandler) {
		super();
		this.mLayoutInflater = LayoutInflater.from(context);
		this.isContact = isContact;
		mHandler = tHandler;
		// Sized from the loaded contact list when it has entries, otherwise from the device
		// contact count reported by KcHttpTools.
		if (KcCoreService.CONTACTLIST.size() > 0) {
			itemStatus = new boolean[KcCoreService.CONTACTLIST.size()];
		} else {
			itemStatus = new boolean[KcHttpTools.getContactsCount(context)];
		}
	}

	@Override
	public int getCount() {
		// The count follows the same flag as getItem, and a null list counts as 0 rows.
		return KcContactsListActivity.searchInput ? (null == Resource.SEARCH_LIST ? 0
				: Resource.SEARCH_LIST.size())
				: (null == KcCoreService.ACTIVITY_CONTACTLIST ? 0
						: KcCoreService.ACTIVITY_CONTACTLIST.size());

	}

	@Override
	public Object getItem(int position) {
		return KcContactsListActivity.searchInput ? Resource.SEARCH_LIST.get(position)
				: KcCoreService.ACTIVITY_CONTACTLIST.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class SearchViewHolder {
		LinearLayout searchItemLinearLayout;
		TextView nameTextView;
		TextView namePyTextView;
		TextView phoneNumberTextView;
		TextView BelongingToTextView;
		LinearLayout select_search_layout;
		ImageView select_search_yes;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A position outside the current list returns the given convertView unchanged.
		if (position < 0 || position + 1 > getCount()) {
			return convertView;
		}
		
		final KcContactItem item = (KcContactItem) getItem(position);
		CustomLog.i("dd", "position=" + position + " ,getCount="
				+ getCount());
		// A fresh holder and a freshly inflated row are built on every call, and the layout
		// depends on the current mode.
		final SearchViewHolder viewHolder = new SearchViewHolder();
		if (!KcContactsListActivity.searchInput) {
			convertView = mLayoutInflater.inflate(R.layout.kc_contact_list_item, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.content);
			viewHolder.select_search_layout = (LinearLayout) convertView.findViewById(R.id.select_item_layout);
			viewHolder.select_search_yes = (ImageView) convertView.findViewById(R.id.select_item_yes);
			viewHolder.nameTextView.setText(item.mContactName);
			if (isContact) {
				viewHolder.select_search_layout.setVisibility(View.GONE);
			} else {
				viewHolder.select_search_layout.setVisibility(View.VISIBLE);
			}

		} else {
			convertView = mLayoutInflater.inflate(R.layout.kc_contact_search, null);
			viewHolder.searchItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.search_layout_information);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.search_name_textview);
			viewHolder.namePyTextView = (TextView) convertView.findViewById(R.id.search_namepy_textview);
			viewHolder.phoneNumberTextView = (TextView) convertView.findViewById(R.id.search_number_textview);
			viewHolder.BelongingToTextView = (TextView) convertView.findViewById(R.id.search_belongingto_textview);
			viewHolder.select_search_layout = (LinearLayout) convertView.findViewById(R.id.select_search_layout);
			viewHolder.select_search_yes = (ImageView) convertView.findViewById(R.id.select_search_yes);
			convertView.setTag(viewHolder);

			// The highlighted text depends on mIndex and mInput, which the filter left on this
			// contact.
			setSearchViewInfo(item, viewHolder);

			if (isContact) {
				viewHolder.select_search_layout.setVisibility(View.GONE);
			} else {
				viewHolder.select_search_layout.setVisibility(View.VISIBLE);
			}
		}

		if (!isContact) {
			// Search rows index itemStatus by the contact's position in the full list, so a
			// selection follows the contact.
			final int statusIndex = KcContactsListActivity.searchInput
					? KcCoreService.ACTIVITY_CONTACTLIST.indexOf(item) : position;
			// For example, a search row at position 0 whose contact sits at index 7 of the full
			// list reads and toggles itemStatus[7].
			if (itemStatus[statusIndex]) {
				viewHolder.select_search_yes.setVisibility(View.VISIBLE);
			} else {
				viewHolder.select_search_yes.setVisibility(View.GONE);
			}
			viewHolder.select_search_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// toggle flips the flag and requests a redraw, and select_bg then updates this
					// row's tick and notifies the handler, so the order matters.
					toggle(statusIndex);
					select_bg(viewHolder, item.mContactId, statusIndex, item.mContactName, item.mContactPhoneNumber);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View e) {
					toggle(statusIndex);
					select_bg(viewHolder, item.mContactId, statusIndex, item.mContactName, item.mContactPhoneNumber);
				}
			});
		}
		convertView.setTag(viewHolder);
		return convertView;
	}

	private void setSearchViewInfo(KcContactItem item, SearchViewHolder viewHolder) {

		// The codes come from performFiltering: -10 shows only the name, 0 and 1 highlight the
		// initials, 2 highlights the full pinyin, and 3 highlights the phone number. Any other
		// value leaves the freshly inflated views untouched.
		switch (item.mIndex) {
		case -10:
			viewHolder.nameTextView.setText(item.mContactName);
			viewHolder.searchItemLinearLayout.setVisibility(View.GONE);
			break;
		case 0:
		case 1:
			viewHolder.nameTextView.setText(item.mContactName);
			viewHolder.namePyTextView.setText(KcUtil.formatHtml(item.mContactFirstUpper, item.mContactPY, item.mInput, item.mContactFirstUpperToNumber, item.mIndex));
			viewHolder.phoneNumberTextView.setText(item.mContactPhoneNumber);
			viewHolder.BelongingToTextView.setText(item.mContactBelongTo);
			viewHolder.searchItemLinearLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			viewHolder.nameTextView.setText(item.mContactName);
			viewHolder.namePyTextView.setText(KcUtil.formatHtml(item.mContactPY, null, item.mInput, item.mContactPYToNumber, item.mIndex));
			viewHolder.phoneNumberTextView.setText(item.mContactPhoneNumber);
			viewHolder.BelongingToTextView.setText(item.mContactBelongTo);
			viewHolder.searchItemLinearLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			viewHolder.nameTextView.setText(item.mContactName);
			viewHolder.namePyTextView.setText(item.mContactPY);
			viewHolder.phoneNumberTextView.setText(KcUtil.formatHtml(item.mContactPhoneNumber, null, item.mInput, null, item.mIndex));
			viewHolder.BelongingToTextView.setText(item.mContactBelongTo);
			viewHolder.searchItemLinearLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 重写Filter用于对数据进行过滤
	 */
	@Override
	public Filter getFilter() {
		Filter contactFilter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence s) {
				FilterResults results = new FilterResults();
				ArrayList<KcContactItem> list = new ArrayList<KcContactItem>();
				String input = s.toString();
				KcContactItem item;

				for (int i = 0; i < KcCoreService.ACTIVITY_CONTACTLIST.size(); i++) {
					item = KcCoreService.ACTIVITY_CONTACTLIST.get(i);
					item.mInput = input;

					// The tests go in precedence order. With input "23", initials "23" give class
					// 0, initials "523" give class 1 with offset 1, pinyin digits containing "23"
					// give class 2, and a phone number containing "23" gives class 3.
					if (item.mContactFirstUpperToNumber.equals(input)
							&& !list.contains(item)) {
						item.mIndex = 0;
						list.add(item);
						continue;
					} else if (item.mContactFirstUpperToNumber.contains(input)
							&& !list.contains(item)) {
						item.mIndex = 1;
						item.mMatchIndex = item.mContactFirstUpperToNumber
								.indexOf(input);
						list.add(item);
						continue;
					} else if (item.mContactPYToNumber.contains(input)
							&& !list.contains(item)) {
						// Class 2 also requires one initial digit to equal the input's first
						// digit. A contact failing that is dropped, because continue skips the
						// phone test. The contains check keeps the contact from being added once
						// per matching digit.
						char[] tmp = item.mContactFirstUpperToNumber
								.toCharArray();
						for (char c : tmp) {
							if (c == input.toCharArray()[0]
									&& !list.contains(item)) {
								item.mIndex = 2;
								item.mMatchIndex = item.mContactPYToNumber
										.indexOf(input);
								list.add(item);
							}
						}
						continue;
					} else if (item.mContactPhoneNumber.contains(input)
							&& !list.contains(item)) {
						item.mIndex = 3;
						list.add(item);
					}
				}

				// Bubble sort by class, ascending. It swaps only on a strictly greater class, so
				// contacts in the same class keep their list order.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.size() - i - 1; j++) {
						if (list.get(j).mIndex > list.get(j + 1).mIndex) {
							KcContactItem temp = null;
							temp = list.get(j + 1);
							list.set(j + 1, list.get(j));
							list.set(j, temp);
						}
					}
				}

				// Orders classes 1 and 2 by match offset. Swaps happen only between neighbours of
				// the same class, so the class groups stay together. For example, class-1 offsets
				// 2, 0 become 0, 2.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < list.size() - i - 1; j++) {
						if (list.get(j).mIndex == 1
								&& list.get(j + 1).mIndex == 1) {
							if (list.get(j).mMatchIndex > list.get(j + 1).mMatchIndex) {
								KcContactItem temp = null;
								temp = list.get(j + 1);
								list.set(j + 1, list.get(j));
								list.set(j, temp);
							}
						}
						if (list.get(j).mIndex == 2
								&& list.get(j + 1).mIndex == 2) {
							if (list.get(j).mMatchIndex > list.get(j + 1).mMatchIndex) {
								KcContactItem temp = null;
								temp = list.get(j + 1);
								list.set(j + 1, list.get(j));
								list.set(j, temp);
							}
						}

					}
				}
				results.values = list;
				results.count = list.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread. The list is cleared first, so a null or empty result
				// leaves SEARCH_LIST empty before the redraw.
				Resource.SEARCH_LIST.clear();
				ArrayList<KcContactItem> result = (ArrayList<KcContactItem>) results.values;
				if (null != result && result.size() > 0) {
					Resource.SEARCH_LIST.addAll(result);
				}
				notifyDataSetChanged();
			}

		};
		return contactFilter;
	}

	/**
	 * Sets every tick and redraws, without posting any handler messages.
	 */
	public void allSelect(boolean bo) {
		int len = itemStatus.length;
		for (int i = 0; i < len; i++) {
			itemStatus[i] = bo;
		}
		notifyDataSetChanged();
	}

	/**
	 * Reads the state that toggle has already flipped and sends one message code for selected and
	 * another for deselected.
	 */
	private void select_bg(SearchViewHolder holder, String userid,
			int position, String name, String phone) {
		if (itemStatus[position]) {
			holder.select_search_yes.setVisibility(View.VISIBLE);
			sendMessage(userid, name, phone, '\f');
		} else {
			holder.select_search_yes.setVisibility(View.GONE);
			sendMessage(userid, name, phone, '\u0016');
		}
	};

	/**
	 * Bundles the name, id and phone under the keys "name", "_id" and "phone", with msgid as the
	 * message's what code. It needs mHandler to be set.
	 */
	private void sendMessage(String userid, String name, String phone, char msgid) {
		Message msg = mHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("name", name);
		data.putString("_id", userid);
		data.putString("phone", phone);
		msg.setData(data); // Bundle存放数据
		msg.what = msgid;
		mHandler.sendMessage(msg);
	}

	/**
	 * Flips one tick and redraws the list.
	 */
	public void toggle(int position) {
		if (itemStatus[position]) {
			itemStatus[position] = false;
		} else {
			itemStatus[position] = true;
		}
		notifyDataSetChanged();
	}

}
