package com.dorlevel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.netPhone.CzMainActivity;
import com.dorlevel.util.CzAdManager;
import com.dorlevel.util.CzCallUtil;
import com.dorlevel.widgets.CzAdDialog;
import com.quadalor.R;
import com.quadalor.base.KcCallLogItem;
import com.quadalor.base.KcCallLogListItem;
import com.quadalor.base.KcCoreService;

import java.util.ArrayList;

/**
 * 拨号页：号码、键盘、删除、拨打；键盘收起时显示通话记录。
 */
public class CzDialFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private TextView numberTv;
	private ViewGroup keyboard;
	private ListView callLogList;
	private ImageView adImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.cz_dial_layout, container, false);
		numberTv = (TextView) view.findViewById(R.id.dial_number_tv);
		keyboard = (ViewGroup) view.findViewById(R.id.dial_keyboard);
		callLogList = (ListView) view.findViewById(R.id.dial_calllog_list);
		adImg = (ImageView) view.findViewById(R.id.dial_ad_img);
		for (int i = 0; i < keyboard.getChildCount(); i++) {
			keyboard.getChildAt(i).setOnClickListener(this);
		}
		view.findViewById(R.id.dial_delete_btn).setOnClickListener(this);
		view.findViewById(R.id.dial_call_btn).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		openOrCloseKeyboard(CzUserConfig.getDataBoolean(mContext, "jkey_keybord_is_show", true));
	}

	@Override
	public void onClick(View v) {
		String number = numberTv.getText().toString();
		if (v.getId() == R.id.dial_call_btn) {
			callPhone();
		} else if (v.getId() == R.id.dial_delete_btn) {
			if (number.length() > 0) {
				numberTv.setText(number.substring(0, number.length() - 1));
			}
		} else {
			numberTv.setText(number + ((TextView) v).getText());
		}
		showCallKey();
	}

	/** 有号码时主页底部栏显示拨打键 */
	private void showCallKey() {
		if (getActivity() instanceof CzMainActivity) {
			((CzMainActivity) getActivity()).mIndicator.isCallShow(numberTv.length() > 0);
		}
	}

	/** 拨打输入的号码；有拨打前广告时先显示，关闭后再拨 */
	public void callPhone() {
		final String number = numberTv.getText().toString();
		if (number.length() == 0) {
			Toast.makeText(mContext, R.string.dial_input_number, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<CzAdConfigItem> ads = CzAdManager.getInstance()
				.getAdData(CzUserConfig.getDataString(mContext, "JKEY_DIAL_BEFORE_AD"));
		if (ads == null || ads.size() == 0) {
			CzCallUtil.callNumber(number, number, "", mContext, "");
			return;
		}
		CzAdDialog dialog = new CzAdDialog(getActivity(), ads.get(0));
		dialog.setDialogColseLister(new CzAdDialog.DialogColseLister() {
			@Override
			public void closeCallBack() {
				CzCallUtil.callNumber(number, number, "", mContext, "");
			}
		});
		dialog.show();
	}

	/** 打开或收起键盘；收起时显示通话记录 */
	public void openOrCloseKeyboard(boolean open) {
		CzUserConfig.setData(mContext, "jkey_keybord_is_show", open);
		keyboard.setVisibility(open ? View.VISIBLE : View.GONE);
		if (!open) {
			ArrayList<String> rows = new ArrayList<String>();
			for (KcCallLogListItem group : KcCoreService.callLogViewList) {
				KcCallLogItem item = group.getFirst();
				rows.add(item.callName == null || item.callName.equals(item.callNumber) ? item.callNumber : item.callName + "  " + item.callNumber);
			}
			callLogList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, rows));
		}
	}

	/** 清空号码，并打开或收起键盘 */
	public void clearEdit(boolean open, int indicator) {
		numberTv.setText("");
		showCallKey();
		openOrCloseKeyboard(open);
	}

	/** 拨号页广告：第一条不在标题栏左侧（des 不为 "left"）的显示为横幅 */
	public void initAd(String json) {
		ArrayList<CzAdConfigItem> ads = CzAdManager.getInstance().getAdData(json);
		adImg.setVisibility(View.GONE);
		if (ads == null) {
			return;
		}
		for (final CzAdConfigItem item : ads) {
			if (!"left".equals(item.des)) {
				adImg.setVisibility(View.VISIBLE);
				CzAdManager.getInstance().initImageView(mContext, adImg, item.img);
				adImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CzAdManager.getInstance().adTojump(item, mContext);
					}
				});
				return;
			}
		}
	}
}
