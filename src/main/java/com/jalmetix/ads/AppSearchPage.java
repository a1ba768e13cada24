/*
 * Runs one Android list page in one of three modes set by pageType: "29" shows a keyword search
 * box and "24" or "30" show a category grid with a title bar. The network methods call ApiClient
 * on the calling thread and keep the reply in a field. They cache the items through DataRepository
 * and post a Message to mHandler with a what code of 11/-11, 22/-22, 33/-33 or 44/-44. The show
 * and on...Loaded methods then bind the stored reply to the ListView or GridView. Paging uses two
 * separate cursors, the list* fields for result lists and the keys* fields for default keywords.
 * getSearchLayout must run before initViews, and initViews before any show method, because those
 * methods use the views that initViews looks up.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppSearchPage {
	/**
	 * One footer button serves both paging modes, and its text and click listener are swapped
	 * depending on which list is showing and whether the last load failed.
	 */
	Button loadMoreButton;
	private TextView title;
	EditText sKeywords;
	ImageView s_keyword_btn;
	ListView resultList;
	private GridView sortList;
	/**
	 * loadMoreLayout is inflated on its own and attached to resultList as a footer only while
	 * items remain. positiveSortLayout is the title-bar return or close button, and several
	 * methods below replace its listener.
	 */
	private LinearLayout searchLayout, loadMoreLayout, positiveSortLayout;
	ProgressBar loadMoreBar;
	/**
	 * listAdapter backs result lists; keyAdapter backs the default-keyword list on page 29 and the
	 * category grid on other pages.
	 */
	public AppListAdapter listAdapter, keyAdapter;
	/**
	 * Each reply slot is written by one kind of network method and read by its matching display
	 * method: searchResult by searchByKeyword, loadSortedResults or loadCachedResults; keysResult
	 * by loadDfKeys or loadDefaultKeys; loadResult by loadMoreList; moreKeysResult by
	 * loadMoreDfKeys.
	 */
	private AdResponse moreKeysResult;
	AdResponse searchResult, keysResult, loadResult;
	TextView emptyText, tipData;
	Activity activity;
	ImageLoader imageLoader;
	private DataRepository dataStore;
	// 搜索关键字
	private String keyword;
	// 页面标题
	private String title_name;
	// 加载状态
	int loading = 1;

	// 页面类型(24, 29, 30)
	String pageType;

	// 分类id
	private String sId;
	// 列表数据状态: 0已加载结果, 1未加载
	public int sort_sType = 1;
	AdResourceUtil adResource = new AdResourceUtil();

	// 分页
	private int listTotal = 1000;// 总数
	/**
	 * listPage is the last page requested: searchByKeyword and loadSortedResults reset it to 1,
	 * and loadMoreList moves it forward. listTotal starts at 1000 and is replaced in
	 * showSearchResult by the server total, or by 0 when the reply has none.
	 */
	private int listPage = 1; // 当前页码
	/**
	 * Running count of result items shown. Example with a total of 45: a first page of 20 leaves
	 * the footer on, a second page of 20 gives 40, and a third page of 5 gives 45 and removes the
	 * footer.
	 */
	private int listLoaded = 0; // 加载总数
	int listOffset = 0; // 当前页条数
	// 分页(默认关键字)
	private int keysTotal = 1000;// 总数
	/**
	 * keysPage works like listPage for the default-keyword list: loadDfKeys and loadDefaultKeys
	 * reset it to 1, and loadMoreDfKeys moves it forward, stepping it back on failure.
	 */
	private int keysPage = 1; // 当前页码
	private int keysLoaded = 0; // 加载总数
	int keysOffset = 0; // 当前页条数

	// 异步处理
	Handler mHandler = new PageHandler(this);

	/**
	 * pageType is compared with equals throughout. A null value throws on first use, and any value
	 * other than "29" takes the non-search branches.
	 */
	public AppSearchPage(Activity activity, String pageType) {
		this.activity = activity;
		imageLoader = new ImageLoader(activity);
		dataStore = new DataRepository(activity);

		this.pageType = pageType;
	}

	/**
	 * Must be called before initViews, because every view lookup there searches inside the layout
	 * stored here.
	 */
	public View getSearchLayout() {
		searchLayout = (LinearLayout) adResource.inflateLayoutByName(activity,
				"jzad_30_2_search");
		return searchLayout;
	}

	/**
	 * refresh calls this again, so each call looks up the views afresh and replaces the title-bar
	 * listeners.
	 */
	public void initViews() {
		// Search mode shows the close button, the keyword box, the search button and the
		// hot-search header, and hides the title-bar search and download buttons.
		if (pageType.equals("29")) {
			// TitleBar
			title = (TextView) adResource.findViewByName(activity,
					"jzad_30_TitleText", searchLayout);
			title_name = adResource.getStringByName(activity,
					"jzad_30_2_Search");
			title.setText(title_name);

			// 关闭按钮
			positiveSortLayout = (LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleReturnButtonLayout", searchLayout);
			positiveSortLayout.setOnClickListener(new CloseClickListener(this));
			positiveSortLayout.setVisibility(View.VISIBLE);

			// 标题栏搜索按钮
			((LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleSearchButtonLayout", searchLayout))
					.setVisibility(View.GONE);

			// 标题栏下载按钮
			((LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleDownButtonLayout", searchLayout))
					.setVisibility(View.GONE);

			// 搜索输入框
			((LinearLayout) adResource
					.findViewByName(activity,
							"jzad_30_2_SearchKeywordsLayout", searchLayout))
					.setVisibility(View.VISIBLE);

			sKeywords = (EditText) adResource.findViewByName(activity,
					"jzad_30_2_SearchKeywords", searchLayout);
			sKeywords.setHint("搜索您要的应用");

			// 搜索按钮
			s_keyword_btn = (ImageView) adResource.findViewByName(activity,
					"jzad_30_2_SearchKeyButton", searchLayout);
			s_keyword_btn.setOnClickListener(new DebouncedClickListener(this));

			// 热门搜索Title
			tipData = (TextView) adResource.findViewByName(activity,
					"jzad_30_tipData", searchLayout);
			// tipData is looked up only on page 29, so any code that uses it has to run on that
			// page; showKeysResult uses it only in its page-29 branch.
			tipData.setText("热门搜索");
		} else {
			// TitleBar
			title = (TextView) adResource.findViewByName(activity,
					"jzad_30_TitleText", searchLayout);
			// 关闭按钮
			positiveSortLayout = (LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleReturnButtonLayout", searchLayout);
			// Page 24 gets a fixed title and no return button. Page 30 shows keyword, which stays
			// null until a search or a category load has stored it.
			if (pageType.equals("24")) {
				title_name = adResource.getStringByName(activity,
						"jzad_30_2_Sort");
				title.setText(title_name);
				positiveSortLayout.setVisibility(View.GONE);
			} else if (pageType.equals("30")) {
				title.setText(keyword);
				positiveSortLayout.setVisibility(View.VISIBLE);
			}

			// 标题栏搜索按钮
			((LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleSearchButtonLayout", searchLayout))
					.setOnClickListener(new Type29ClickListener(this));
			// 标题栏下载按钮
			((LinearLayout) adResource.findViewByName(
					activity, "jzad_30_TitleDownButtonLayout", searchLayout))
					.setOnClickListener(new Type26ClickListener(this));

			// 搜索输入框
			((LinearLayout) adResource
					.findViewByName(activity,
							"jzad_30_2_SearchKeywordsLayout", searchLayout))
					.setVisibility(View.GONE);
		}

		// These views exist in every mode. The initial text stays up until one of the show methods
		// replaces it.
		emptyText = (TextView) adResource.findViewByName(activity,
				"jzad_30_nodata", searchLayout);
		emptyText.setText("\n\n正在加载数据. . .");
		loadMoreLayout = (LinearLayout) adResource
				.inflateLayoutByName(activity, "jzad_30_loadmore_button_layout");
		loadMoreBar = (ProgressBar) adResource.findViewByName(activity,
				"jzad_30_loadmore_button_bar", loadMoreLayout);
		loadMoreButton = (Button) adResource.findViewByName(activity,
				"jzad_30_loadmore_button", loadMoreLayout);
		resultList = (ListView) adResource.findViewByName(activity,
				"jzad_30_2_SearchList", searchLayout);
		// The grid gets a selector built from a normal and a pressed drawable, so a cell shows the
		// highlight while it is touched.
		sortList = (GridView) adResource.findViewByName(activity,
				"jzad_30_2_SortList", searchLayout);
		// 创建按下和松开时的图像
		StateListDrawable bg = adResource.createPressedSelectorDrawable(
				activity,
				adResource.getDrawableId(activity, "jzad_30_transparent"),
				adResource.getDrawableId(activity, "jzad_30_item_highlight"));
		// 设置GridView的选择器
		sortList.setSelector(bg);
	}

	// 设置搜索页面的搜索结果展现
	public void showSearchResult(String flag) {
		// Only flag "succ" reads searchResult, so the caller must have filled it first. The title
		// and the page-30 close listener are set before the flag check, so they change even when
		// the query failed.
		if (pageType.equals("24")
				|| pageType.equals("30")) {
			title.setText(keyword);

			if (pageType.equals("30")) {
				// 关闭按钮事件
				positiveSortLayout.setOnClickListener(new SearchResultCloseClickListener(this));
				positiveSortLayout.setVisibility(View.VISIBLE);
			}
		}

		if (flag.equals("succ")) { // 后台查询列表成功
			if (searchResult != null) {
				// 有数据
				if (searchResult.getItems() != null
						&& searchResult.getItems().size() > 0) {

					// Once results exist, pages 24 and 29 make the return button a refresh action;
					// page 30 keeps the close listener set above.
					if (pageType.equals("24")
							|| pageType.equals("29")) {
						// 返回按钮
						positiveSortLayout
								.setOnClickListener(new RefreshClickListener(this));
						positiveSortLayout.setVisibility(View.VISIBLE);
					}

					// 分页监听
					PrimaryListScrollListener listListener = new PrimaryListScrollListener(
							this);
					// The scroll listener and both counters are reset for each new result set, so
					// a new search starts counting from zero.
					resultList.setOnScrollListener(listListener);
					// 初始化列表分页参数
					listLoaded = 0;
					listTotal = 0;
					// 初始化分页参数
					if (StringUtils.isPresent(searchResult.getTotal())) {
						listTotal = Integer.parseInt(searchResult.getTotal());
					}
					listLoaded = listLoaded + searchResult.getItems().size();

					// 加载更多
					if (listLoaded <= listTotal) {
						// The old footer is removed before the decision is made again, so the same
						// footer is not attached twice. With 20 loaded of 45 it is added back;
						// with 45 of 45 it stays off.
						if (resultList.getFooterViewsCount() > 0) {
							resultList.removeFooterView(loadMoreLayout);
						}
						if (listLoaded < listTotal) {
							loadMoreButton.setText("点击此处查看更多");// 添加文字
							loadMoreBar.setVisibility(View.GONE);
							loadMoreButton
									.setOnClickListener(new ReloadClickListener(
											AppSearchPage.this));
							// The footer is added before setAdapter below, because ListView on
							// older Android versions accepts footers only before an adapter is
							// set.
							resultList.addFooterView(loadMoreLayout);
						}
						emptyText.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
						// 合并游戏记录状态
						List<AppInfo> merge1 = adResource.mergeRecordStatus(
								activity, searchResult.getItems(),
								"1010");
						// 展现结果
						listAdapter = new AppListAdapter(activity, merge1,
								"29",
								imageLoader);
						resultList.setAdapter(listAdapter);

						// Listener item点击监听
						resultList
								.setOnItemClickListener(new OfferItemClickListener(
										AppSearchPage.this, merge1));
					}

				} else {
					// A successful reply with no items shows a hint that depends on whether the
					// page has a keyword box (29) or a category picker.
					emptyText.setVisibility(View.VISIBLE);
					if (pageType.equals("29")) {
						emptyText.setText("未找到您要的结果\n请重新输入您要查找的内容");
					} else {
						emptyText.setText("未找到您要的结果\n请重新选择您要查找的分类");
					}
				}
			}
		} else { // 后台查询列表失败
			emptyText.setVisibility(View.VISIBLE);
			// 当前网络状况
			String netStatus = adResource.getNetworkType(activity);
			// Only the "_NO_NETWORK" result makes the empty text open network settings when
			// tapped; other failures just show the not-found hint.
			if (netStatus.equals("_NO_NETWORK")) {
				emptyText.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				// Listener 没网络点击进行wifi设置界面
				emptyText.setOnClickListener(new WifiSettingsClickListener(this));
			} else {
				if (pageType.equals("29")) {
					emptyText.setText("未找到您要的结果\n请重新输入您要查找的内容");
				} else {
					emptyText.setText("未找到您要的结果\n请重新选择您要查找的分类");
				}
			}
		}
	}

	/**
	 * code is read only when flag is not "succ", the network is up and the page is not 29, and
	 * then it must be non-null because equals is called on it.
	 */
	public void showKeysResult(String flag, String code) {
		if (flag.equals("succ")) { // 后台查询默认关键字成功
			// Page 29 shows default keywords as a paged ListView. Other pages show them in a
			// two-column GridView with no paging footer.
			if (pageType.equals("29")) {
				// 关闭按钮事件
				positiveSortLayout.setOnClickListener(new KeysResultCloseClickListener(this));
				positiveSortLayout.setVisibility(View.VISIBLE);

				// 数据不为空
				if (keysResult != null && keysResult.getItems() != null
						&& keysResult.getItems().size() > 0) {
					// 分页监听
					SecondaryListScrollListener keysListener = new SecondaryListScrollListener(
							this);
					resultList.setOnScrollListener(keysListener);
					// 初始化列表分页参数
					keysLoaded = 0;
					keysTotal = 0;
					// 初始化分页参数
					if (StringUtils.isPresent(keysResult.getTotal())) {
						keysTotal = Integer.parseInt(keysResult.getTotal());
					}
					keysLoaded = keysLoaded + keysResult.getItems().size();

					// 加载更多
					if (keysLoaded <= keysTotal) {
						if (resultList.getFooterViewsCount() > 0) {
							resultList.removeFooterView(loadMoreLayout);
						}
						if (keysLoaded < keysTotal) {
							loadMoreButton
									.setText("点击此处查看更多");// 添加文字
							loadMoreButton
									.setOnClickListener(new LoadingClickListener(
											AppSearchPage.this));
							resultList.addFooterView(loadMoreLayout);
						}
						emptyText.setVisibility(View.GONE);
						resultList.setVisibility(View.VISIBLE);
						tipData.setVisibility(View.VISIBLE);
						// 展现结果
						keyAdapter = new AppListAdapter(activity,
								keysResult.getItems(), "searchDFKeys",
								imageLoader);
						resultList.setAdapter(keyAdapter);
						// Listener
						resultList
								.setOnItemClickListener(new KeysItemClickListener(
										AppSearchPage.this));
					}
				}
			} else {
				// Non-search pages go back to the category grid. The title returns to the page
				// name, and the return button and empty text are hidden.
				title.setText(title_name);
				emptyText.setVisibility(View.GONE);// 无数据提示隐藏
				positiveSortLayout.setVisibility(View.GONE);

				// sort_sType 0 means a result list was shown, so the list is hidden, sort_sType
				// goes back to 1 and keyAdapter is refilled in place. This branch relies on
				// keyAdapter having been created by an earlier pass.
				if (sort_sType == 0) { // 已有列表结果
					keyAdapter.clear();
					keyAdapter.addItems(keysResult.getItems());
					keyAdapter.notifyDataSetChanged();

					resultList.setVisibility(View.GONE);// 隐藏结果列表
					sort_sType = 1;
				} else {
					keyAdapter = new AppListAdapter(activity,
							keysResult.getItems(), "sortDFKeys",
							imageLoader);
					sortList.setAdapter(keyAdapter);
					sortList.setNumColumns(2);// 设置每行列数
				}
				sortList.setOnItemClickListener(new ReportItemClickListener(this));
			}
		} else { // 后台查询默认关键字失败
			// 当前网络状况
			String netStatus = adResource.getNetworkType(activity);
			// On this failure path the whole searchLayout becomes the tap target for network
			// settings, not only emptyText as in showSearchResult.
			if (netStatus.equals("_NO_NETWORK")) { // 无网络
				emptyText.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
				emptyText.setVisibility(View.VISIBLE);
				// Listener 没网络点击进行wifi设置界面
				searchLayout
						.setOnClickListener(new KeysWirelessSettingsClickListener(this));
			} else {
				// 判断code码
				if (pageType.equals("29")) {
					emptyText.setVisibility(View.GONE);
				} else {
					final String s;
					if (code.equals("101001") || code.equals("201001")) {
						s = "\n\n服务器网络繁忙,请稍后再试";
					} else {
						s = "\n\n当前加载不给力,请稍后再试";
					}
					emptyText
							.setText(s
									+ "\n\n点击屏幕尝试重新获取数据");
					emptyText.setVisibility(View.VISIBLE);
					searchLayout.setOnClickListener(new SearchRetryClickListener(this));
				}
			}
		}
	}

	// 获取默认的关键字,每次从服务器获取
	public void loadDfKeys() {
		// The request runs on the calling thread. The reply stays in keysResult, and the UI learns
		// the outcome only through the message sent to mHandler.
		this.keysPage = 1;

		// msg is filled on every path and sent once at the end of the try block, or from the catch
		// if anything throws before then.
		Message msg = new Message();
		// 创建接口
		ApiClient apiClient = ApiFactory.createProvider(activity);

		try {
			// 开启接口
			if (pageType.equals("29")) {
				keysResult = apiClient.searchDFKeys(activity,
						this.keysPage + "");
			} else {
				keysResult = apiClient.sortDFKeys(activity, this.keysPage + "");
			}
			if (keysResult != null) { // 接口返回数据
				if (keysResult.getCode().equals(
						"100")) { // 当code为100时
					msg.what = 33; // 获取默认关键字成功
					// On success the items are saved under the page key ("29" or "24"). A
					// page-specific flag in the "userLogin" preferences is set to "1", and commit
					// writes it to storage synchronously.
					SharedPreferences.Editor editor = activity
							.getSharedPreferences("userLogin", 0).edit();
					if (pageType.equals("29")) {
						// 保存关键字到数据库
						dataStore.saveDfKeys(keysResult.getItems(),
								"29"); // 保存默认关键字到数据库
						// 是否从服务器获取过关键字
						editor.putString("isGetDFkeys", "1");
					} else {
						// 保存关键字到数据库
						dataStore.saveDfKeys(keysResult.getItems(),
								"24"); // 保存默认关键字到数据库
						// 是否从服务器获取过关键字
						editor.putString("isGetDFkeys_sort", "1");
					}
					editor.commit();
				} else { // 当code不为100时
					msg.what = -33; // 获取默认关键字失败
					if (StringUtils.isPresent(keysResult.getCode())) {
						// arg1 carries the numeric server code to the handler. A code that is not
						// numeric throws, is caught below, and -33 is sent without a code.
						msg.arg1 = Integer.parseInt(keysResult.getCode());
					}
				}
			} else { // 接口调用失败
				msg.what = -33; // 获取默认关键字失败
			}
			// An exception from the client or the parse is reported below as a -33 reply.
			mHandler.sendMessage(msg); // 发送消息
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -33; // 获取默认关键字失败
			mHandler.sendMessage(msg); // 发送消息
		}
	}

	// 从本地读取默认关键字
	public void loadDefaultKeys() {

		// Builds keysResult from local storage instead of the server, and sends the same 33/-33
		// codes as loadDfKeys, leaving msg.arg1 at 0.
		this.keysPage = 1;

		Message msg = new Message();

		// A reply with code "100" is built first and changed to "101003" only when loadKeysByType
		// returns null, so an empty list still counts as success with total "0".
		keysResult = new AdResponse();
		keysResult.setCode("100");
		keysResult.setMessage("成功");

		List<AppInfo> keysObjList = new ArrayList<AppInfo>();
		if (pageType.equals("29")) {
			keysObjList = dataStore.loadKeysByType("29");
		} else {
			keysObjList = dataStore.loadKeysByType("24");
		}

		if (keysObjList != null) {
			keysResult.setItems(keysObjList);
			keysResult.setTotal(keysObjList.size() + "");
		} else {
			keysResult.setCode("101003");
			keysResult.setMessage("无默认关键字数据记录");
		}

		if (keysResult.getCode().equals("100")) { // 当code为100时
			msg.what = 33; // 获取关键字成功
		} else { // 当code不为100时
			msg.what = -33; // 获取关键字失败
		}
		mHandler.sendMessage(msg); // 发送消息

	}

	// 读取上次的搜索结果
	public void loadCachedResults() {
		// Reads the last saved result list for this page and refills listAdapter in place.
		// listAdapter must already exist; otherwise the exception is caught here and only printed.
		try {
			searchResult = new AdResponse();
			// dataStore is created again if it is missing; the constructor normally sets it.
			if (dataStore == null) {
				dataStore = new DataRepository(activity);
			}
			// 读取上次保存的查询记录,清空列表，适配更新数据
			if (pageType.equals("29")) {
				searchResult = dataStore
						.getAdItemsByMenu("1010");
			} else {
				searchResult = dataStore
						.getAdItemsByMenu("1313");
			}

			if (searchResult != null) {
				if (searchResult.getItems() != null
						&& searchResult.getItems().size() > 0) {
					// sort_sType becomes 0 only when cached items exist; showKeysResult later
					// reads it to decide whether to hide the result list.
					sort_sType = 0;

					// 合并游戏记录状态
					List<AppInfo> merge = new ArrayList<AppInfo>();
					if (pageType.equals("29")) {
						merge = adResource.mergeRecordStatus(activity,
								searchResult.getItems(),
								"1010");
					} else {
						merge = adResource.mergeRecordStatus(activity,
								searchResult.getItems(),
								"1313");
					}

					listAdapter.clear();
					listAdapter.addItems(merge);
					listAdapter.notifyDataSetChanged();// 更新数据显示
				} else {
					sort_sType = 1;
				}
			} else {
				sort_sType = 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 搜索页面点击搜索按钮
	public void performSearch() {
		// Runs on the UI thread. The request starts only with a non-empty keyword; an empty box
		// instead posts SearchHintTask after a 1 ms delay.
		emptyText.setVisibility(View.VISIBLE);// 显示无数据提示
		emptyText.setText("正在加载数据. . .");
		tipData.setVisibility(View.GONE);

		boolean sign = false; // 标识搜索关键字是否不为空
		// String.valueOf turns the box text into a String so isPresent can test it.
		if (StringUtils.isPresent(String.valueOf(sKeywords.getText()))) { // 有搜索关键字
			// 关键字不为空
			sign = true;
		} else { // 无关键字
			// 关键字为空
			mHandler.postDelayed(new SearchHintTask(this), 1); //延迟关键字提示
		}

		if (sign) { // 标识搜索关键字不为空
			new SearchThread(this).start();
		}
	}

	// 加载更多默认关键字 ，每次客户端与服务器之间的交互
	public void loadMoreDfKeys() {
		// keysPage moves forward before the call and steps back on a code other than "100", a null
		// reply or an exception, so the next tap asks for the same page. For example, a failed
		// request for page 3 leaves keysPage at 2.
		this.keysPage = keysPage + 1;
		Message msg = new Message();
		// 创建接口
		ApiClient apiClient = ApiFactory.createProvider(activity);
		try {
			// 开启接口
			if (pageType.equals("29")) {
				moreKeysResult = apiClient.searchDFKeys(activity,
						this.keysPage + "");
			} else {
				moreKeysResult = apiClient.sortDFKeys(activity,
						this.keysPage + "");
			}
			if (moreKeysResult != null) { // 接口返回数据
				if (moreKeysResult.getCode().equals(
						"100")) { // 当code为100时
					// Follow-up keyword pages are stored with saveKeyCache, while loadDfKeys
					// stores page 1 with saveDfKeys.
					msg.what = 44; // 获取关键字成功
					if (pageType.equals("29")) {
						// 保存关键字到数据库
						dataStore.saveKeyCache(moreKeysResult.getItems(),
								"29"); // 保存默认关键字到数据库
					} else {
						// 保存关键字到数据库
						dataStore.saveKeyCache(moreKeysResult.getItems(),
								"24"); // 保存默认关键字到数据库
					}
				} else { // 当code不为100时
					msg.what = -44; // 获取关键字失败
					this.keysPage = keysPage - 1;
				}
			} else { // 接口调用失败
				msg.what = -44; // 获取关键字失败
				this.keysPage = keysPage - 1;
			}
			mHandler.sendMessage(msg); // 发送消息
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -44; // 获取关键字失败
			this.keysPage = keysPage - 1;
			mHandler.sendMessage(msg); // 发送消息
		}

	}

	final void loadSortKeys() {
		new MoreKeysLoadThread(AppSearchPage.this).start();
	}

	final void loadHotKeys() {
		new ListRefreshThread(AppSearchPage.this).start();
	}

	final void loadMoreList() { // 客户端与服务器端的交互
		// The page is advanced before the request and stepped back on a non-"100" code or a null
		// result, so a failed "load more" retries the same page. An exception also steps the
		// page back and sends the failure message.
		listPage++;
		Message msg = new Message();
		// 创建接口
		ApiClient apiClient = ApiFactory.createProvider(activity);
		try {
			// 开启接口，查询列表
			if (pageType.equals("29")) {
				loadResult = apiClient.searchList(activity, keyword,
						listPage + "");
			} else {
				loadResult = apiClient
						.sortList(activity, sId, listPage + "");
			}
			if (loadResult != null) { // 查询列表数据
				// 判断code码
				if (loadResult.getCode().equals(
						"100")) { // 当code为100时
					msg.what = 22; // 获取列表数据成功
					// 保存应用记录到数据库
					if (pageType.equals("29")) {
						dataStore.saveItemCache(loadResult.getItems(),
								"1010",
								"list");
					} else {
						dataStore.saveItemCache(loadResult.getItems(),
								"1313",
								"list");
					}

					// 应用批量上报
					StringBuffer reportIds = new StringBuffer(100);
					// Joins the page's ad ids with ";", so ids 7, 9 and 12 become "7;9;12". i only
					// marks the first element, so the string never starts with a separator.
					Iterator<AppInfo> reportIterator = loadResult.getItems().iterator();
					for (int i = 0; reportIterator.hasNext(); i++) {
						AppInfo app = reportIterator.next();
						if (i == 0) {
							reportIds.append(app.getAdId());
						} else {
							reportIds.append(";" + app.getAdId());
						}
					}
					new TypedReportThread(this, reportIds).start();
				} else { // 当code不为100时
					msg.what = -22; // 获取列表数据失败
					listPage--;// 列表页数减一
				}
			} else {
				msg.what = -22; // 获取列表数据失败
				listPage--;// 列表页数减一
			}
			// On success this message is sent after the report thread has been started.
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			listPage--;// 列表页数减一
			msg.what = -22; // 获取列表数据失败
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Applies loadResult after a load-more reply. "succ" appends the page, "fail" rewrites the
	 * footer text, and any other flag only refreshes the adapter and sets loading back to 1.
	 */
	final void onMoreLoaded(String flag) {
		if (flag.equals("succ")) { // 后台查询应用列表成功
			loadMoreButton.setText("点击此处查看更多");// 修改加载提示文字
			loadMoreBar.setVisibility(View.GONE);

			// 展现结果
			// 重新设置分页参数
			listLoaded = listLoaded + loadResult.getItems().size();

			// Example with a total of 45: 40 loaded plus a page of 5 gives 45 and removes the
			// footer. A page with no items also removes it, in the else branch.
			if (listLoaded >= listTotal) { // 应用加载完成
				resultList.removeFooterView(loadMoreLayout);
			}

			if (loadResult.getItems() != null
					&& loadResult.getItems().size() > 0) {
				// listPage 1 means the list starts over, so the total is read again and the
				// adapter is emptied before the new items are appended.
				if (listPage == 1) { // 第一页
					if (StringUtils.isPresent(loadResult.getTotal())) {
						listTotal = Integer.parseInt(loadResult.getTotal());
					}
					listAdapter.clear();
					listAdapter.notifyDataSetChanged();
				}
				List<AppInfo> itemList = new ArrayList<AppInfo>();
				// 合并游戏记录状态
				if (pageType.equals("29")) {
					itemList = adResource.mergeRecordStatus(activity,
							loadResult.getItems(),
							"1010");
				} else {
					itemList = adResource.mergeRecordStatus(activity,
							loadResult.getItems(),
							"1313");
				}
				listAdapter.addItems(itemList);
			} else { // 应用加载完成
				resultList.removeFooterView(loadMoreLayout);
			}

		} else if (flag.equals("fail")) { // 后台查询列表失败
			// 当前网络状况
			String netStatus = adResource.getNetworkType(activity);
			// When offline, the whole footer becomes a shortcut to network settings. Otherwise the
			// last loadResult code picks the busy or generic text.
			if (netStatus.equals("_NO_NETWORK")) { // 无网络
				loadMoreButton.setText("网络未连接,点击此处设置网络连接");// 修改加载提示文字
				loadMoreBar.setVisibility(View.GONE);
				// Listener 没网络点击进行wifi设置界面
				loadMoreLayout
						.setOnClickListener(new LoadMoreNetworkSettingsClickListener(this));
			} else { // 不是无网络，判断code码
				final String s;
				if (loadResult != null && (loadResult.getCode().equals("101001") || loadResult.getCode().equals("201001"))) {
					s = "服务器网络繁忙,请稍后再试";
				} else {
					s = "当前加载不给力,请稍后再试";
				}
				loadMoreButton.setText(s);// 修改加载提示文字
				loadMoreBar.setVisibility(View.GONE);
			}
		}
		// Runs for every flag, so the adapter is refreshed and loading is set back to 1 whether or
		// not the load succeeded.
		listAdapter.notifyDataSetChanged();
		loading = 1; // 加载完成
	}

	/**
	 * Keyword version of onMoreLoaded. Page 29 manages the footer and keysTotal, while other pages
	 * only append to the grid adapter and never touch the footer.
	 */
	final void onMoreKeysLoaded(String flag) {
		if (flag.equals("succ")) { // 后台查询应用列表成功
			if (pageType.equals("29")) {
				this.loadMoreButton.setText("点击此处查看更多");// 修改加载提示文字
				loadMoreBar.setVisibility(View.GONE);
				// 展现结果
				// 重新设置分页参数
				keysLoaded = keysLoaded + moreKeysResult.getItems().size();
				if (keysLoaded >= keysTotal) { // 应用加载完成
					resultList.removeFooterView(loadMoreLayout);
				}

				if (moreKeysResult.getItems() != null
						&& moreKeysResult.getItems().size() > 0) {

					if (keysPage == 1) {
						if (StringUtils.isPresent(moreKeysResult.getTotal())) {
							keysTotal = Integer
									.parseInt(moreKeysResult.getTotal());
						}
						keyAdapter.clear();
						keyAdapter.notifyDataSetChanged();
					}

					keyAdapter.addItems(moreKeysResult.getItems());
				} else { // 应用加载完成
					resultList.removeFooterView(loadMoreLayout);
				}
			} else {
				// 重新设置分页参数
				keysLoaded = keysLoaded + moreKeysResult.getItems().size();
				if (moreKeysResult.getItems() != null
						&& moreKeysResult.getItems().size() > 0) {
					if (keysPage == 1) {
						if (StringUtils.isPresent(moreKeysResult.getTotal())) {
							keysTotal = Integer.parseInt(moreKeysResult
									.getTotal());
						}
						keyAdapter.clear();
						keyAdapter.notifyDataSetChanged();
					}

					keyAdapter.addItems(moreKeysResult.getItems());
				}
			}

		} else if (flag.equals("fail")) { // 后台查询默认的关键字失败
			// 当前网络状况
			String netStatus = adResource.getNetworkType(activity);
			if (netStatus.equals("_NO_NETWORK")) { // 无网络
				this.loadMoreButton.setText("网络未连接,点击此处设置网络连接");// 修改加载提示文字
				loadMoreBar.setVisibility(View.GONE);
				// Listener 没网络点击进行wifi设置界面
				loadMoreLayout
						.setOnClickListener(new ConnectionSettingsClickListener(this));
			} else { // 不是无网络，判断code码
				final String k;
				// This reads moreKeysResult's code when the failure came from a non-null reply.
				if (moreKeysResult != null && (moreKeysResult.getCode().equals("101001") || moreKeysResult.getCode().equals("201001"))) { // 如果info为网络繁忙
					k = "服务器网络繁忙,请稍后再试";
				} else {
					k = "当前加载不给力,请稍后再试";
				}
				this.loadMoreButton.setText(k);// 修改加载提示文字
				loadMoreBar.setVisibility(View.GONE);
			}
		}
		keyAdapter.notifyDataSetChanged();
		loading = 1; // 加载完成
	}

	/**
	 * initViews looks inside searchLayout, so getSearchLayout must already have been called.
	 * DataCheckThread is started only after the views are bound.
	 */
	public void refresh() {
		// 初始化界面
		initViews();

		// 启动后台线程
		new DataCheckThread(AppSearchPage.this).start();
	}

	// 搜索入口
	public void searchByKeyword(String keyword) {
		// keyword is stored first so that showSearchResult's title and later loadMoreList pages
		// use it, and listPage is reset so that loading more continues at page 2.
		this.keyword = keyword;
		// 查询广告列表
		this.listPage = 1;
		Message msg = new Message();
		// 创建接口
		ApiClient apiClient = ApiFactory.createProvider(activity);
		try {
			// 开启接口
			searchResult = apiClient.searchList(activity, keyword, "" + listPage);
			if (searchResult != null) { // 查询应用列表
				// 判断code码
				if (searchResult.getCode().equals("100")) { // 当code为100时
					// With code "100", sort_sType becomes 0, the reply is saved under "1010" and
					// the joined ad ids go to PositiveReportThread. A null item list makes the
					// iterator call throw, and the catch then sends -11.
					msg.what = 11; // 获取应用列表成功
					sort_sType = 0;
					// 保存应用记录到数据库
					dataStore.saveMenuItems(searchResult,
							"1010");

					// 应用批量上报
					StringBuffer reportIds = new StringBuffer(100);
					Iterator<AppInfo> reportIterator = searchResult.getItems()
							.iterator();
					for (int i = 0; reportIterator.hasNext(); i++) {
						AppInfo app = reportIterator.next();
						if (i == 0) {
							reportIds.append(app.getAdId());
						} else {
							reportIds.append(";" + app.getAdId());
						}
					}
					new PositiveReportThread(this, reportIds).start();
				} else { // 当code不为100时
					msg.what = -11; // 获取应用列表失败
					sort_sType = 1;
				}
			} else { // 接口调用失败
				msg.what = -11; // 获取应用列表失败
				sort_sType = 1;
			}
			mHandler.sendMessage(msg); // 发送消息
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -11; // 获取应用列表失败
			sort_sType = 1;
			mHandler.sendMessage(msg); // 发送消息
		}
	}

	// 点击分类名称
	public void loadSortedResults(String sId, String title_name) {
		// sId is kept for later loadMoreList pages. The category name goes into keyword, which
		// showSearchResult puts in the title on pages 24 and 30.
		this.sId = sId;
		this.keyword = title_name;
		// 查询广告列表
		this.listPage = 1;
		Message msg = new Message();
		// 创建接口
		ApiClient apiClient = ApiFactory.createProvider(activity);
		try {
			// 开启接口
			searchResult = apiClient.sortList(activity, this.sId, "" + listPage);
			if (searchResult != null) { // 查询应用列表
				// 判断code码
				if (searchResult.getCode().equals("100")) { // 当code为100时
					// Same outcome rules as searchByKeyword, but the reply is saved under "1313"
					// and the ids are handed to NegativeReportThread.
					msg.what = 11; // 获取应用列表成功
					sort_sType = 0;
					// 保存应用记录到数据库
					dataStore.saveMenuItems(searchResult,
							"1313");

					// 应用批量上报
					StringBuffer reportIds = new StringBuffer(100);
					Iterator<AppInfo> reportIterator = searchResult.getItems()
							.iterator();
					for (int i = 0; reportIterator.hasNext(); i++) {
						AppInfo app = reportIterator.next();
						if (i == 0) {
							reportIds.append(app.getAdId());
						} else {
							reportIds.append(";" + app.getAdId());
						}
					}
					new NegativeReportThread(this, reportIds).start();
				} else { // 当code不为100时
					msg.what = -11; // 获取应用列表失败
					sort_sType = 1;
				}
			} else { // 接口调用失败
				msg.what = -11; // 获取应用列表失败
				sort_sType = 1;
			}
			mHandler.sendMessage(msg); // 发送消息
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = -11; // 获取应用列表失败
			sort_sType = 1;
			mHandler.sendMessage(msg); // 发送消息
		}

	}

}
