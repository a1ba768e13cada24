/*
 * Shows a list of phone-credit recharge packages and starts payment for the one the user taps.
 * setData hands over a list of ChargePackageItem entries. getView then reuses or inflates a row,
 * turns the price from hundredths into a yuan string and styles recommended packages in a
 * highlighted way. A tap on a row must pass a double-click check, a network check and a login
 * check in turn. Only then does packageClickListener open KcRechargePayTypes with the package's
 * fields as extras and record a statistics event.
 */
package com.zalrara.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.util.AppUtil;
import com.gl.util.NetworkUtil;
import com.gl.util.StatisticsUtil;
import com.zalrara.base.activity.recharge.KcRechargePayTypes;
import com.zalrara.base.item.ChargePackageItem;

import java.util.ArrayList;

/**
 * 话费充值界面适配器
 */
public class KcRechargeAdapter extends BaseAdapter {

	Context mContext = null;
	/**
	 * Untyped list whose elements are cast to ChargePackageItem; null counts as empty because
	 * getCount returns 0.
	 */
	private ArrayList data = null;
	private LayoutInflater mInflater;
	/**
	 * Static counter shared by every adapter instance; it goes up once for each getView call.
	 */
	public static int temp=0;
	     
   
	public KcRechargeAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		RelativeLayout ll_recharge_money;
		TextView charge_money_tv_item;	
		TextView tv_recharge_money_now;
		TextView tv_rechage_give_content;
		ImageView iv_rechage_give;
		View v_line;
	}
	

	/**
	 * 套餐点击事件
	 * 
	 * @param cpi
	 */
	final void packageClickListener(ChargePackageItem cpi , String present) {
		Intent intent = new Intent();
		intent.putExtra("brandid", cpi.getBid());
		intent.putExtra("goodsid", cpi.getGoods_id());
		// Passes the raw price string, not the formatted ￥ text that the row shows.
		intent.putExtra("goodsvalue", cpi.getPrice());
		intent.putExtra("goodsname", cpi.getName());
		intent.putExtra("goodsdes", cpi.getDes());
		intent.putExtra("recommend_flag", cpi.getRecommend_flag());
		intent.putExtra("convert_price", cpi.getConvert_price());
		intent.putExtra("present", present);
		intent.putExtra("pure_name", cpi.getPure_name());
		
		intent.setClass(mContext, KcRechargePayTypes.class);
		mContext.startActivity(intent);
		// Records event 2000 with code "004" and the current time in whole seconds.
		StatisticsUtil.recordEvent(2000, "004", String.valueOf((System
				.currentTimeMillis() / 1000)), "0", mContext);
	}
	
	@Override
	public int getCount() {
		if (data == null) {
			return 0;
		} else {
			return data.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Gives null when no list is set; otherwise the position must be in range.
		return data == null ? null : (ChargePackageItem)data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.kc_recharge_package_item,
					null);
			holder.ll_recharge_money = (RelativeLayout) convertView
					.findViewById(R.id.ll_recharge_money);
			holder.charge_money_tv_item = (TextView)convertView.findViewById(R.id.charge_money_tv_item);
			holder.tv_recharge_money_now = (TextView)convertView.findViewById(R.id.tv_recharge_money_now);
			holder.iv_rechage_give = (ImageView)convertView.findViewById(R.id.iv_rechage_give);
			holder.tv_rechage_give_content = (TextView)convertView.findViewById(R.id.tv_rechage_give_content);
			holder.v_line = convertView.findViewById(R.id.v_line);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Assumes data is not null, which holds because getCount returns 0 when data is null.
		final ChargePackageItem packageItem = (ChargePackageItem)data.get(position);
		String chargeMoney = "";
		// The price is an integer string in hundredths, and parseInt throws on any other format.
		// For "1000", 1000 % 100 is 0, so the text is "￥10"; for "1050" the float path gives
		// "￥10.5".
		int back_money_mn = Integer.parseInt(packageItem.getPrice());
		if (back_money_mn %100 == 0) {
			chargeMoney = "￥" + back_money_mn /100;
		}else {
			chargeMoney = "￥" + Float.parseFloat(packageItem.getPrice()) / 100;
		}
		
		String gifted = "";
		if (AppUtil.isEmpty(packageItem.getName())){
			gifted = "";
		}else {
			gifted = packageItem.getName(); 
		}
		String rechageDes = "";
		temp ++;
		rechageDes = packageItem.getDes();

		
		// The package description is rendered as HTML markup.
		holder.tv_rechage_give_content.setText(Html.fromHtml(rechageDes));

		final ViewHolder myHoler = holder;
		final String moneyTemp = gifted;
		final String moneyTemp1 = chargeMoney;
		
		// The listener captures the current packageItem, so binding a recycled row replaces its
		// old listener with one for the new item.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AppUtil.isFastDoubleClick()) {
					if (NetworkUtil.isNetworkAvailable(mContext)) {
						
						// Opens the payment screen only when checkLogin returns true, passing it
						// the prompt text.
						if (AppUtil.checkLogin("请先登录！", mContext))
						{
							packageClickListener(packageItem,"");
						}
					} else {
						Toast.makeText(mContext, R.string.not_network_connon_msg, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		
		// Only the exact string "y" marks a package as recommended. Both branches set the row
		// background, the divider visibility and both price texts, so a recycled row does not keep
		// the other style.
		if (packageItem.getRecommend_flag().equals("y"))
		{
			myHoler.ll_recharge_money.setBackgroundResource(R.drawable.recharge_money_yellow_bg);
			myHoler.v_line.setVisibility(View.VISIBLE);
			myHoler.iv_rechage_give.setBackgroundResource(R.drawable.recharge_give_yellow);
			myHoler.tv_recharge_money_now.setText(Html.fromHtml("<font color='#f6592e'>" +  moneyTemp +  "</font>"));
			myHoler.charge_money_tv_item.setText(Html.fromHtml("<font color='#f6592e'>" +  moneyTemp1 +  "</font>"));		
		}else {
			myHoler.ll_recharge_money.setBackgroundResource(R.drawable.recharge_bg_color);
			myHoler.v_line.setVisibility(View.GONE);
			myHoler.tv_recharge_money_now.setText(Html.fromHtml(moneyTemp));
			myHoler.charge_money_tv_item.setText(Html.fromHtml(moneyTemp1));		
		}
		
		return convertView;
	}

	/**
	 * Stores the reference without notifying observers, so the caller must trigger a refresh
	 * itself.
	 */
	public void setData(ArrayList data) {
		this.data = data;
	}

	

}
