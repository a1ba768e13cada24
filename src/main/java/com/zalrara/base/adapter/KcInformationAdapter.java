/*
 * Renders a list of rich messages, where each data entry is a two-element list holding a message
 * header and a list of content items. getView picks one of four layouts for the row from the
 * header's style and fills it from the first content item. Images come from a shared ImageLoader:
 * a returned bitmap is shown and a null result leaves the view empty. Taps open content and report
 * the click, while a long press asks before deleting the message. refresh swaps the contents of
 * the held list in place and redraws.
 */
package com.zalrara.base.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.ImageCallback;
import com.gl.la.ImageLoader;
import com.gl.la.ImageRequest;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.zalrara.base.item.KcRichMsgContentItem;
import com.zalrara.base.item.KcRichMsgItem;

import java.util.ArrayList;

/**
 * Data is the list handed in by the caller, not a copy, so refresh changes that caller's list too.
 */
public class KcInformationAdapter extends BaseAdapter {
	public final String TAG = "KcInformationAdapter";
	Activity mContext = null;
	Handler mHandler;
	private ArrayList data = null;
	private LayoutInflater mInflater;
	private ImageLoader loader;
	Resources resource;

	public KcInformationAdapter(Activity context, ArrayList data, Handler handler) {
		this.mContext = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(mContext);
		this.mHandler = handler;
		resource = mContext.getResources();
		loader = new ImageLoader();
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int position) {

		// Each entry is itself a list (header at 0, content items at 1), so callers receive that
		// inner list rather than a single item.
		return data == null ? null : (ArrayList) data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// An entry that is null or empty gets no view of its own; whatever convertView was passed
		// in is returned as is.
		ArrayList groupItem = (ArrayList) data.get(position);
		if (groupItem == null || groupItem.size() <= 0) {
			return convertView;
		}
		KcRichMsgItem richMsgItem = (KcRichMsgItem) groupItem.get(0);
		ArrayList contentList = (ArrayList) groupItem.get(1);
		// The create time is read by fixed character positions: 0–9 as the date part and 11–15 as
		// the hour and minute, so it must be at least 16 characters long or substring throws.
		final String sendtime = AppUtil.formatMessageTime(richMsgItem.getCreateTime().substring(0, 10), richMsgItem.getCreateTime().substring(11, 16));
		// a message without a style is shown with the single-image layout
		int msgStyle;
		if (richMsgItem.getMsgStyle() == 0) {
			msgStyle = 3;
		} else {
			msgStyle = richMsgItem.getMsgStyle();
		}
		ViewHolder holder;
		// One inflated row holds all four layouts, and the holder keeps their child views so a
		// recycled row skips findViewById; each style case below shows its own block and hides the
		// other three.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.kc_information_content, null);

			holder.ll_information_single_text = (LinearLayout) convertView.findViewById(R.id.ll_information_single_text);
			holder.tv_information_time1 = (TextView) convertView.findViewById(R.id.tv_information_time1);
			holder.tv_information_content1 = (TextView) convertView.findViewById(R.id.tv_information_content1);
			holder.tv_information_time1.setText(sendtime);

			holder.ll_information_text = (LinearLayout) convertView.findViewById(R.id.ll_information_text);
			holder.tv_information_time2 = (TextView) convertView.findViewById(R.id.tv_information_time2);
			holder.tv_information_content2 = (TextView) convertView.findViewById(R.id.tv_information_content2);
			holder.tv_information_title2 = (TextView) convertView.findViewById(R.id.tv_information_title2);
			holder.tv_jumpbtn_title2 = (TextView) convertView.findViewById(R.id.tv_jumpbtn_title2);
			holder.tv_information_time2.setText(sendtime);

			holder.ll_information_singleicon_item = (LinearLayout) convertView.findViewById(R.id.ll_information_singleicon_item);
			holder.tv_information_time3 = (TextView) convertView.findViewById(R.id.tv_information_time3);
			holder.tv_information_content3 = (TextView) convertView.findViewById(R.id.tv_information_content3);
			holder.tv_information_title3 = (TextView) convertView.findViewById(R.id.tv_information_title3);
			holder.tv_information_time_now3 = (TextView) convertView.findViewById(R.id.tv_information_time_now3);
			holder.tv_jumpbtn_title3 = (TextView) convertView.findViewById(R.id.tv_jumpbtn_title3);
			holder.tv_information_image3 = (ImageView) convertView.findViewById(R.id.tv_information_image3);
			holder.tv_information_time3.setText(sendtime);

			holder.ll_information_multiicon_item = (LinearLayout) convertView.findViewById(R.id.ll_information_multiicon_item);
			holder.tv_information_time4 = (TextView) convertView.findViewById(R.id.tv_information_time4);
			holder.tv_information_title4 = (TextView) convertView.findViewById(R.id.tv_information_title4);
			holder.tv_information_image4 = (ImageView) convertView.findViewById(R.id.tv_information_image4);
			holder.ll_information_icons4 = (LinearLayout) convertView.findViewById(R.id.ll_information_icons4);
			holder.tv_information_time4.setText(sendtime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no content items, no layout is chosen and no tap listener is set; only the
		// long-press delete below is attached.
		if (contentList.size() > 0) {
			final KcRichMsgContentItem contentItem = (KcRichMsgContentItem) contentList.get(0);
			switch (msgStyle) {
			// Text-only style: just the summary and time, with no title or jump button.
			case 1:
				holder.ll_information_single_text.setVisibility(View.VISIBLE);
				holder.ll_information_text.setVisibility(View.GONE);
				holder.ll_information_singleicon_item.setVisibility(View.GONE);
				holder.ll_information_multiicon_item.setVisibility(View.GONE);
				holder.tv_information_content1.setText(contentItem.getSummary());
				holder.tv_information_time1.setText(sendtime);
				break;
			case 2:
				holder.ll_information_text.setVisibility(View.VISIBLE);
				holder.ll_information_single_text.setVisibility(View.GONE);
				holder.ll_information_singleicon_item.setVisibility(View.GONE);
				holder.ll_information_multiicon_item.setVisibility(View.GONE);
				holder.tv_information_title2.setText(contentItem.getMsgTitle());
				holder.tv_information_content2.setText(contentItem.getSummary());
				holder.tv_information_time2.setText(sendtime);
				String jumpTitle2 = contentItem.getJumpBtnTitle();
				Logger.log(TAG, "jumpBtnTitle2============="+jumpTitle2);
				// The jump button text is only replaced when the title is non-null and non-empty;
				// otherwise the view keeps its current text.
				if (jumpTitle2!=null&&!"".equals(jumpTitle2)){
					holder.tv_jumpbtn_title2.setText(jumpTitle2);
				}
				break;
			case 3:
				holder.tv_information_time3.setText(sendtime);
				holder.ll_information_singleicon_item.setVisibility(View.VISIBLE);
				holder.ll_information_text.setVisibility(View.GONE);
				holder.ll_information_single_text.setVisibility(View.GONE);
				holder.ll_information_multiicon_item.setVisibility(View.GONE);

				// The effect time is also cut by position: characters 5–6 become the month and 8–9
				// the day, giving "MM月dd日" for a "yyyy-MM-dd..." value.
				String time = richMsgItem.getEffectTime().trim();
				String month = time.substring(5, 7);
				String day = time.substring(8, 10);
				holder.tv_information_time_now3.setText(month + "月" + day + "日");

				holder.tv_information_title3.setText(contentItem.getMsgTitle());
				holder.tv_information_content3.setText(contentItem.getSummary());

				ImageRequest imageRequest3 = new ImageRequest();
				imageRequest3.setIndex(contentItem.getImgIndex());
				String url3 = contentItem.getImgUrl().substring(Math.max(0, contentItem.getImgUrl().indexOf("http://")));
				Logger.log("beifen", "图片的url==="+url3);
				imageRequest3.setUrl(url3);
				imageRequest3.setMsgId(contentItem.getMsgId());
				holder.tv_information_image3.setTag(url3);

				// The callback does nothing, so only a bitmap returned right away is shown here;
				// the requested height is 213.34 dp, e.g. (int)(213.34 × 2.0) = 426 pixels at
				// density 2.0.
				Bitmap bit3 = loader.loadBitmap(imageRequest3, new ImageCallback() {
					public void obtainImage(ImageRequest message) {
					}
				}, AppConfig2.screenWidth, (int) (213.34 * AppConfig2.density));
				if (bit3 != null) {
					holder.tv_information_image3.setImageBitmap(bit3);
				} else {
					// A null result clears the image so a recycled row does not keep the previous
					// message's picture.
					holder.tv_information_image3.setImageBitmap(null);
					Logger.log(TAG, "单图文==========为空");
				}

				String jumpTitle3 = contentItem.getJumpBtnTitle();
				if (jumpTitle3!=null&&!"".equals(jumpTitle3)){
					holder.tv_jumpbtn_title3.setText(jumpTitle3);
				}
				break;
			case 4:
				holder.ll_information_multiicon_item.setVisibility(View.VISIBLE);
				holder.ll_information_singleicon_item.setVisibility(View.GONE);
				holder.ll_information_text.setVisibility(View.GONE);
				holder.ll_information_single_text.setVisibility(View.GONE);

				holder.tv_information_time4.setText(sendtime);
				holder.tv_information_title4.setText(contentItem.getMsgTitle());
				// Small items from an earlier use of this recycled row are removed before this
				// message's items are added.
				holder.ll_information_icons4.removeAllViews();

				ImageRequest imageRequest4 = new ImageRequest();
				// The large image is indexed by list position, unlike the other requests, which
				// use the content item's own image index.
				imageRequest4.setIndex(position);
				String url4 = contentItem.getImgUrl().substring(Math.max(0, contentItem.getImgUrl().indexOf("http://")));

				imageRequest4.setUrl(url4);
				imageRequest4.setMsgId(contentItem.getMsgId());
				holder.tv_information_image4.setTag(url4);

				Bitmap bit4 = loader.loadBitmap(imageRequest4, new ImageCallback() {
					public void obtainImage(ImageRequest message) {
					}
				}, AppConfig2.screenWidth, (int) (213.34 * AppConfig2.density));
				if (bit4 != null) {
					holder.tv_information_image4.setImageBitmap(bit4);
				} else {
					holder.tv_information_image4.setImageBitmap(null);
					Logger.log(TAG, "多图文大图==========为空");
				}

				// Item 0 is the large headline image above; every later content item becomes a
				// small row with a 45.34 dp square thumbnail, e.g. 90 pixels at density 2.0.
				for (int i = 1; i < contentList.size(); i++) {

					final KcRichMsgContentItem contentItem1 = (KcRichMsgContentItem) contentList.get(i);

					View view = mInflater.inflate(R.layout.kc_information_multiicon_item_smale, null);

					ImageView iv_img = (ImageView) view.findViewById(R.id.iv_information_img);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_information_content);
					tv_content.setText(contentItem1.getMsgTitle());
					ImageRequest imageRequest = new ImageRequest();
					imageRequest.setIndex(contentItem1.getImgIndex());
					String itemurl = contentItem1.getImgUrl();
					String url = itemurl.substring(Math.max(0, itemurl.indexOf("http://")));
					imageRequest.setUrl(url);
					imageRequest.setMsgId(contentItem1.getMsgId());
					iv_img.setTag(url);

					Bitmap bit = loader.loadBitmap(imageRequest, new ImageCallback() {
						public void obtainImage(ImageRequest message) {
						}
					}, (int) (45.34 * AppConfig2.density), (int) (45.34 * AppConfig2.density));
					if (bit != null) {
						iv_img.setImageBitmap(bit);
					} else {
						Logger.log(TAG, "多图文小图==========为空" + i);
					}
					
					holder.ll_information_icons4.addView(view);
					
					// Each small row opens and reports its own content item, and isFastDoubleClick
					// filters out rapid repeat taps.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!AppUtil.isFastDoubleClick()) {
								Logger.log(TAG, "view _ jumpurl ====== " + contentItem1.getJumpUrl());
								AppUtil.openRichMsgContent(contentItem1, mContext);
								MessageService.reportRichMsgClick(mContext, contentItem1.getMsgId() + "", contentItem1.getImgIndex() + "");
							}
						}
					});
				}
				break;
			default:
				break;
			}

			// Copies into final locals so the anonymous listener can capture them.
			final int finalMsgStyle = msgStyle;
			final KcRichMsgContentItem finalContentItem = contentItem;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!AppUtil.isFastDoubleClick()) {
						// Text-only messages (style 1) have nothing to open, so a tap on them does
						// nothing.
						if (finalMsgStyle != 1) {
							AppUtil.openRichMsgContent(finalContentItem, mContext);
							MessageService.reportRichMsgClick(mContext, finalContentItem.getMsgId() + "", finalContentItem.getImgIndex() + "");
						}
					}
				}
			});
		}

		final KcRichMsgItem finalRichMsgItem = richMsgItem;
		// Returning true consumes the long press so the row's tap listener does not also fire; the
		// delete itself is left to the confirm and cancel listeners, which get this adapter and
		// the message header.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				AppUtil.showConfirmDialog(mContext, resource.getString(R.string.information_activity_isdelete), "您确定要删除此条消息吗？", "确定", "取消",
						new DeleteConfirmListener(KcInformationAdapter.this, finalRichMsgItem), new DeleteCancelListener(KcInformationAdapter.this));
				return true;
			}
		});

		return convertView;
	}

	/**
	 * A null list keeps the current rows but still triggers a redraw.
	 */
	public void refresh(ArrayList mdata) {
		if (null != mdata) {
			data.clear();
			data.addAll(mdata);
		}
		this.notifyDataSetChanged();
	}

}
