/*
 * Drives an Android app-detail screen through load, compare, bind and action steps. createView
 * inflates the layout, and start4 binds its views (hiding most sections behind a loading notice)
 * before loadData reads a cached AdResponse and posts code 11 or -11 to the handler.
 * dispatchStatus compares update times on the current item and the cached response, then either
 * starts a load thread or shows the cache through showState(33). requestDetail fetches from the
 * API and posts 22 or -22; showState merges counts and scores, queues collection records and calls
 * bindDetail to fill every section. The response, appInfo and adType fields are shared between
 * loader threads and these methods, so response must be set before showState reads it.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmetix.common.component.JZADProgressBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * 
 * AppDetailView.java
 * 应用详情界面
 * 
 */
public class AppDetailView {
	/**
	 * Shared helper for name-based resource and view lookup, number and size formatting, network
	 * type and screen scaling.
	 */
	AppShopHelper resourceUtil = new AppShopHelper();
	/**
	 * Unscaled width of one screenshot column; showImages scales it and multiplies by the
	 * screenshot count, so 3 screenshots give a grid 3 * scaleWidth(160) wide.
	 */
	float itemWidth = 160;
	// 接收加载结果消息的Handler
	Handler handler = new DetailHandler(this);
	private TextView titleText;
	private RelativeLayout bodyLayout;
	private RelativeLayout noDataLayout;
	private TextView noDataText;
	private ImageView appIcon;
	private TextView appSizeText;
	private RatingBar appRating;
	private TextView downloadCountText;
	private TextView appVersionText;
	private LinearLayout imageUrlsLayout;
	// 不直接显示图片时的提示界面
	LinearLayout imageTextLayout;
	private TextView imageText;
	private TextView imageTextButton;
	GridView imageGrid;
	private TextView developerText;
	private TextView contentHeader;
	private View contentLine;
	TextView descriptionText;
	// 展开/收起
	private LinearLayout expandLayout;
	TextView expandText;
	ImageView expandIcon;
	/**
	 * True means the next toggleExpand call lifts the description limit to 100 lines and shows the
	 * close icon; false means it restores the 3-line limit.
	 */
	private boolean expanded = true;
	// 评论
	private TextView commentTitle;
	private View commentLine;
	private LinearLayout commentLayout;
	// 相关
	private TextView concernTitle;
	private View concernLine;
	private LinearLayout concernLayout;
	private GridView concernGrid;
	private ViewGroup concernIndicators;
	// 推荐
	private TextView recomTitle;
	private View recomLine;
	private GridView recomGrid;
	private ViewGroup recomIndicators;
	// 操做
	JZADProgressBar progressBar;
	LinearLayout shareLayout;
	LinearLayout cancelLayout;
	private LinearLayout storeLayout;
	// 父层view对象
	private AdItemParams rootView;
	// 自身view对象
	private LinearLayout detailLayout;
	// 缓存、当前界面和上一界面保存的应用对象
	AdCacheDao repository;
	/**
	 * Host activity, used for every resource lookup, dialog and intent in this class.
	 */
	Activity activity;
	/**
	 * Item being shown, read from the AdState singleton in the constructor; it supplies the ad id,
	 * catalog id, track id and fallback counts.
	 */
	AppInfo appInfo;
	// 接口或缓存返回的结果对象
	private AdResponse response;
	// 界面的启动方式
	String adType;
	// 异步加载图片
	private ImageLoader imageLoader;
	// 默认图片
	private int defaultIconRes;

	/**
	 * Reads appInfo and adType from AdState once, so the singleton must be filled before this view
	 * is constructed; later changes to AdState are not seen.
	 */
	public AppDetailView(Activity activity) {
		this.activity = activity;
		repository = new AdCacheDao(activity);
		appInfo = AdState.getInstance().appInfo;
		adType = AdState.getInstance().adType;
		imageLoader = new ImageLoader(activity);
		defaultIconRes = resourceUtil.getDrawableId(activity, "jzad_30_icon");
	}

	/**
	 * 状态分发
	 * 
	 * @param statusCode
	 */
	final void dispatchStatus(int statusCode) {
		// Code 11 means loadData found a usable cache; the update-time texts of the current item
		// and the cached response are parsed the same way, by length.
		if (statusCode == 11) {
			// 显示
			Date appInfoDate = null;
			String dateText = appInfo.getUpdateTime();
			// A 10-character text is parsed as a date only and a 19-character text as date and
			// time; anything after the 19th character is dropped, and any other length gives null.
			if (StringUtils.isPresent(dateText) && dateText.length() == 10) {
				appInfoDate = DateUtils.parse(dateText, "yyyy-MM-dd");
			} else if (StringUtils.isPresent(dateText)
					&& dateText.length() == 19) {
				appInfoDate = DateUtils.parse(dateText,
						"yyyy-MM-dd HH:mm:ss");
			} else if (StringUtils.isPresent(dateText)
					&& dateText.length() > 19) {
				appInfoDate = DateUtils.parse(
						dateText.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
			} else {
				appInfoDate = null;
			}
			Date serverDate = null;
			// Despite its name, serverDate comes from response, which on this path is the cached
			// copy set by loadData.
			dateText = response.getAppInfo().getUpdateTime();
			if (StringUtils.isPresent(dateText) && dateText.length() == 10) {
				serverDate = DateUtils.parse(dateText, "yyyy-MM-dd");
			} else if (StringUtils.isPresent(dateText)
					&& dateText.length() == 19) {
				serverDate = DateUtils.parse(dateText,
						"yyyy-MM-dd HH:mm:ss");
			} else if (StringUtils.isPresent(dateText)
					&& dateText.length() > 19) {
				serverDate = DateUtils.parse(
						dateText.substring(0, 19), "yyyy-MM-dd HH:mm:ss");
			} else {
				serverDate = null;
			}
			// If either time is missing the comparison is skipped and a list load thread runs
			// instead.
			if (appInfoDate == null || serverDate == null) {
				Thread thread = new ListLoadThread(this);
				thread.start();
				return;
			} else if (serverDate.before(appInfoDate)) {
				// 当前版本有更新,重新加载
				Thread thread = new DetailLoadThread(this);
				thread.start();
				return;
			} else {
				// Cache is current: show it with code 33, which skips saving it back to the
				// repository.
				showState(33, "0");
			}
		} else {
			// Code -11 means no usable cache, so a refresh thread is started; any other code is
			// ignored.
			if (statusCode == -11) {
				Thread thread = new RefreshLoadThread(this);
				thread.start();
			}
		}

	}

	/**
	 * 消息提示
	 * 
	 * @param code1
	 * @param code2
	 */
	void showState(int code1, String code2) {
		// Code 22 is a fresh API result and 33 a current cache; both reveal the body and bind
		// response, so response must be non-null here.
		if (code1 == 22 || code1 == 33) {
			// 1提示信息
			bodyLayout.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
			// 2获取数据成功
			if (code1 == 22) {
				// Only fresh results are saved, so cached data is never written back over itself.
				repository.saveAdDetail(appInfo.getAdId(), response);
			}
			// 3.图片 ,状态，下载 信息
			if (response.getAppInfo() != null) {
				// The response's item is refreshed from cache data and given a readable size
				// before its counts are merged in.
				AppInfo item = resourceUtil.fillRecordFromCache(activity,
						response.getAppInfo());
				item.setSizeText(resourceUtil.formatFileSize(item.getRawSize()));
				// For these four launch types the download count and score come from the item
				// passed in; for other types they come from stored detail items.
				if (adType.equals("55") || adType.equals("66")
						|| adType.equals("1010") || adType.equals("1313")) {
					item.setDownloadCount(resourceUtil.formatCount(appInfo
							.getDownloadCount()));
					item.setScore("" + resourceUtil.parseRating(appInfo.getScore()));
				} else {
					List<AppInfo> appList = repository.loadDetailItems(appInfo.getAdId());
					// The fallback list is tried only for type 1212 and only when the detail list
					// is null, not when it is empty.
					if (appList == null && adType.equals("1212")) {
						appList = repository.loadFallbackItems(appInfo.getAdId());
					}
					// With no stored items the counts again come from the passed-in item;
					// otherwise the first stored item supplies them.
					if (appList == null || appList.size() <= 0) {
						item.setDownloadCount(resourceUtil.formatCount(appInfo
								.getDownloadCount()));
						item.setScore(""
								+ resourceUtil.parseRating(appInfo.getScore()));
					} else {
						AppInfo tempItem = appList.get(0);
						item.setDownloadCount(resourceUtil
								.formatCount(tempItem.getDownloadCount()));
						item.setScore(""
								+ resourceUtil.parseRating(tempItem.getScore()));
					}
				}
				// The merged item replaces the response's item so bindDetail shows the merged
				// counts.
				response.setAppInfo(item);
			}
			// 4.采集
			List<ActionRecord> eventList = new ArrayList<ActionRecord>();
			if (response.getRecommendList() != null
					&& response.getRecommendList().size() > 0) {
				// Ad ids are joined with semicolons, so items A, B and C give "A;B;C".
				StringBuffer buffer = new StringBuffer(100);
				int recommendCounter = 0;
				for (AppInfo item : response.getRecommendList()) {
					if (recommendCounter == 0) {
						buffer.append(item.getAdId());
					} else {
						buffer.append(";" + item.getAdId());
					}
					recommendCounter++;
				}
				ActionRecord record = new ActionRecord();
				// Action type 7 marks the recommend list and 8 the similar list; both use sub type
				// 1 and the current item's catalog and track ids.
				record.setActionType("7");
				record.setSubType("1");
				record.setCatalogId(appInfo.getCatalogId());
				record.setItems(String.valueOf(buffer));
				record.setTrackId(appInfo.getTrackId());
				eventList.add(record);
			}
			if (response.getSimilarList() != null
					&& response.getSimilarList().size() > 0) {
				StringBuffer buffer = new StringBuffer(100);
				int similarCounter = 0;
				for (AppInfo item : response.getSimilarList()) {
					if (similarCounter == 0) {
						buffer.append(item.getAdId());
					} else {
						buffer.append(";" + item.getAdId());
					}
					similarCounter++;
				}
				ActionRecord record = new ActionRecord();
				record.setActionType("8");
				record.setSubType("1");
				record.setCatalogId(appInfo.getCatalogId());
				record.setItems(String.valueOf(buffer));
				record.setTrackId(appInfo.getTrackId());
				eventList.add(record);
			}
			// Collection runs on its own thread, started before the screen is bound, so binding
			// does not wait for it.
			Thread collectItemThread = new ItemCollectThread(this, eventList);
			collectItemThread.start();
			// 5.展现
			bindDetail(activity, response);
		} else if (code1 == -22) {
			// 1数据获取失败
			if (resourceUtil.getNetworkType(activity).equals("_NO_NETWORK")) {
				bodyLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
				noDataLayout.setOnClickListener(new WirelessSettingsClickListener(this));
			} else {
				String noDataNote = "";
				// Status codes 101001 and 201001 get one notice text and every other code another;
				// in both cases a tap retries the load.
				if (code2.equals("101001") || code2.equals("201001")) {
					bodyLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataNote = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				} else {
					noDataNote = "\n\n\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5";
					bodyLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				noDataText.setText(noDataNote
						+ "\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6\u6570\u636e");
				noDataLayout.setOnClickListener(new RetryLoadListener(this));
			}
		}
	}

	/**
	 * 按键监听：取消应用
	 * 
	 * @param bar
	 * @param id
	 * @param item
	 * @param jzShop
	 */
	final void showCancelDialog(Activity activity, JZADProgressBar bar,
			String id, AppInfo item, String jzShop, String adType) {
		// The neutral button confirms through ResumeClickListener with the bar, item, id and type,
		// and the positive button only dismisses.
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("\u4e0b\u8f7d\u4efb\u52a1\u5c06\u88ab\u53d6\u6d88");
		alert.setMessage("\u662f\u5426\u53d6\u6d88\u4e0b\u8f7d\""
				+ item.getAppName()
				+ "\"?");
		alert.setNeutralButton(
				"\u662f",
				new ResumeClickListener(this, bar, item, id, adType, activity));
		alert.setPositiveButton(
				"\u5426",
				new DialogCancelListener(this));
		alert.create().show();
	}

	/**
	 * 由API获取应用详细信息
	 * 
	 */
	void requestDetail(Activity activity, AppInfo appInfo) {
		// Calls the API and posts 22 for status 100 or 200, else -22; response is assigned before
		// the message is sent, so showState sees this result.
		Message message = new Message();
		ApiClient apiClient = ApiFactory.createProvider(activity);
		try {
			response = apiClient.detail(activity, appInfo, adType);
			if (response != null) {
				if (response.getStatusCode().equals("100")
						|| response.getStatusCode().equals("200")) {
					message.what = 22;
				} else {
					message.what = -22;
					// The status code is parsed into arg1 for showState's failure branch; a null
					// response leaves arg1 at 0.
					if (StringUtils.isPresent(response.getStatusCode())) {
						message.arg1 = Integer.parseInt(response.getStatusCode());
					}
				}
			} else {
				message.what = -22;
			}
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-22);
		}
	}

	/**
	 * 去评论
	 * 
	 * @param activity
	 * @param appInfo
	 */
	final void openComment(Activity activity, AppInfo appInfo) {
		// The item is handed over through AdState.comment for the opened comment view to read; the
		// type string selects which view opens.
		AdState.getInstance().comment = appInfo;
		resourceUtil.openView30ActivityByType(activity, "comment");
	}

	/**
	 * 我要评论
	 * 
	 * @param activity
	 * @param appInfo
	 */
	final void openReComment(Activity activity, AppInfo appInfo) {
		// Same hand-over as openComment, but the type string opens the write-a-comment view.
		AdState.getInstance().comment = appInfo;
		resourceUtil.openView30ActivityByType(activity, "reComment");
	}

	final void showFavoriteDialog(Activity activity, AppInfo appInfo) {
		// Confirming through the neutral button runs ReportController with the item; the positive
		// button only dismisses.
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle("\u5e94\u7528\u5c06\u88ab\u6536\u85cf");
		alert.setMessage("\u662f\u5426\u6536\u85cf\""
				+ appInfo.getAppName()
				+ "\"");
		alert.setNeutralButton(
				"\u662f",
				new ReportController(this, appInfo, activity));
		alert.setPositiveButton(
				"\u5426",
				new DialogCancelListener(this));
		alert.create().show();
	}

	/**
	 * 从缓存加载详情数据
	 * 
	 */
	final void loadData() {
		Message message = new Message();
		response = new AdResponse();
		// 获取缓存的详情数据
		response = repository.loadAdCache(appInfo);
		if (response != null) {
			// Status starts at 100, drops to 200 when there are no recommend items, and a missing
			// app item overrides both with 101003.
			response.setStatusCode("100");
			response.setMessage("\u6210\u529f");
			// 检查推荐位数据
			if (response.getRecommendList() == null
					|| response.getRecommendList().size() == 0) {
				response.setStatusCode("200");
				response.setMessage("\u65e0\u63a8\u8350\u4f4d\u6570\u636e\u8bb0\u5f55");
			}
			// 检查详情数据
			if (response.getAppInfo() == null) {
				response.setStatusCode("101003");
				response.setMessage("\u65e0\u8be6\u60c5\u6570\u636e\u8bb0\u5f55");
			}
		}
		// So a cache with an item but no recommend items still gives 11, while a missing item or
		// no cache at all gives -11.
		if (response != null && (response.getStatusCode().equals("100")
				|| response.getStatusCode().equals("200"))) {
			message.what = 11;
		} else {
			message.what = -11;
		}
		handler.sendMessage(message);
	}

	/**
	 * 分享应用
	 * 
	 * @param activity
	 * @param item
	 */
	final void shareApp(Activity activity, AppInfo item) {
		// The share id is a compact time plus a random number; if building it throws, sid stays
		// empty and sharing goes on.
		String sid = "";
		try {
			sid = DateUtils.currentCompactTime() + resourceUtil.randomNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The share event is stored in AdState with result 0 so it can be read when the chooser
		// returns.
		ActionRecord event = new ActionRecord();
		event.setUniqueId(sid);
		event.setResult("0");
		event.setItems(item.getAdId());
		AdState.getInstance().adEvent = event;
		String source = item.getShareUrl();
		String adname = "";
		String adlink = "";
		if (StringUtils.isPresent(source)) {
			// A share URL of exactly three §-separated parts is a template, a name and a link; any
			// other form is used whole with the sid appended.
			String[] arrays = source.split("§");
			if (arrays.length == 3) {
				source = arrays[0];
				adname = arrays[1];
				adlink = arrays[2];
			} else {
				source += "&sid=" + sid;
			}
		} else {
			source = "";
		}
		// Placeholders $adname$ and $adlink$ are filled, with the link getting the sid; for
		// "T§N§L" the text is T with N and L plus the sid substituted.
		String result = source.replaceAll("\\$adname\\$", adname).replaceAll(
				"\\$adlink\\$", adlink + "&sid=" + sid);
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(android.content.Intent.EXTRA_TEXT, result);
		// The chooser is started with request code 0, so results come back through the activity's
		// result callback.
		activity.startActivityForResult(
				Intent.createChooser(it, "\u8bf7\u9009\u62e9\u60a8\u8981\u5206\u4eab\u7684\u65b9\u5f0f"),
				0);
	}

	/**
	 * 创建视图
	 */
	public View createView() {
		// Must run before bindViews, because every view lookup searches inside detailLayout.
		detailLayout = (LinearLayout) resourceUtil.inflateLayoutByName(
				activity, "jzad_30_detail");
		return this.detailLayout;
	}

	/**
	 * 展开或折叠应用详情内容
	 * 
	 * @param activity
	 * @param view1
	 * @param view2
	 * @param view3
	 */
	public void toggleExpand(Activity activity, TextView view1, TextView view2,
			ImageView view3) {
		// Both branches keep multi-line mode; only the line limit, label and icon differ, and the
		// flag flips so the next call does the opposite.
		if (expanded) {
			view1.setSingleLine(false);
			view1.setMaxLines(100);
			view1.setMinLines(1);
			view2.setText("\u6536\u8d77");
			view3.setBackgroundResource(resourceUtil.getDrawableId(activity,
					"jzad_30_detail_close"));
			expanded = false;
		} else {
			view1.setSingleLine(false);
			view1.setMaxLines(3);
			view1.setMinLines(1);
			view2.setText("\u5c55\u5f00");
			view3.setBackgroundResource(resourceUtil.getDrawableId(activity,
					"jzad_30_detail_open"));
			expanded = true;
		}
	}

	/**
	 * 显示应用截图: one column per screenshot; a tap opens it large.
	 */
	void showImages(Activity activity, AppInfo appItem) {
		// String.split returns at least one element, so this branch always runs and an empty URL
		// text yields one item with an empty URL.
		String[] urls = appItem.getImageUrls().split("§");
		List<AppInfo> items1 = new ArrayList<AppInfo>();
		if (urls.length > 0) {
			imageTextLayout.setVisibility(View.GONE);
			imageGrid.setVisibility(View.VISIBLE);
			for (String url : urls) {
				AppInfo item = new AppInfo();
				item.setImageUrl(url);
				items1.add(item);
			}
		}
		// One column per screenshot, with the grid width set to match, so the grid scrolls
		// sideways instead of wrapping; 4 URLs give 4 columns.
		imageGrid.setNumColumns(items1.size());
		imageGrid.setLayoutParams(new LayoutParams(
				items1.size() * resourceUtil.scaleWidth(activity, itemWidth),
				LayoutParams.WRAP_CONTENT));
		String id1 = "bigimgOFdetail";
		ImageGridAdapter adapter = new ImageGridAdapter(activity, items1,
				id1, imageGrid, null);
		// The adapter is also passed to the click listener, which uses it to find the tapped
		// screenshot.
		imageGrid.setAdapter(adapter);
		GridItemClickListener listener = new GridItemClickListener(
				Objects.requireNonNull(adapter));
		imageGrid.setOnItemClickListener(listener);
	}

	/**
	 * 绑定应用详情界面数据
	 * 
	 * @param activity
	 * @param response
	 */
	public void bindDetail(Activity activity, AdResponse response) {
		// Bitmaps are recycled against the new image URLs before rebinding.
		if (response != null && response.getAppInfo() != null) {
			resourceUtil.recycleUnusedBitmaps(response.getAppInfo()
					.getImageUrls());
		}
		// 1.获取数据
		AppInfo appItem = response.getAppInfo();
		List<AppInfo> recommendList = response.getRecommendList();
		List<AppInfo> similarList = response.getSimilarList();
		List<AppInfo> commentList = response.getCommentList();
		// 2.加载数据到界面
		if (StringUtils.isPresent(appItem.getAppName())) {
			titleText.setText(appItem.getAppName());
		}
		String iconUrl = appItem.getIconUrl();
		if (StringUtils.isPresent(iconUrl)) {
			appIcon.setTag(iconUrl);
			appIcon.setImageResource(defaultIconRes);
			// The default icon shows until the loader, keyed by the URL set as the view's tag,
			// fills in the real one.
			imageLoader.load(appIcon, 0);
		}
		appIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		this.appSizeText.setText("\u5927\u5c0f\uff1a"
				+ appItem.getSizeText());
		// The rating text must parse as a float, or this throws and the rest of the screen stays
		// unbound.
		float rating = Float.parseFloat(appItem.getRating());
		appRating.setRating(rating);
		this.downloadCountText
				.setText("\u4e0b\u8f7d\u6570\uff1a"
						+ appItem.getDownloadNum());
		this.appVersionText.setText("\u7248\u672c\uff1a"
				+ appItem.getVersion());
		// 图片赋值
		String networkType = resourceUtil.getNetworkType(activity);
		if (networkType.equals("_WIFI_NETWORK")
				|| networkType.equals("_3G_NETWORK")) {
			// WIFI或3G：直接显示图片
			showImages(activity, appItem);
		} else if (networkType.equals("_2G_NETWORK")
				|| networkType.equals("_CONN_NETWORK")) {
			// 2G或其他连接：提示流量消耗，点击后加载图片
			imageTextLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.GONE);
			imageText.setText("\u5f53\u524d\u7f51\u7edc\u4e0b\u8f7d\u53ef\u80fd\u6d88\u8017\u5927\u91cf\u6d41\u91cf\u8d39\u7528\uff0c\u5efa\u8bae\u5728WiFi/3G\u6a21\u5f0f\u4e0b\u4e0b\u8f7d\u3002");
			imageTextButton
					.setText("\u9700\u8981\u52a0\u8f7d\u56fe\u7247\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904");
			imageTextLayout
					.setOnClickListener(new LoadImagesClickListener(this,
							appItem, activity));
		} else {
			// 无网络：提示设置网络
			imageTextLayout.setVisibility(View.VISIBLE);
			imageGrid.setVisibility(View.GONE);
			imageText.setText("\u5f53\u524d\u624b\u673a\u65e0\u7f51\u8def\uff0c\u8bf7\u5f00\u542f\u7f51\u7edc\u540e\u4e0b\u8f7d\u60a8\u559c\u597d\u7684\u8f6f\u4ef6\u3002");
			imageTextButton.setText("\u9700\u8981\u8bbe\u7f6e\u7f51\u7edc\uff0c\u8bf7\u70b9\u51fb\u6b64\u5904");
			imageTextLayout
					.setOnClickListener(new WirelessSettingsClickListener(this));
		}
		// 内容赋值
		if (StringUtils.isPresent(appItem.getDeveloper())) {
			developerText.setText("\u5f00\u53d1\u8005\uff1a"
					+ appItem.getDeveloper());
		} else {
			// With no developer the line is hidden rather than shown with an empty value.
			developerText.setVisibility(View.GONE);
		}
		this.descriptionText.setText(appItem.getContent());
		// 初始状态为：展开或折叠应用详情内容
		descriptionText.setOnClickListener(new ExpandClickListener(this,
				activity));
		// Label and icon are reset to the open state each bind; the expanded flag itself is not
		// reset here.
		expandText.setText("\u5c55\u5f00");
		int resId1 = resourceUtil.getDrawableId(activity,
				"jzad_30_detail_open");
		expandIcon.setBackgroundResource(resId1);
		// 展开或折叠应用详情内容点击监听
		expandLayout.setOnClickListener(new ExpandClickListener(this, activity));
		expandLayout.setVisibility(View.VISIBLE);
		// 评论赋值
		if (commentList != null && commentList.size() > 0) {
			// Each comment gets its own row view, with its date text also opening more comments,
			// followed by a 1-pixel light-grey separator.
			for (AppInfo comment : commentList) {
				CommentItemView item = new CommentItemView(activity);
				View commentView = item.createView();
				item.getAppName().setText(comment.getCommentUser());
				item.getContent().setText(comment.getCommentContent());
				TextView dateText = item.getCommentTime();
				dateText.setText(comment.getCommentDate());
				dateText.setOnClickListener(new CommentLoadMoreListener(this, activity, appItem));
				RatingBar bar = item.getRatingBar();
				bar.setNumStars(5);
				bar.setStepSize(0.5f);
				bar.setIsIndicator(true);
				float _rating = resourceUtil.parseRating(comment.getCommentScore());
				// A parsed score of 0 is shown as 3 stars.
				if (_rating != 0) {
					bar.setRating(_rating);
				} else {
					bar.setRating(3);
				}
				commentLayout.addView(commentView);
				View line = new View(activity);
				int color = android.graphics.Color.LTGRAY;
				line.setBackgroundColor(color);
				line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
				commentLayout.addView(line);
			}
			// After the comments a load-more button is appended; with no comments the same layout
			// instead offers a first-comment button.
			LinearLayout loadMoreLayout = (LinearLayout) resourceUtil
					.inflateLayoutByName(activity,
							"jzad_30_2_detail_comment_loadmore_layout");
			Button button1 = (Button) resourceUtil.findViewByName(activity,
					"jzad_30_loadmore_button", loadMoreLayout);
			button1.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a\u8bc4\u8bba");
			button1.setOnClickListener(new CommentLoadMoreListener(this,
					activity, appItem));
			commentLayout.addView(loadMoreLayout);
			commentLayout.setVisibility(View.VISIBLE);
			concernLine.setVisibility(View.VISIBLE);
		} else {
			LinearLayout sayLayout = (LinearLayout) resourceUtil
					.inflateLayoutByName(activity,
							"jzad_30_2_detail_comment_loadmore_layout");
			Button button2 = (Button) resourceUtil.findViewByName(activity,
					"jzad_30_loadmore_button", sayLayout);
			button2.setText("\u6211\u6765\u8bf4\u8bf4");
			button2.setOnClickListener(new FirstCommentListener(this, activity,
					appItem));
			commentLayout.addView(sayLayout);
			commentLayout.setVisibility(View.VISIBLE);
			concernLine.setVisibility(View.VISIBLE);
		}
		// 相关赋值
		if (similarList != null && similarList.size() > 0) {
			// Rows are the item count divided by 4, rounded up, so 5 items give 1.25, then 2 rows
			// and a grid height of dpToPx(140).
			double index = Double.parseDouble("" + similarList.size());
			// 向上取整
			int counter = Integer.parseInt(""
					+ new BigDecimal(index / 4).setScale(0, BigDecimal.ROUND_UP));
			AppGridAdapter adapter = new AppGridAdapter(activity,
					similarList);
			concernGrid.setAdapter(adapter);
			concernGrid.setNumColumns(4);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.height = resourceUtil.dpToPx(activity, 70 * counter);
			concernGrid.setLayoutParams(params);
			AppItemClickListener listener = new AppItemClickListener(
					Objects.requireNonNull(adapter));
			concernGrid.setOnItemClickListener(listener);
			// One indicator dot per item, with only the first drawn as focused; the listener swaps
			// the focused dot when the grid selection moves.
			ImageView[] tips = new ImageView[similarList.size()];
			for (int i = 0; i < tips.length; i++) {
				ImageView img = new ImageView(activity);
				LayoutParams params1 = new LayoutParams(20, 20);
				params1.setMargins(5, 0, 5, 0);
				img.setLayoutParams(params1);
				tips[i] = img;
				if (i == 0) {
					int drawableId = resourceUtil.getDrawableId(activity,
							"jzad_30_icon_page_indicator_focused");
					tips[i].setBackgroundResource(drawableId);
				} else {
					int drawableId = resourceUtil.getDrawableId(activity,
							"jzad_30_icon_page_indicator");
					tips[i].setBackgroundResource(drawableId);
				}
				concernIndicators.addView(tips[i]);
			}
			PageIndicatorListener selectedListener = new PageIndicatorListener(
					activity, tips);
			concernGrid.setOnItemSelectedListener(selectedListener);
			concernTitle.setVisibility(View.VISIBLE);
			concernLayout.setVisibility(View.VISIBLE);
		} else {
			concernTitle.setVisibility(View.GONE);
			concernLayout.setVisibility(View.GONE);
		}
		// 推荐赋值
		if (recommendList != null && recommendList.size() > 0) {
			double index = Double.parseDouble("" + recommendList.size());
			// Same rounding as the similar grid: 8 items give exactly 2 rows.
			int counter = Integer.parseInt(""
					+ new BigDecimal(index / 4).setScale(0, BigDecimal.ROUND_UP));
			AppGridAdapter adapter = new AppGridAdapter(activity,
					recommendList);
			recomGrid.setAdapter(adapter);
			recomGrid.setNumColumns(4);
			LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params1.height = resourceUtil.dpToPx(activity, 70 * counter);
			recomGrid.setLayoutParams(params1);
			RecomItemClickListener listener = new RecomItemClickListener(
					Objects.requireNonNull(adapter));
			recomGrid.setOnItemClickListener(listener);
			ImageView[] tips = new ImageView[recommendList.size()];
			for (int i = 0; i < tips.length; i++) {
				ImageView img = new ImageView(activity);
				LayoutParams params = new LayoutParams(20, 20);
				params.setMargins(5, 0, 5, 0);
				img.setLayoutParams(params);
				tips[i] = img;
				if (i == 0) {
					int drawableId = resourceUtil.getDrawableId(activity,
							"jzad_30_icon_page_indicator_focused");
					tips[i].setBackgroundResource(drawableId);
				} else {
					int drawableId = resourceUtil.getDrawableId(activity,
							"jzad_30_icon_page_indicator");
					tips[i].setBackgroundResource(drawableId);
				}
				recomIndicators.addView(tips[i]);
			}
			PageIndicatorListener selectedListener = new PageIndicatorListener(
					activity, tips);
			recomGrid.setOnItemSelectedListener(selectedListener);
			recomTitle.setVisibility(View.VISIBLE);
			// The line above the recommend section shows only when the similar section is shown
			// too.
			if (similarList != null && similarList.size() > 0) {
				recomLine.setVisibility(View.VISIBLE);
			} else {
				recomLine.setVisibility(View.GONE);
			}
		} else {
			recomTitle.setVisibility(View.GONE);
			recomLine.setVisibility(View.GONE);
		}

		// 获取状态信息
		String id = "55";
		if (adType.equals("55")) {
			id = "55";
		} else if (adType.equals("66")) {
			id = "66";
		} else if (adType.equals("77")) {
			id = "77";
		} else if (adType.equals("88")) {
			id = "88";
		} else if (adType.equals("1010")) {
			id = "1010";
		} else if (adType.equals("1313")) {
			id = "1313";
		} else if (adType.equals("1111")) {
			id = "1111";
		} else if (adType.equals("1212")) {
			id = "1212";
		}
		// 初始化服务按键
		JZADProgressBar mBar1 = progressBar;
		// The download listener gets a fixed track id of 21 plus both action layouts, besides each
		// layout getting its own click listener.
		String trackId = "21";
		DownloadBarClickListener listener1 = new DownloadBarClickListener(activity,
				mBar1, appItem, trackId, id, null, null, shareLayout,
				cancelLayout);
		progressBar.setOnClickListener(listener1);
		cancelLayout.setOnClickListener(new ShareDialogListener(this, activity,
				appItem, id));
		shareLayout.setOnClickListener(new StoreClickListener(this, activity,
				appItem));
		storeLayout.setOnClickListener(new StoreDetailListener(this, activity,
				appItem));
		// 展现界面
		concernGrid.setVisibility(View.VISIBLE);
		recomGrid.setVisibility(View.VISIBLE);
		appIcon.setVisibility(View.VISIBLE);
		appRating.setVisibility(View.VISIBLE);
		imageUrlsLayout.setVisibility(View.VISIBLE);
		contentHeader.setVisibility(View.VISIBLE);
		contentLine.setVisibility(View.VISIBLE);
		commentTitle.setVisibility(View.VISIBLE);
		commentLine.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		storeLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定组件并加载数据
	 */
	public void start4() {
		// bindViews must come before loadData, because the results it triggers write into the
		// bound views.
		this.bindViews();
		this.loadData();
	}

	/**
	 * 绑定应用详情界面组件
	 */
	public void bindViews() {
		// 标题绑定
		this.titleText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_TitleText", detailLayout);
		LinearLayout id3 = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_TitleReturnButtonLayout", detailLayout);
		id3.setOnClickListener(new BackClickListener(this));
		id3.setVisibility(View.VISIBLE);
		LinearLayout id4 = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_TitleSearchButtonLayout", detailLayout);
		id4.setOnClickListener(new OpenPage29ClickListener(this));
		LinearLayout id5 = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_TitleDownButtonLayout", detailLayout);
		id5.setOnClickListener(new OpenPage26ClickListener(this));
		// 内容区与无数据提示的绑定
		this.bodyLayout = (RelativeLayout) resourceUtil.findViewByName(activity,
				"jzad_30_detail_body", detailLayout);
		this.noDataLayout = (RelativeLayout) resourceUtil.findViewByName(activity,
				"jzad_30_detail_nodata_body", detailLayout);
		this.noDataText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_nodata", detailLayout);
		// The no-data area first shows a loading notice; showState later hides it or swaps its
		// text on failure.
		noDataLayout.setVisibility(View.VISIBLE);
		noDataText
				.setText("\n\n\u6b63\u5728\u52a0\u8f7d\u6570\u636e. . .");
		// 详细界面的绑定
		this.appIcon = (ImageView) resourceUtil.findViewByName(activity,
				"jzad_30_appicon", detailLayout);
		this.appSizeText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_appsize", detailLayout);
		this.appRating = (RatingBar) resourceUtil.findViewByName(activity,
				"jzad_30_appstar", detailLayout);
		appRating.setNumStars(5);
		appRating.setStepSize(0.5f);
		appRating.setIsIndicator(true);
		this.downloadCountText = (TextView) resourceUtil.findViewByName(
				activity, "jzad_30_appdownloadnum", detailLayout);
		this.appVersionText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_appversion", detailLayout);
		this.imageUrlsLayout = (LinearLayout) resourceUtil.findViewByName(
				activity, "jzad_30_imageUrlsLayout",
				detailLayout);
		this.imageTextLayout = (LinearLayout) resourceUtil.findViewByName(
				activity, "jzad_30_imageUrls_text_layout",
				detailLayout);
		this.imageText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_imageUrls_text", detailLayout);
		this.imageTextButton = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_imageUrls_text_button", detailLayout);
		this.imageGrid = (GridView) resourceUtil.findViewByName(activity,
				"jzad_30_imageUrls", detailLayout);
		// One pressed-state selector, transparent normally and highlighted when pressed, is shared
		// by the screenshot, similar and recommend grids.
		StateListDrawable drawable1 = resourceUtil.createPressedSelectorDrawable(
				activity,
				resourceUtil.getDrawableId(activity,
						"jzad_30_transparent"),
				resourceUtil.getDrawableId(activity,
						"jzad_30_item_highlight"));
		imageGrid.setSelector(drawable1);
		this.developerText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_appdevelop", detailLayout);
		this.contentHeader = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_contentText", detailLayout);
		this.contentLine = (View) resourceUtil.findViewByName(activity,
				"jzad_30_contentLine", detailLayout);
		this.descriptionText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_content", detailLayout);
		this.expandLayout = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_content_control", detailLayout);
		this.expandText = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_content_control_text", detailLayout);
		expandText.setText("\u5c55\u5f00");
		this.expandIcon = (ImageView) resourceUtil.findViewByName(activity,
				"jzad_30_content_control_img", detailLayout);
		int resourceId2 = resourceUtil.getDrawableId(activity,
				"jzad_30_detail_open");
		expandIcon.setBackgroundResource(resourceId2);
		this.commentTitle = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_2_CommentText", detailLayout);
		this.commentLine = (View) resourceUtil.findViewByName(activity,
				"jzad_30_2_CommentLine", detailLayout);
		this.commentLayout = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_2_CommentBottom", detailLayout);
		this.concernTitle = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_2_ConcernText", detailLayout);
		this.concernLine = (View) resourceUtil.findViewByName(activity,
				"jzad_30_2_ConcernLine", detailLayout);
		this.concernLayout = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_2_ConcernLayout", detailLayout);
		this.concernGrid = (GridView) resourceUtil.findViewByName(activity,
				"jzad_30_2_ConcernGuidePages", detailLayout);
		concernGrid.setSelector(drawable1);
		this.concernIndicators = (ViewGroup) resourceUtil.findViewByName(activity,
				"jzad_30_2_ConcernViewGroup", detailLayout);
		// Indicator groups are emptied and hidden so no old dots remain before bindDetail adds new
		// ones.
		concernIndicators.removeAllViews();
		concernIndicators.setVisibility(View.GONE);
		this.recomTitle = (TextView) resourceUtil.findViewByName(activity,
				"jzad_30_recomText", detailLayout);
		this.recomLine = (View) resourceUtil.findViewByName(activity,
				"jzad_30_RecomLine", detailLayout);
		this.recomGrid = (GridView) resourceUtil.findViewByName(activity,
				"jzad_30_tab_content_recom_GuidePages",
				detailLayout);
		recomGrid.setSelector(drawable1);
		this.recomIndicators = (ViewGroup) resourceUtil.findViewByName(activity,
				"jzad_30_tab_content_recom_ViewGroup",
				detailLayout);
		recomIndicators.removeAllViews();
		recomIndicators.setVisibility(View.GONE);
		this.shareLayout = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_shareButton_layout", detailLayout);
		this.cancelLayout = (LinearLayout) resourceUtil.findViewByName(
				activity, "jzad_30_cancelButton_layout",
				detailLayout);
		this.storeLayout = (LinearLayout) resourceUtil.findViewByName(activity,
				"jzad_30_2_StoreButtonLayout", detailLayout);
		this.progressBar = (JZADProgressBar) resourceUtil.findViewByName(
				activity, "jzad_30_mBar", detailLayout);
		// The download bar shows only its label: no percent, no size and no image.
		this.progressBar.setShowlabel(true);
		this.progressBar.setShowPercent(false);
		this.progressBar.setShowPercentSize(false);
		this.progressBar.setShowImg(false);
		// Content sections stay hidden until bindDetail has data for them.
		appIcon.setVisibility(View.GONE);
		appRating.setVisibility(View.GONE);
		imageUrlsLayout.setVisibility(View.GONE);
		imageGrid.setVisibility(View.GONE);
		contentHeader.setVisibility(View.GONE);
		contentLine.setVisibility(View.GONE);
		expandLayout.setVisibility(View.GONE);
		commentTitle.setVisibility(View.GONE);
		commentLine.setVisibility(View.GONE);
		concernTitle.setVisibility(View.GONE);
		concernLine.setVisibility(View.GONE);
		concernLayout.setVisibility(View.GONE);
		recomTitle.setVisibility(View.GONE);
		recomLine.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		storeLayout.setVisibility(View.GONE);
	}

	/**
	 * Returns the parent reference field as it stands.
	 */
	public AdItemParams getRootView() {
		return rootView;
	}

}
