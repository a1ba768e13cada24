package com.gl.v100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadalor.R;

import java.util.ArrayList;

/**
 * 充值页的套餐列表（名称、说明、价格）：先显示前四个，showAll（"更多"）后全部显示。
 */
public class RechargePackageAdapter extends BaseAdapter {
	private static final int FIRST_COUNT = 4;
	private final Context context;
	private ArrayList<GoodsInfo> goodsList;
	private boolean all;

	public RechargePackageAdapter(Context context) {
		this.context = context;
	}

	public void setGoodsList(ArrayList<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public void showAll() {
		all = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = goodsList == null ? 0 : goodsList.size();
		return all ? size : Math.min(size, FIRST_COUNT);
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsInfo goods = goodsList.get(position);
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.cz_recharge_package_item, parent, false);
		((TextView) view.findViewById(R.id.cz_package_name)).setText(goods.getName());
		((TextView) view.findViewById(R.id.cz_package_des)).setText(goods.getDes());
		((TextView) view.findViewById(R.id.cz_package_price)).setText(goods.getPrice() + "元");
		return view;
	}
}
