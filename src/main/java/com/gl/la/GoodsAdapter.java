package com.gl.la;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.zalrara.la.base.activity.LaBaseActivity;

import java.util.ArrayList;

/**
 * 充值页的商品列表：一组的标题行和商品行（名称、说明、价格、购买按钮）。购买即下单（goods_id、topage）并显示回复：
 * 未支付时可在支付后查询订单；已支付时重新取自己的资料，viplevel 和 validitytime 随之更新
 */
public class GoodsAdapter extends BaseAdapter {
	static final String ACTION_ORDER = "action_la_recharge_order";
	private final Context context;
	private final String topage;
	private ArrayList<?> goods = new ArrayList<Object>();

	public GoodsAdapter(Context context, String topage) {
		this.context = context;
		this.topage = topage;
	}

	public void setGoods(ArrayList<?> goods) {
		this.goods = goods;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return ((GoodsItem) goods.get(position)).isHeader() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsItem item = (GoodsItem) goods.get(position);
		if (item.isHeader()) {
			View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.la_goods_header, parent, false);
			((TextView) view.findViewById(R.id.la_goods_header_name)).setText(item.getName());
			return view;
		}
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.la_goods_item, parent, false);
		((TextView) view.findViewById(R.id.la_goods_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.la_goods_des)).setText(item.getDes());
		((TextView) view.findViewById(R.id.la_goods_price)).setText(item.getPrice() + "元");
		view.findViewById(R.id.la_goods_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtil.isFastDoubleClick()) {
					send(null, item.getGoodsId());
				}
			}
		});
		return view;
	}

	/** 下单（orderId 为 null 时）或查询订单，回复交给 handleReply */
	private void send(String orderId, String goodsId) {
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				context.unregisterReceiver(this);
				handleReply(intent.getStringExtra("msg"));
			}
		}, new IntentFilter(ACTION_ORDER));
		if (orderId == null) {
			MessageService.getInstance().createOrder(context, goodsId, topage, ACTION_ORDER);
		} else {
			MessageService.getInstance().queryOrder(context, orderId, ACTION_ORDER);
		}
	}

	private void handleReply(String msg) {
		try {
			JsonObject reply = new JsonObject(msg);
			String result = reply.getString("result");
			if (!"0".equals(result)) {
				if (!"-99".equals(result) || !AppUtil.handleReLogin(context)) {
					Toast.makeText(context, reply.getString("reason"), Toast.LENGTH_SHORT).show();
				}
				return;
			}
			final String orderId = reply.getString("orderid");
			if ("1".equals(reply.getString("paid"))) {
				Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
				MessageService.getInstance().getMyInfo(context);
				return;
			}
			((LaBaseActivity) context).showYesNoDialog("订单未支付", "订单" + orderId + "还没有支付，支付后请点确定查询",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							send(orderId, null);
						}
					}, null, null);
		} catch (Exception e) {
			Logger.error("GoodsAdapter", String.valueOf(e));
		}
	}
}
