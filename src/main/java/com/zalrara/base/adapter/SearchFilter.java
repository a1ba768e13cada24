package com.zalrara.base.adapter;

import android.widget.BaseAdapter;
import android.widget.Filter;

import com.gl.util.GlobalConstants;
import com.quadalor.base.KcContactItem;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 拨号盘的 T9 查找：输入的数字对照 KcPhoneCallHistory.CONTACTLIST，结果放进 CONTACTIONFOLIST。
 * mIndex 为匹配的种类：0 首字母的按键数字等于输入，1 含有输入，2 全拼的按键数字含有输入（输入的第一位须是某个首字母的数字），
 * 3 主号码含有输入，9 其他号码含有输入；按种类排，1、2 内匹配位置靠前的在前。没有联系人匹配时是“新建联系人”“添加到已有联系人”两行（mIndex -10）。
 */
public class SearchFilter extends Filter {
	private final BaseAdapter adapter;

	public SearchFilter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		String input = constraint == null ? "" : constraint.toString();
		ArrayList<KcContactItem> found = new ArrayList<KcContactItem>();
		for (KcContactItem item : new ArrayList<KcContactItem>(KcPhoneCallHistory.CONTACTLIST)) {
			item.mMatchIndex = 0;
			if (item.mContactFirstUpperToNumber.equals(input)) {
				item.mIndex = 0;
			} else if (item.mContactFirstUpperToNumber.contains(input)) {
				item.mIndex = 1;
				item.mMatchIndex = item.mContactFirstUpperToNumber.indexOf(input);
			} else if (item.mContactPYToNumber.contains(input) && item.mContactFirstUpperToNumber.indexOf(input.charAt(0)) >= 0) {
				item.mIndex = 2;
				item.mMatchIndex = item.mContactPYToNumber.indexOf(input);
			} else if (item.mContactPhoneNumber.contains(input)) {
				item.mIndex = 3;
			} else if (contains(item.phoneNumList, input)) {
				item.mIndex = 9;
			} else {
				continue;
			}
			item.mInput = input;
			found.add(item);
		}
		Collections.sort(found, new Comparator<KcContactItem>() {
			@Override
			public int compare(KcContactItem a, KcContactItem b) {
				return a.mIndex != b.mIndex ? a.mIndex - b.mIndex : a.mMatchIndex - b.mMatchIndex;
			}
		});
		if (found.isEmpty() && input.length() > 0) {
			found.add(actionRow(GlobalConstants.ITEM_NEW_CONTACT, input));
			found.add(actionRow(GlobalConstants.ITEM_ADD_TO_CONTACT, input));
		}
		FilterResults results = new FilterResults();
		results.values = found;
		results.count = found.size();
		return results;
	}

	private static boolean contains(List<String> numbers, String input) {
		for (String number : numbers) {
			if (number.contains(input)) {
				return true;
			}
		}
		return false;
	}

	private static KcContactItem actionRow(String name, String input) {
		KcContactItem row = new KcContactItem();
		row.mContactName = name;
		row.mIndex = -10;
		row.mInput = input;
		return row;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		KcPhoneCallHistory.CONTACTIONFOLIST.clear();
		KcPhoneCallHistory.CONTACTIONFOLIST.addAll((ArrayList<KcContactItem>) results.values);
		adapter.notifyDataSetChanged();
	}
}
