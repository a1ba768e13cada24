package com.zalrara.base.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.ApkDownloader;
import com.gl.la.AppConfig;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.BadgeView;
import com.gl.la.BaseTask;
import com.gl.la.CacheDir;
import com.gl.la.ImageLoader;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RequestSender;
import com.gl.la.StatsUtil;
import com.gl.la.TraceLog;
import com.zalrara.base.activity.me.KcAccountActivity;
import com.zalrara.base.activity.me.KcFreeWifiActivity;
import com.zalrara.base.activity.me.KcInviteActivity;
import com.zalrara.base.activity.setting.KcSetingActivity;
import com.zalrara.base.db.provider.KcMakeMoneyApp;
import com.zalrara.base.db.provider.KcNotice;
import com.zalrara.base.item.KcMakeMoenyItemList;
import com.zalrara.base.item.KcMakeMoneyAppItem;
import com.zalrara.dynamictest.plugin.PluginProxyActivity;
import com.zalrara.la.activity.loading.LaSplashActivity;
import com.zalrara.la.base.fragment.LaBaseFragment;
import com.zalrara.netphone.SplashActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我（玩赚）模块
 * 
 */
public class KcMyselfFragment extends LaBaseFragment implements View.OnClickListener {

	String			TAG						= "KcMyselfFragment";
	public BadgeView	badge					= null;
	private TextView		iv_upgrade;
	private RelativeLayout	rl_my_account;
	private RelativeLayout	rl_invite_friends;
	private RelativeLayout	rl_make_calls;
	private RelativeLayout	rl_make_friends;
	private RelativeLayout	rl_my_activities;
	private RelativeLayout	rl_kc_setting;
	private ImageView		iv_red_dot;
	public static ImageView		iv_yellow_new;
	/* 我的Fragment的View */
	private View			mParent;
	private ListView		mMoreListView;

	private MoreListAdapter	adapter					= null;
	public static ScrollView	sv_myself;
	private View	v_make_money_line1;
	private static final char MYSELF_SPEAKER_1 = 100;
	private static final char MYSELF_INVITE_1 = 200;
	private static final char MYSELF_INVITE_2 = 201;
	private static final char MYSELF_RICH_MESSAGE_3 = 300;
	private static final char MYSELF_UPDATE_4 = 400;
	ArrayList												data_list				= null;
	private BroadcastReceiver								startPluginReceiver		= new BroadcastReceiver() {

																						@Override
																						public void onReceive(Context context, Intent intent) {
																							Bundle bundle = intent.getExtras();
																							if (bundle != null) {
																								String pluginLocation = bundle.getString("pluginLocation");
																								if (pluginLocation != null && pluginLocation.length() > 0 && isInDownloadDir(pluginLocation)) {
																									Intent intent2 = new Intent(mContext, PluginProxyActivity.class);
																									intent2.putExtra("pluginLocation", pluginLocation);
																									intent2.putExtra("IsPluginActivity", true);
																									startActivity(intent2);
																								}
																							}
																						}
																					};
	private BroadcastReceiver								morePatchuiReceiver		= new BroadcastReceiver() {
																						@Override
																						public void onReceive(Context context, Intent intent) {
																							InitData();
																						}
																					};
	private final int						MSG_ID_Fail_Message		= 1;
	private final int						MSG_ID_Success_Message	= 2;
	private final int						MSG_ID_DOWNLOAD			= 3;
	private static final int MSG_ID_UPDATE_VIEW = 5;
	public KcMyselfFragment() {
		
	}

	private static boolean isInDownloadDir(String location) {
		try {
			String dir = AppConfig.downloadDir == null ? "" : AppConfig.downloadDir;
			String base = new File(dir).getCanonicalPath();
			String target = new File(location).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	final void InitData() {
		BaseTask runable = new BaseTask() {
					@Override
					public void run() {
						TraceLog.write("启动新的一个线程","");
						ArrayList<KcMakeMoenyItemList> list = new ArrayList<KcMakeMoenyItemList>();
						try {
							KcMakeMoneyApp.selectMoreApp(mContext, list);
						} catch (Exception e) {
							e.printStackTrace();
						}	
						mBaseHandler.sendMessage(mBaseHandler.obtainMessage(MSG_ID_UPDATE_VIEW, list));
					}
				};
		AppConfig2.executor.execute(runable);
	}

	private void inintView() {
		ArrayList<KcMakeMoneyAppItem> lv_list = new ArrayList<KcMakeMoneyAppItem>();
		for (int ii = 0; ii < data_list.size(); ii++) {
			KcMakeMoenyItemList jfaffirmpacketItem = (KcMakeMoenyItemList) data_list.get(ii);
			ArrayList<KcMakeMoneyAppItem> Purchase_options = jfaffirmpacketItem.getApp_list();
			for (int j = 0; j < Purchase_options.size(); j++) {
				KcMakeMoneyAppItem p_option = (KcMakeMoneyAppItem) Purchase_options.get(j);
				lv_list.add(p_option);
			}
		}

		adapter = new MoreListAdapter();
		Logger.log("beibei","加载到的玩赚条数==="+lv_list.size()+" 条数 =="+data_list.size());
		adapter.setData(lv_list);
		mMoreListView.setAdapter(adapter);
		mMoreListView.setOnItemClickListener(null);
		AppUtil.setListViewHeight(mMoreListView);
	}

	class MoreListAdapter extends BaseAdapter {

		private ArrayList		data_list	= null;
		public ImageLoader	imageLoader;

		public MoreListAdapter() {
			imageLoader = new ImageLoader(KcMyselfFragment.this.mContext);
		}

		public void setData(ArrayList data) {
			data_list = data;
		}

		public boolean areAllItemsEnabled() {

			return false;
		}

		public boolean isEnabled(int position) {
			return false;
		}

		public int getCount() {
			return data_list.size();
		}

		public Object getItem(int position) {
			return data_list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				MoreViewHolder holder = null;

				if (convertView == null) {
					holder = new MoreViewHolder();
					convertView = mContext.getLayoutInflater().inflate(R.layout.make_money_item, null);
					holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder.more_imgview = (ImageView) convertView.findViewById(R.id.more_imgview);
					holder.v_line1 = convertView.findViewById(R.id.v_line1);
					holder.v_line2 = convertView.findViewById(R.id.v_line2);
					convertView.setTag(holder);
				} else {
					holder = (MoreViewHolder) convertView.getTag();
				}
				KcMakeMoneyAppItem item = (KcMakeMoneyAppItem) data_list.get(position);
				String imgUrl = item.getImgurl();
				if (imgUrl != null && imgUrl.length() > 0) {
					imageLoader.displayImage(imgUrl, holder.more_imgview, mBaseHandler);
					holder.tv_name.setText(item.getTitle());

					if (position == data_list.size() - 1) {
						holder.v_line1.setVisibility(View.GONE);
						holder.v_line2.setVisibility(View.VISIBLE);
					}
					convertView.setOnClickListener(new ItemOnClickListener(item));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ItemOnClickListener implements View.OnClickListener {

			private KcMakeMoneyAppItem	item;

			public ItemOnClickListener(KcMakeMoneyAppItem item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// 防止快速连续点击
				if (AppUtil.isFastDoubleClick()) {
					return;
				}
				String strBeanTaskApp = "in";
				String strWapApp = "wap";
				String strApkApp = "in_apk";
				if (strBeanTaskApp.equals(item.getApp_type())) {
					int targetType=Integer.parseInt(item.getTarget());
					if(targetType==4003){
						StatsUtil.report(3000, "004", System.currentTimeMillis() / 1000 + "", "0", mContext);
					}else if(targetType==3004){
						StatsUtil.report(3000, "003", System.currentTimeMillis() / 1000 + "", "0", mContext);
					}				
					AppUtil.openTarget(item.getTarget(),mContext,0,null);
				} else if (strWapApp.equals(item.getApp_type())) {// 网页网址
					String strtarget = item.getTarget();// 网页
					String purchSale = item.getTitle();// 标题
					if (item.getTarget().indexOf("type=web") != -1) {
						Uri uri = Uri.parse(AppUtil.buildWebUrl(strtarget, mContext));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else {
						AppUtil.openWebView(strtarget, purchSale,mContext,1);
					}

				} else if (strApkApp.equals(item.getApp_type())) {
					RunApp(item);
				} else {// 扩展
					int fileExist = -1;
					String strName = item.getDown_url();
					final String apkPath = analyzeUrl(strName,mContext);
					File appfile = new File(apkPath);
					if (appfile.exists()) {
						fileExist = 1;
					}

					if (fileExist == 1) {// 存在
						boolean need_up = false;
						PackageInfo pi = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

						if (pi != null) {
							String pkg_version = item.getPkg_version();
							if (!pi.versionName.equals(pkg_version)) {
								need_up = true;

							}
						}

						if (need_up) {
							String tips = item.getTips();
							if (tips == null || tips.equals("")) {
								tips = String.format(getResources().getString(R.string.more_update_hint), item.getTitle());
							}
							showYesNoDialog(item.getTitle(), tips, new UpdateApplicaton(item.getDown_url(), item.getDes(), false), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									startPluginAcivtiy(apkPath, mContext);
								}
							}, null);
						} else {
							startPluginAcivtiy(apkPath, mContext);
						}
					} else {// 不存在直接下载
						downloadApplication(item.getDown_url(), item.getDes(), false, false);
					}
				}
				Logger.log(TAG, "item.getTarget()====="+item.getTarget());
				//更新该条玩赚项
				KcMakeMoneyApp.updateMoreApp(mContext, item.getTarget());
			}

		}

		public void RunApp(KcMakeMoneyAppItem item){
			String target = item.getTarget();
			
			if (target != null && !target.equals("")) {
				PackageInfo pi = null;
				try {

					pi = mContext.getPackageManager().getPackageInfo(target, 0);
				} catch (PackageManager.NameNotFoundException e) {
				}

				String pkg_version = item.getPkg_version();
				String downUrl = item.getDown_url();
				if (pi == null) {
					downloadApplication(downUrl, item.getDes(), false, true);
				} else {
					if (pkg_version != null) {// 不为空
						if (pi.versionName.equals(pkg_version) || pkg_version.length() == 0) {// 相等或为空，直接运行
							runApplication(pi, item.getDescription());
						} else {// 不等
							String tips = item.getTips();
							if (tips == null || tips.equals("")) {
								tips = String.format(getResources().getString(R.string.more_update_hint), item.getTitle());
							}

							showYesNoDialog(item.getTitle(), tips, new UpdateApplicaton(downUrl, item.getDes(), true), new RunApplicaton(pi, item.getDescription()), null);

						}
					} else {// 版本号为空
						runApplication(pi, item.getDescription());
					}
				}
			} else {
				mToast.show("软件不能启动，请联系客服！", 0);
			}
		}

		final void runApplication(PackageInfo pi, String description) {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);

			if (apps != null && apps.size() > 0) {
				ResolveInfo ri = apps.iterator().next();
				if (ri != null) {
					String className = ri.activityInfo.name;
					String packageName = ri.activityInfo.packageName;
					Intent i2 = new Intent(Intent.ACTION_MAIN);
					i2.setComponent(new ComponentName(packageName, className));
					startActivity(i2);
				}
			} else {
				try {
					Logger.log("beibei", " pi == "+ pi+"    des"+description);
					if(description.startsWith("com.haoduo.appshop.views.HDTabActivity")){
						String action = "3004";
						AppUtil.startAction(action,mContext);
					}else{
						Intent intent = new Intent();
						intent.setAction(description);
						Bundle bundle=new Bundle();
    					AppUtil.putCommonParams(bundle,mContext);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				} catch (Exception e) {
					// 调起具体的activity异常
					e.printStackTrace();
				}
			}
		}

		final void downloadApplication(String url, String des, boolean confirmed, boolean needStart) {
			String savePath = analyzeUrl(url,mContext);
			File appfile = new File(savePath);
			if (appfile.exists()) {// 文件存在
				if (!confirmed) { // 非更新
					if (needStart) {
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setDataAndType(Uri.fromFile(appfile), "application/vnd.android.package-archive");
						startActivity(intent);
					} else {
						startPluginAcivtiy(savePath,mContext);
					}

					return;
				} else {
					appfile.delete();
				}

			}
			if (!confirmed) {// 非更新
				showYesNoDialog(getResources().getString(R.string.download_title), getResources().getString(R.string.download_content), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(mContext, "loadingaction");
						dialog.dismiss();
						Message msg_message = mBaseHandler.obtainMessage();
						Bundle bundle = new Bundle();
						bundle.putString("apkUrl", url);
						bundle.putString("des", des);
						bundle.putBoolean("needStart", needStart);
						msg_message.what = MSG_ID_DOWNLOAD;
						msg_message.setData(bundle);
						mBaseHandler.sendMessage(msg_message);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog1, int which) {
						MobclickAgent.onEvent(mContext, "loadingcancle");
						dialog1.dismiss();

					}
				}, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						MobclickAgent.onEvent(mContext, "loadingbackcancle");

					}

				});
			} else {

				Message msg_message = mBaseHandler.obtainMessage();
				Bundle bundle = new Bundle();

				bundle.putString("apkUrl", url);
				bundle.putString("des", des);
				bundle.putBoolean("needStart", needStart);
				msg_message.what = MSG_ID_DOWNLOAD;
				msg_message.setData(bundle);
				mBaseHandler.sendMessage(msg_message);
			}

		}

		public String analyzeUrl(String apkurl,Context context) {
			String strPrName = "";
			int startPos = apkurl.lastIndexOf("/") + 1;

			if ((startPos >= 0) && (startPos != apkurl.length())) {
				String strName = apkurl.substring(startPos);
				String path = AppConfig.downloadDir;
				strPrName = path + strName;
			} else {
				mToast.show("下载地址出错,请稍后再试", 1000);
			}
			return strPrName;
		}

		class UpdateApplicaton implements DialogInterface.OnClickListener {

			private String	url;
			private String	des;
			private boolean	needStart;
			public UpdateApplicaton(String down_url, String des, boolean b) {
				url = down_url;
				this.des = des;
				this.needStart = b;
			}

			public void onClick(DialogInterface dialog, int which) {
				downloadApplication(url, des, true, needStart);
			}

		}

		class RunApplicaton implements DialogInterface.OnClickListener {
			PackageInfo	pi;
			private String	description;
			public RunApplicaton(PackageInfo pi2, String description2) {
				pi = pi2;
				description = description2;

			}

			public void onClick(DialogInterface dialog, int which) {
				runApplication(pi, description);
			}

		}

		final void startPluginAcivtiy(String apkstrName, Context con) {
			String pluginLocation = apkstrName;
			Intent intent2 = new Intent(con, PluginProxyActivity.class);
			intent2.putExtra("pluginLocation", pluginLocation);
			intent2.putExtra("IsPluginActivity", true);
			startActivity(intent2);
		}

		public int getResID(String name) {
			ApplicationInfo appInfo = mContext.getApplicationInfo();
			int resID = KcMyselfFragment.this.getResources().getIdentifier(name, "drawable", appInfo.packageName);
			return resID;
		}
	}

	public static KcMyselfFragment newInstance(int index) {
		KcMyselfFragment kcmyselfFragment = new KcMyselfFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		kcmyselfFragment.setArguments(bundle);

		return kcmyselfFragment;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	private void setIcon() {
		setMessageIcon();
		if (PrefsUtil.getString(mContext,"JKey_UpgradeUrl").length() > 5 ) {
			iv_upgrade.setVisibility(View.VISIBLE);
		} else {
			iv_upgrade.setVisibility(View.GONE);
		}
	}

	private void setMessageIcon() {
		if (KcNotice.unreadMessages(mContext)) {
			badge.show();// 设置红色圆点图片显示
		}else{
			if(badge!=null){
				badge.hide();// 设置红色圆点图片影藏
			}	
		}
	}

	private BroadcastReceiver show_red = new BroadcastReceiver() {
											@Override
											public void onReceive(Context context, Intent intent) {
												String strAction = AppUtil.isEmpty(intent.getAction())?"":intent.getAction();
												if(strAction.equals("action_my_show_red")){
													if(badge!=null){
														badge.show();
													}	
												}

											}
										};

	@Override
	protected void HandleRightNavBtn() {
		if (AppUtil.checkLogin(mContext.getResources().getString(R.string.recommend_friends_prompt), mContext)) {
			String action = "3010";
			AppUtil.startAction(action,mContext);
			if(badge!=null){
				badge.hide();// 设置红色圆点图片影藏
			}	
		}
	}

	private BroadcastReceiver	diaOrShowCallLogBr	= new BroadcastReceiver() {
														@Override
														public void onReceive(Context context, Intent intent) {
															String result = intent.getAction();
															String msg = intent.getStringExtra("msg");
															JsonObject jObj;
															try {
																jObj = new JsonObject(msg);
																if (result != null) {
																	if (result.equals("com.zalrara.action.invite.number")) {
																		Logger.log("MESSAGE", "我倒这里了1   jObj====" + jObj.toString());
																		if (jObj.getString("result").equals("0")) {
																			int number = jObj.getInt("count");
																			Logger.log("MESSAGE", "我倒这里了1   number====" + number);
																			if (number > Integer.parseInt(PrefsUtil.getStringOrDefault(context,"jkey_invite_number", "0"))) {
																				mBaseHandler.sendEmptyMessage(MYSELF_INVITE_1);
																			} else {
																				mBaseHandler.sendEmptyMessage(MYSELF_INVITE_2);
																			}

																			// 被邀请人数
																			PrefsUtil.putString(context, "jkey_invite_number", jObj.getString("count"));
																			// 新的富媒体消息条数
																			PrefsUtil.putInt(context, "jkey_richmessage_list_no", jObj.getInt("rn_list_num"));
																			mBaseHandler.sendEmptyMessage(MYSELF_RICH_MESSAGE_3);

																		} else {
																			mBaseHandler.sendEmptyMessage(MYSELF_INVITE_2);
																		}
																	}
																}
															} catch (JsonException e) {
																e.printStackTrace();
															}

														}

													};

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
			case MSG_ID_Fail_Message:
			case MSG_ID_Success_Message:
				mToast.show(msg.getData().getString("msgString"), 0);
				break;

			case MYSELF_SPEAKER_1:
				break;
			case MYSELF_INVITE_1:
				iv_red_dot.setVisibility(View.VISIBLE);
				break;
			case MYSELF_RICH_MESSAGE_3:
				iv_yellow_new.setVisibility(PrefsUtil.getInt(mContext, "jkey_richmessage_list_no", 0) > 0 ? View.VISIBLE : View.GONE);
				break;
			case MYSELF_INVITE_2:
				iv_red_dot.setVisibility(View.GONE);
				break;
			case MYSELF_UPDATE_4:

				break;
			case 189:
				dismissProgressDialog();
				break;

			case MSG_ID_DOWNLOAD:
				Logger.log("GDK", "apkUrl="+msg.getData().getString("apkUrl"));
				new ApkDownloader(mContext).download(msg.getData().getString("apkUrl"),true,null);
				break;
			case MSG_ID_UPDATE_VIEW:
				data_list = (ArrayList) msg.obj;
				inintView();
				break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mParent = getView();
		initTitleNavBar(this.mParent);
		
		
		badge = new BadgeView(this.mContext, mBtnNavRight);// 设置红点提示

		Drawable redp = getResources().getDrawable(R.drawable.la_red_dot);
		redp.setBounds(0, 0, redp.getMinimumWidth(), redp.getMinimumHeight());
		badge.setCompoundDrawables(redp, null, null, null);
		badge.setBackgroundResource(android.R.color.transparent);
		badge.setPosition(2);
		
		IntentFilter diaOrShowCallLogFilter = new IntentFilter();
		diaOrShowCallLogFilter.addAction("com.zalrara.action.invite.number");
		mContext.registerReceiver(diaOrShowCallLogBr, diaOrShowCallLogFilter);

		IntentFilter filter = new IntentFilter("action_my_show_red");
		mContext.registerReceiver(show_red, filter);
		
		InitData();
		if (AppUtil.isLogin(mContext)) {
			RequestSender.getInstance().send(mContext, "/bounty/count",
					"uid", null, "com.zalrara.action.invite.number");
		}
		
		mTitleTextView.setText(R.string.tab_myself);
		sv_myself = (ScrollView) this.mParent.findViewById(R.id.sv_myself);
		rl_my_account = (RelativeLayout) this.mParent.findViewById(R.id.rl_my_account);
		rl_invite_friends = (RelativeLayout) this.mParent.findViewById(R.id.rl_invite_friends);
		rl_make_calls = (RelativeLayout) this.mParent.findViewById(R.id.rl_make_calls);
		rl_make_friends = (RelativeLayout) this.mParent.findViewById(R.id.rl_make_friends);
		v_make_money_line1 = mParent.findViewById(R.id.v_make_money_line1);
		mMoreListView = (ListView) mParent.findViewById(R.id.mmorelistview);
		// 根据开关显示是否显示 更多（其他玩赚的程序项）
		String showornot = PrefsUtil.getStringOrDefault(mContext,"makemoney_onshow", "no");
		if (showornot.equals("yes")) {
			v_make_money_line1.setVisibility(View.VISIBLE);
			mMoreListView.setVisibility(View.VISIBLE);
		} else {
			v_make_money_line1.setVisibility(View.GONE);
			mMoreListView.setVisibility(View.GONE);
		}

		rl_my_activities = (RelativeLayout) this.mParent.findViewById(R.id.rl_my_activities);
		rl_kc_setting = (RelativeLayout) this.mParent.findViewById(R.id.rl_kc_setting);
		iv_red_dot = (ImageView) this.mParent.findViewById(R.id.iv_red_dot);
		iv_yellow_new = (ImageView) this.mParent.findViewById(R.id.iv_yellow_new);
		iv_upgrade = (TextView) this.mParent.findViewById(R.id.iv_upgrade);
		setIcon();

		rl_my_account.setOnClickListener(this);
		rl_invite_friends.setOnClickListener(this);
		rl_make_calls.setOnClickListener(this);
		rl_my_activities.setOnClickListener(this);
		rl_kc_setting.setOnClickListener(this);
		rl_make_friends.setOnClickListener(this);

		KcNotice.loadNoticeData(mContext);

		MessageService.getInstance().refreshCommon(mContext);
		if (AppUtil.isLogin(mContext)) {
			MessageService.getInstance().refreshAccount(mContext);
		}
		//清空缓存目录
		AppUtil.deleteDirectory(new File(new CacheDir(true).path));
		IntentFilter mIfStartPlugin = new IntentFilter("action_startplugin");
		mContext.registerReceiver(startPluginReceiver, mIfStartPlugin);
		mContext.registerReceiver(morePatchuiReceiver, new IntentFilter("action.makemoney"));

		SplashActivity.myselfShown = true;
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myself, container, false);
	}

	@Override
	public void onClick(View v) {
		if (AppUtil.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.rl_make_friends:
				
				Intent intent = new Intent(mContext,LaSplashActivity.class);
				String phone = PrefsUtil.getString(mContext,"PREFS_PHONE_NUMBER");
				if(AppUtil.isEmpty(phone)){
					phone = PrefsUtil.getString(mContext,"JKey_PBPhoneNumber");
				}
				if(AppUtil.isEmpty(phone)){
					startActivity(new Intent(mContext,LaSplashActivity.class));
				}else{
					intent.putExtra("phone",phone);
					startActivity(intent);
				}
				
				break;
			case R.id.rl_my_account:
				if (AppUtil.checkLogin(mContext.getResources().getString(R.string.login_prompt2), mContext)) {
					startActivity(getActivity(), KcAccountActivity.class);
				}
				MobclickAgent.onEvent(mContext, "Wo_Accout");
				break;
			case R.id.rl_kc_setting:
				startActivity(new Intent(mContext, KcSetingActivity.class));
				MobclickAgent.onEvent(mContext, "Set_Setting");
				break;
			
			case R.id.rl_invite_friends: // 邀请好友
				if (AppUtil.checkLogin(mContext.getResources().getString(R.string.recommend_friends_prompt), mContext)) {
					startActivity(getActivity(), KcInviteActivity.class);
					if (iv_red_dot.getVisibility() == View.VISIBLE) {
						iv_red_dot.setVisibility(View.GONE);
					}
				}
				MobclickAgent.onEvent(mContext, "Wo_Invite");
				break;
			case R.id.rl_my_activities:
				if (AppUtil.checkLogin(mContext.getResources().getString(R.string.login_prompt), mContext)) {
					String action = "4002";
					AppUtil.startAction(action,mContext);
					MobclickAgent.onEvent(mContext, "Pro_EventInfo");
				}
				break;
			case R.id.rl_make_calls: // 玩赚
				MobclickAgent.onEvent(mContext, "Ent_Wanzhuan");
				if (AppUtil.checkLogin(mContext.getResources().getString(R.string.login_prompt3), mContext)) {
					startActivity(getActivity(), KcFreeWifiActivity.class);
					StatsUtil.report(3000, "001", System.currentTimeMillis() / 1000 + "", "0", mContext);
				}
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (diaOrShowCallLogBr != null) {
			mContext.unregisterReceiver(diaOrShowCallLogBr);
		}
		if (show_red != null) {
			mContext.unregisterReceiver(show_red);
		}

		mBaseHandler.removeMessages(MSG_ID_UPDATE_VIEW);
		if (data_list != null) {
			data_list.clear();
			data_list = null;
		}
		if(startPluginReceiver!=null){
			mContext.unregisterReceiver(startPluginReceiver);
		}
		
		if(morePatchuiReceiver!=null){
			mContext.unregisterReceiver(morePatchuiReceiver);
		}
		if(adapter!=null){
			adapter.imageLoader.clearCache();
			mMoreListView.setAdapter(null);
		}
		
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}



	@Override
	public void onResume() {
		super.onResume();
		if(data_list==null || data_list.size()<0){//避免onresum()，初始化多次
			InitData();
		}
		setMessageIcon();
	}

	class MoreViewHolder {

		TextView	tv_name;
		ImageView	more_imgview;
		View		v_line1, v_line2;
	}

}
