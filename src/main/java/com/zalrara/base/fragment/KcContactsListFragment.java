package com.zalrara.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadalor.base.KcContactItem;
import com.zalrara.base.activity.contacts.KcContactsDetailsActivity;
import com.zalrara.base.db.provider.KcPhoneCallHistory;

/**
 * 主界面的联系人页（kc_activity_main 的 fragment_contacts_list）：KcPhoneCallHistory.CONTACTLIST 的名称和号码，
 * 每次显示时重新读取；点一行打开该联系人的详情（contact_type 2）。
 */
public class KcContactsListFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ArrayAdapter<KcContactItem> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		adapter = new ArrayAdapter<KcContactItem>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).mContactName);
				((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).mContactPhoneNumber);
				return row;
			}
		};
		ListView list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		onHiddenChanged(false);
		return list;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			adapter.clear();
			adapter.addAll(KcPhoneCallHistory.CONTACTLIST);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), KcContactsDetailsActivity.class);
		intent.putExtra("contact_type", 2);
		intent.putExtra("CONTACTDETAILSDATA", adapter.getItem(position));
		startActivity(intent);
	}
}
