package com.dorlevel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlevel.util.CzCallUtil;
import com.quadalor.R;
import com.quadalor.base.KcContactItem;
import com.quadalor.base.KcCoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人页签：手机联系人，点一行拨打。
 */
public class CzContactsFragment extends CzBaseFragment {
	private final List<KcContactItem> contacts = new ArrayList<KcContactItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = (ListView) inflater.inflate(R.layout.cz_contacts_layout, container, false);
		KcCoreService.loadContacts(mContext);
		contacts.addAll(KcCoreService.CONTACTLIST);
		List<String> rows = new ArrayList<String>();
		for (KcContactItem item : contacts) {
			rows.add(item.mContactName + "  " + item.mContactPhoneNumber);
		}
		list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KcContactItem item = contacts.get(position);
				CzCallUtil.callNumber(item.mContactPhoneNumber, item.mContactName, "", mContext, "");
			}
		});
		return list;
	}
}
