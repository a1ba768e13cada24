/*
 * Lets the user pick between three and ten labels from a list chosen by sex, then saves that
 * choice. onCreate reads the comma-separated indices in the "labels" extra and the "sex" extra.
 * initViews then marks those entries as chosen and fills selectedIds, which the confirm button's
 * count, the grid adapter and the item listener all share. Confirming sends the joined ids through
 * MessageService, and the reply arrives as a broadcast. On success the same joined string is
 * returned to the caller as the "labels" result.
 */
package com.zalrara.la.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.JsonObject;
import com.gl.la.LabelGridAdapter;
import com.gl.la.LabelItemClickListener;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

public class LaEditMyLabelsActivity extends LaBaseActivity implements View.OnClickListener{
	private GridView labelGridView;
	private Button confirmButton;
	
	private List labelList = null;
	private LabelGridAdapter labelAdapter;
	
	private int sex;
	/**
	 * Holds chosen label indices as strings, so iteration and toString follow string order, for
	 * example "10" comes before "2".
	 */
	private TreeSet selectedIds = new TreeSet();
	private String selectedLabels;
	private ScrollView scrollView;
	
	private void initViews() {
		labelGridView = (GridView) findViewById(R.id.la_gv_labels);
		confirmButton = (Button) findViewById(R.id.la_btn_labels_ensure);
		scrollView = (ScrollView) findViewById(R.id.la_sv_label);
		confirmButton.setOnClickListener(this);

		// A new list is built here, so the set calls below replace elements of this list rather
		// than of the one PrefsUtil returned.
		labelList = new ArrayList(PrefsUtil.getInstance().getLabelList(sex));

		if(!TextUtils.isEmpty(selectedLabels)) {
			String[] selectedArray = selectedLabels.split(",");
			Logger.info("LaLabelSelectActivity", "标签-->" + selectedLabels);
			try {
				// Each item is an index into labelList; a non-numeric or out-of-range value
				// throws, and the catch turns that into an error toast and finish.
				for (String item : selectedArray) {
					if (sex == 1) {
						String[] temp = (String[])labelList.get(Integer.parseInt(item));
						// The entry keeps its first two fields and gets "1" as its third, which
						// marks it selected; for a sex other than 1 or 2 no entry is marked, but
						// the index is still added to selectedIds.
						String[] temp2 = new String[] {temp[0], temp[1], "1"};
						labelList.set(Integer.parseInt(item), temp2);
					} else if (sex == 2) {
						String[] temp = (String[])labelList.get(Integer.parseInt(item));
						String[] temp2 = new String[] {temp[0], temp[1], "1"};
						labelList.set(Integer.parseInt(item), temp2);
					}
					selectedIds.add(item);
				}
			} catch (Exception e) {
				mToast.show("对不起，出错了");
				finish();
			}
		}
		// Appends the current count, so three preselected indices give the confirm text followed
		// by "(3)".
		confirmButton.setText(getString(R.string.la_confirm) + "(" + selectedIds.size() + ")");
		
		labelAdapter = new LabelGridAdapter(this, this, labelList);
		labelGridView.setAdapter(labelAdapter);
		labelGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		labelGridView.setOnItemClickListener(new LabelItemClickListener(this));
	}


	/**
	 * 提交标签编辑
	 */
	private void submitLabels(Hashtable htUserInfo) {
		loadProgressDialog("标签保存中，请稍候……");
		// Releases whatever is held in kcBroadcastReceiver before that field is replaced with a
		// new receiver below.
		unregisterKcBroadcast();
		IntentFilter kcFilter = new IntentFilter();
		kcFilter.addAction("action_la_update_user_label");
		kcBroadcastReceiver = new KcBroadcastReceiver();
		registerReceiver(kcBroadcastReceiver, kcFilter);
		// The action passed here is the one the filter above listens for, so the reply reaches
		// handleKcBroadcast.
		MessageService.getInstance().updateUserInfo(mContext, htUserInfo, "action_la_update_user_label");
	}

	/**
	 * These static accessors expose private state, such as the resources, adapter, selected id set
	 * and confirm button, to code outside the class.
	 */
	public static Resources getLabelResources(LaEditMyLabelsActivity activity) {
		return activity.resource;
	}

	public static LabelGridAdapter getLabelAdapter(LaEditMyLabelsActivity activity) {
		return activity.labelAdapter;
	}

	public static TreeSet getSelectedIds(LaEditMyLabelsActivity activity) {
		return activity.selectedIds;
	}

	public static Button getConfirmButton(LaEditMyLabelsActivity activity) {
		return activity.confirmButton;
	}

	@Override
	public void HandleLeftNavBtn() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * 广播处理
	 * @param c
	 * @param intent
	 * 		广播参数
	 */
	@Override
	public void handleKcBroadcast(Context c, Intent intent) {
		super.handleKcBroadcast(c, intent);
		// The reply JSON is read from the "msg" extra; a missing or malformed payload throws and
		// ends in the generic error toast.
		String msg = intent.getStringExtra("msg");
		try {
			JsonObject obj = new JsonObject(msg);
			String code = obj.getString("result");
			String action = intent.getAction();
			//标签修改后
			if ("action_la_update_user_label".equals(action)) {
				// A "result" of "0" means the labels were saved; any other value shows the
				// server's "reason" and keeps the screen open for another try.
				if ("0".equals(code)) {
					dismissProgressDialog();
					mToast.show("标签修改成功", Toast.LENGTH_SHORT);
					Intent resultIntent = new Intent();
					// Joins the set the same way onClick does, so [1, 5, 7] becomes "1,5,7".
					String text = selectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
					resultIntent.putExtra("labels", text);
					setResult(RESULT_OK, resultIntent);
					finish();
				} else {
					dismissProgressDialog();
					String reason = obj.getString("reason");
					mToast.show(reason,Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissProgressDialog();
			mToast.show("对不起，出错了",Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
        if (AppUtil.isFastClick()) {
            return;
        }

		switch (view.getId()) {

		case R.id.la_btn_labels_ensure:
			// Fewer than three selections show the hint and more than ten show the limit message,
			// so only 3 to 10 ids are ever submitted.
			if(selectedIds.size() <= 0||selectedIds.size() < 3)
				Toast.makeText(this, getString(R.string.la_select_label_hint), 0).show();
			else if(selectedIds.size() > 10)
				Toast.makeText(this, getString(R.string.la_select_label_too_many), Toast.LENGTH_SHORT).show();
			else {
				Hashtable item = new Hashtable();
				// "markids" carries the comma-joined ids, for example [2, 4, 9] is sent as
				// "2,4,9".
				item.put("markids", selectedIds.toString().replace(" ", "").replace("]", "").replace("[", ""));
				Logger.debug("mydetail", "修改标签-->" + item);
				submitLabels(item);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.la_select_label);
		initTitleNavBar();
		mTitleTextView.setText(R.string.la_my_labels);
		showLeftNavaBtn(R.drawable.la_back);
		// Both extras must be read before initViews, which uses them to mark preselected labels; a
		// missing sex becomes -1.
		selectedLabels = getIntent().getStringExtra("labels");
		sex = getIntent().getIntExtra("sex", -1);
		Logger.info("LaLabelSelectActivity", "标签-sex->" + sex);
		Logger.info("LaLabelSelectActivity", "标签-传递->" + selectedLabels);

        initViews();
		scrollView.smoothScrollTo(0, 0);
    }

	/**
	 * 处理Key事件
	 * 
	 * @param keyCode
	 *            Key值
	 * @param event
	 *            Key事件
	 * @return boolean
	 *            返回值
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		int keyValue = event.getKeyCode();
		// Back cancels just like the left nav button, so the caller gets RESULT_CANCELED and no
		// labels.
		if (keyValue == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    

}
