package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.gl.la.Logger;
import com.gl.la.RequestSender;
import com.zalrara.base.adapter.KcRechargeAdapter;
import com.zalrara.base.item.ChargePackageItem;
import com.zalrara.la.base.fragment.LaBaseFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值页（主界面第 3 个页签）：保存的优惠信息，及服务器商品列表（/config/goods）里的充值套餐；点套餐（须登录）进入支付页。
 */
public class RechargeFragment extends LaBaseFragment {
	private static final String ACTION_GOODS = "action_kc_recharge_goods";
	/** 优惠信息，系统公告回复带 favourable_info 时也在此更新 */
	public static TextView tv_content;
	private KcRechargeAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kc_fragment_recharge, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		initTitleNavBar(view);
		mTitleTextView.setText(R.string.tab_recharge);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(KcUtil.getFavourableInfo(mContext));
		adapter = new KcRechargeAdapter(mContext);
		((ListView) view.findViewById(R.id.lv_recharge_packages)).setAdapter(adapter);
		mContext.registerReceiver(goodsReceiver, new IntentFilter(ACTION_GOODS));
		RequestSender.getInstance().sendRequest(mContext, "/config/goods", "auto", null, ACTION_GOODS);
	}

	private final BroadcastReceiver goodsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<ChargePackageItem> packages = new ArrayList<ChargePackageItem>();
			try {
				JSONArray goods = new JSONObject(intent.getStringExtra("msg")).optJSONArray("goods");
				for (int i = 0; goods != null && i < goods.length(); i++) {
					packages.add(new ChargePackageItem(goods.getJSONObject(i)));
				}
			} catch (Exception e) {
				Logger.log("RechargeFragment", String.valueOf(e));
			}
			adapter.setData(packages);
			adapter.notifyDataSetChanged();
		}
	};

	/** 每次显示时再读保存的优惠信息（系统公告的回复可能已更新） */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			tv_content.setText(KcUtil.getFavourableInfo(mContext));
		}
	}

	@Override
	public void onDestroy() {
		mContext.unregisterReceiver(goodsReceiver);
		super.onDestroy();
	}
}
