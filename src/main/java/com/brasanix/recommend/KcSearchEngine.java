/*
 * Filters contacts against a typed keyword and orders the hits by kind of match. Each contact goes
 * through a chain of tests and takes the first one that holds. That test sets a rank in mIndex
 * and, for substring matches, the position in mMatchIndex. These fields are written onto the
 * passed-in items themselves. Two bubble-sort passes then order the hits by rank and, within some
 * ranks, by position or first letter.
 */
package com.brasanix.recommend;

import com.quadalor.base.KcContactItem;

import java.util.ArrayList;

public class KcSearchEngine {

	public static ArrayList<KcContactItem> searchItems(ArrayList<KcContactItem> allItems, String keyword) {
		// Spaces are removed before matching. An empty keyword is contained in every name, so then
		// every contact reaches rank 0.
		keyword = keyword.replace(" ", "");
		ArrayList<KcContactItem> items = new ArrayList<KcContactItem>();
		// Ranks: 0 for equal digit initials or a name match, 3 for a digit-initials substring, 4
		// for mContactPYToNumber, 1 for letter initials, 2 for mContactPY, 5 for phone number.
		// Lower ranks sort first.
		for (KcContactItem item : allItems) {//进行循环遍历，每一个人的各项信息要进行匹配
			if (item.mContactFirstUpperToNumber.equals(keyword) && !items.contains(item)) {
				item.mIndex = 0;
				items.add(item);
			} else if (item.mContactName.contains(keyword) && !items.contains(item)) {
				item.mIndex = 0;
				items.add(item);
			} else if (item.mContactFirstUpperToNumber.contains(keyword) && !items.contains(item)) {
				item.mIndex = 3;
				item.mMatchIndex = item.mContactFirstUpperToNumber.indexOf(keyword);
				items.add(item);
			} else if (item.mContactPYToNumber.contains(keyword) && !items.contains(item)) {
				// Rank 4 needs a character of the digit initials that equals the keyword's first
				// character; the inner contains check stops the item being added more than once.
				char[] keywordArray = item.mContactFirstUpperToNumber.toCharArray();
				for (char s : keywordArray) {
					if (s == keyword.toCharArray()[0]) {
						if (!items.contains(item)) {
							item.mIndex = 4;
							item.mMatchIndex = item.mContactPYToNumber.indexOf(keyword);
							items.add(item);
						}
					}
				}
			} else if (item.mContactFirstUpper.toLowerCase().contains(keyword.toLowerCase()) && !items.contains(item)) {
				item.mIndex = 1;
				item.mMatchIndex = item.mContactFirstUpper.toLowerCase().indexOf(keyword.toLowerCase());
				items.add(item);
			} else if (item.mContactPY.toLowerCase().contains(keyword.toLowerCase()) && !items.contains(item)) {
				item.mIndex = 2;
				item.mMatchIndex = item.mContactPY.toLowerCase().indexOf(keyword.toLowerCase());
				items.add(item);
			} else {
				if (item.mContactPhoneNumber.contains(keyword) && !items.contains(item)) {
					item.mIndex = 5;
					items.add(item);
				}
			}
		}
		int n = items.size();
		// Only a strictly greater rank causes a swap, so items of equal rank keep their list
		// order; for example, ranks 3,0,1 become 0,1,3.
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n - i - 1; j++) {
				if (items.get(j).mIndex > items.get(j + 1).mIndex) {
					KcContactItem tmp = items.get(j + 1);
					items.set(j + 1, items.get(j));
					items.set(j, tmp);
				}
			}
		}

		// Only swaps pairs of equal rank, so the rank order stays. Ranks 1 and 2 are sorted by
		// match position and rank 5 by first letter, ignoring case. Ranks 0, 3 and 4 keep their
		// list order.
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n - i - 1; j++) {
				if (items.get(j).mIndex == 1 && items.get(j + 1).mIndex == 1) {
					if (items.get(j).mMatchIndex > items.get(j + 1).mMatchIndex) {
						KcContactItem tmp = items.get(j + 1);
						items.set(j + 1, items.get(j));
						items.set(j, tmp);
					}
				}
				if (items.get(j).mIndex == 2 && items.get(j + 1).mIndex == 2) {
					if (items.get(j).mMatchIndex > items.get(j + 1).mMatchIndex) {
						KcContactItem tmp = items.get(j + 1);
						items.set(j + 1, items.get(j));
						items.set(j, tmp);
					}
				}
				if (items.get(j).mIndex == 5 && items.get(j + 1).mIndex == 5) {
					if (items.get(j).mContactFirstLetter.compareToIgnoreCase(items.get(j + 1).mContactFirstLetter) > 0) {
						KcContactItem tmp = items.get(j + 1);
						items.set(j + 1, items.get(j));
						items.set(j, tmp);
					}
				}
			}
		}
		return items;
	}
}
