/*
 * Parses the system notice JSON in the "msg" extra. When "result" is 0, it saves the favourable
 * info, pay info and flag to preferences and shows the favourable text in RechargeFragment. It
 * then walks "syslist", joining the content and ids of unread notices, and on the last item posts
 * message 7 with the joined data to the fragment's handler after 500 ms. Message 8 is posted 10 s
 * later on every call.
 */
package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gl.la.Logger;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.la.GlobalConfig;
import com.gl.la.JsonArray;
import com.gl.la.JsonObject;

import java.net.URLDecoder;
import java.util.Properties;

	class SystemNoticeReceiver extends BroadcastReceiver
	{
		final KcDialFragment fragment;

		SystemNoticeReceiver(KcDialFragment fragment)
		{
			this.fragment = fragment;
		}

		public void onReceive(Context context, Intent intent)
		{
			String msg = intent.getStringExtra("msg");
			Logger.log(fragment.TAG, "系统公告json数据====" + msg);
			try
			{
				JsonObject jbj = new JsonObject(msg);
				String result = jbj.getString("result");
				// Integer.valueOf throws on a missing or non-numeric result, which goes to the
				// catch. Results other than 0 do nothing further.
				switch (Integer.valueOf(result))
				{
				case 0:
					// 获取优惠话费列表
					Object favourable_info = jbj.opt("favourable_info");
					if (favourable_info != null)
					{
						// The stored value is cleared before the new one is saved; the same
						// applies to pay info below.
						PrefsUtil.clearFavourableInfo(fragment.mContext);
						PrefsUtil.saveFavourableInfo(fragment.mContext,
								favourable_info.toString());
						RechargeFragment.tv_content
								.setText(favourable_info.toString());
					}
					// 获取支付列表
					Object pay_info = jbj.opt("pay_info");
					if (pay_info != null)
					{
						PrefsUtil.clearPayInfo(fragment.mContext);
						PrefsUtil.savePayInfo(fragment.mContext, pay_info.toString());
					}
					Object sysmsg_flag = jbj.opt("flag");
					if (sysmsg_flag != null)
					{
						PrefsUtil.putString(fragment.mContext, "appserver_sysmsg__flag",
								sysmsg_flag.toString());
					}
					JsonArray jbjarray = jbj.optJsonArray("syslist");
					// These values carry over between items, so a field missing from one item
					// keeps the previous item's value in the bundle.
					String id = null, context1 = null, title = null, subtitle = null, url = null, redirect_btn_text = null, target = null, type = null;// 判断消息是否已读需要当前id
					String lastid = "";
					String allcontext = "";
					if (jbjarray != null)
					{
						int count = jbjarray.length();
						int i = 0;
						// A null entry ends the walk early, before the last-item branch that posts
						// message 7.
						while (i < count)
						{
							Object syslist = jbjarray.opt(i);
							if (syslist == null)
							{
								break;
							}
							// i is advanced before the checks, so i == count below means the
							// current item is the last one in the list.
							i++;
							// An entry that is not a JSON object throws ClassCastException here,
							// which ends the walk in the catch.
							JsonObject jbitem = (JsonObject) syslist;
							Object content_obj = jbitem.opt("content");
							if (content_obj != null)
							{
								context1 = content_obj.toString();
							}
							Object title_obj = jbitem.opt("title");
							if (title_obj != null)
							{
								title = title_obj.toString();
							}
							Object subtitle_obj = jbitem.opt("subtitle");
							if (subtitle_obj != null)
							{
								subtitle = subtitle_obj.toString();
								PrefsUtil.putString(fragment.mContext, GlobalConfig.subtitleKey,
										subtitle);
							}
							Object target_obj = jbitem.opt("redirect_target");
							if (target_obj != null)
							{
								target = target_obj.toString();
							}
							Object type_obj = jbitem.opt("redirect_type");
							if (type_obj != null)
							{
								type = type_obj.toString();
							}
							Object url_obj = jbitem.opt("url");
							if (url_obj != null)
							{
								// URLDecoder.decode without a charset argument uses the platform
								// default encoding.
								url = URLDecoder.decode(url_obj.toString());
							}
							Object redirect_btn_text_obj = jbitem
									.opt("redirect_btn_text");
							if (redirect_btn_text_obj != null)
							{
								redirect_btn_text = redirect_btn_text_obj
										.toString();
							}
							Object id_obj = jbitem.opt("id");
							if (id_obj != null)
							{
								id = id_obj.toString();
							}
							// Only items with content and an id that checkMSGRead does not report
							// as read are collected. config.properties is read from assets for
							// each such item, and needshownotice set to "no" skips collection (the
							// default is "yes").
							if ((context1 != null) && (id != null) && (!fragment.checkMSGRead(id)))
							{
								Properties pro = new Properties();
								pro.load(fragment.mContext.getAssets().open("config.properties"));
								GlobalConfig.needShowNotice = pro.getProperty("needshownotice", "yes");
								if (!"no".equals(GlobalConfig.needShowNotice))
								{
									if (i < count)
									{
										// Content lines are joined with newlines and ids with
										// commas, e.g. ids "12" then "15" give "12,15".
										allcontext = allcontext.length() > 1 ? allcontext
												+ "\n"
												+ context1
												: context1;
										lastid = lastid.length() > 1 ? lastid + ","
												+ id
												: id;
									}
									else if (i == count)
									{
										allcontext = allcontext.length() > 1 ? allcontext
												+ "\n"
												+ context1
												: context1;
										lastid = lastid.length() > 1 ? lastid + ","
												+ id
												: id;
										// 发送系统公告
										Message msg1 = new Message();
										Bundle b = new Bundle();
										b.putString("id", lastid);
										b.putString("context", allcontext);
										b.putString("title", title);
										b.putString("subtitle", subtitle);// 标题介绍,dialog
										b.putString("url", url);
										b.putString("redirect_target", target);
										b.putString("redirect_type", type);
										b.putString("redirect_btn_text",
												redirect_btn_text);
										msg1.setData(b);
										msg1.what = 7;
										// Posting is skipped when the joined content is null or
										// empty.
										if (!AppUtil.isNullOrEmpty(allcontext))
											fragment.mBaseHandler.sendMessageDelayed(msg1, 500L);
									}
								}
							}
						}

					}
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// This runs after the try, so it is sent even after a parse failure or a non-zero
			// result.
			fragment.mBaseHandler.sendEmptyMessageDelayed(8, 10000L);
		}
	}
