package com.dorlevel.me;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.db.provider.CzRichMessage;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;
import com.dorlevel.widgets.BulletinDialog;
import com.quadalor.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 消息：存下的富媒体消息（按页读完），点一行显示它的公告。
 */
public class CzMessageActivity extends CzBaseActivity {
	private final ArrayList<ArrayList> messages = new ArrayList<ArrayList>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentMyView(R.layout.cz_me_page);
		mTitleTextView.setText(R.string.cz_message_title);
		showLeftNavaBtn(R.drawable.title_back_selecter);
		// 每页的行倒插在共用列表的前面：读前存下它，读完放回
		ArrayList shown = new ArrayList(CzRichMessage.RICH_MSG_CONTENTLIST);
		CzRichMessage.RICH_MSG_CONTENTLIST.clear();
		for (int page = 1; CzRichMessage.selectContact(mContext, mBaseHandler, page, page) > 1; page++) {
			Collections.reverse(CzRichMessage.RICH_MSG_CONTENTLIST);
			messages.addAll(CzRichMessage.RICH_MSG_CONTENTLIST);
			CzRichMessage.RICH_MSG_CONTENTLIST.clear();
		}
		CzRichMessage.RICH_MSG_CONTENTLIST.addAll(shown);
		ArrayList<String> rows = new ArrayList<String>();
		for (ArrayList row : messages) {
			ArrayList contents = (ArrayList) row.get(1);
			rows.add(contents.isEmpty() ? ((CzRichMsgItem) row.get(0)).msgTypeName : ((CzRichMsgContentItem) contents.get(0)).msgTitle);
		}
		ListView list = (ListView) findViewById(R.id.cz_page_list);
		list.setVisibility(View.VISIBLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList contents = (ArrayList) messages.get(position).get(1);
				if (!contents.isEmpty()) {
					new BulletinDialog(CzMessageActivity.this, (CzRichMsgContentItem) contents.get(0),
							(CzRichMsgItem) messages.get(position).get(0)).show();
				}
			}
		});
	}
}
