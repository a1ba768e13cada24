/*
 * Builds and drives a TabHost menu screen: createView inflates the host, then initialize wires the
 * title bar, shows a single placeholder tab and schedules a delayed data load. fetchMenuData reads
 * the menu through AdCacheDao, grades the result into a status code and posts a success or failure
 * message to handler. populateTabs builds one tab per menu item from that stored response, and
 * showStatusTab draws the placeholder in a start or fail state. A background view slides to the
 * current tab through moveIndicatorTo. The fields response, tabIndicatorBack and selectedTab are
 * shared across these calls, so createView must run before initialize.
 */
package com.jalmetix.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZADTabItemActivity;

import java.util.Iterator;
import java.util.List;

/**
 * 管理菜单Tab：包括对应的布局，失败时的内容，数据请求，数据构造
 */
public class AdTabController {
	AppShopHelper helper = new AppShopHelper();

	public TabHost tabHost;
	private LinearLayout tabIndicatorBack;
	Activity activity;

	private AdCacheDao api;
	private String appKey;
	private String title;
	/**
	 * Set by fetchMenuData and read by populateTabs; null until the first fetch.
	 */
	private AdResponse response;

	private Handler handler = new ResultHandler(this);

	/**
	 * Tab index the indicator currently sits over; it starts at 0 to match setCurrentTab(0), and
	 * moveIndicatorTo changes it only when it animates.
	 */
	private int selectedTab = 0;

	public AdTabController(Activity a, String appKey, String title, int tabID) {
		activity = a;
		api = new AdCacheDao(a);
		this.appKey = appKey;
		this.title = title;
	}
	/**
	 * 创建tab的布局内容
	 * @param dataStatus start/fail
	 * @param code 失败代码
	 * @return
	 */
	private LinearLayout buildTabContent(AppInfo item, int type,String dataStatus, LinearLayout tab_layout_back, String menuId, String code) {
		// Each call inflates a fresh content view; only the type 0 fail case fills it, otherwise
		// it is returned as inflated.
		LinearLayout tab_layout = (LinearLayout) helper.inflateLayoutByName(
				activity, "jzad_30_tab_content");
		//返回对应的创建后布局
		if(type == 0 && dataStatus.equals("fail")){
			//加载失败，显示失败框和提示
			TextView nodata = (TextView)helper.findViewByName(activity, "jzad_30_nodata",tab_layout);
			nodata.setVisibility(View.VISIBLE);
			// Without a network a tap opens wireless settings; with a network but a failed load, a
			// tap retries the fetch.
			if(helper.getNetworkType(activity).equals("_NO_NETWORK")){
				nodata.setText("\n\n\u7f51\u7edc\u672a\u8fde\u63a5\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");//"\n\n网络未连接\n\n点击屏幕尝试设置网络连接"
				tab_layout.setOnClickListener(new TabWirelessSettingsClickListener(
						this));
			} else {
				//获取失败原因
				String exptip;
				// Both listed codes share one message, and any other code gets the generic one.
				if(code.equals("101001")){
					exptip = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				} else if(code.equals("201001")){
					exptip = "\n\n\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}else {
					exptip = "\n\n\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5";
				}
				
				nodata.setText(exptip + "\n\n\u70b9\u51fb\u5c4f\u5e55\u5c1d\u8bd5\u91cd\u65b0\u83b7\u53d6\u6570\u636e");//"\n\n点击屏幕尝试重新获取数据"
				tab_layout.setOnClickListener(new TabRetryClickListener(
						AdTabController.this));
			}
		}
		return tab_layout;
	}

	/**
	 * 通过tab id移动indicator
	 * @param parentID tab id
	 */
	private void selectTabById(String parentID){
		// Tags set by populateTabs are the decimal positions 0, 1, 2 and so on, so parsing the tag
		// gives the tab index; a tag that fails the number check falls back to 0.
		int index = 0;
		if(NumberUtil.isNumber(parentID)){
			index = Integer.parseInt(parentID);
		}
		moveIndicatorTo(index);
	}

	/**
	 * 显示状态tab
	 * @param dataStatus - start/fail
	 */
	final void showStatusTab(String dataStatus,String code){
		// Removes any real tabs so the placeholder is the only one, and hides the indicator since
		// there is nothing to slide between.
		tabHost.clearAllTabs();
		tabIndicatorBack = (LinearLayout)helper.findViewByName(activity, "jzad_30_tabwiget_back", tabHost);
		tabIndicatorBack.setVisibility(View.GONE);
		/*虚拟tab（父id为"0000"）*/					
		TabHost.TabSpec tspecAll = tabHost.newTabSpec("0000");
		LinearLayout tab_widget = (LinearLayout) helper.inflateLayoutByName(activity, "jzad_30_tab_widget");
		TextView tab_title = (TextView) helper.findViewByName(activity, "jzad_30_tab_widget_text",tab_widget);
		if(dataStatus.equals("start")){
			tab_title.setText("\u521d\u59cb\u5316. . .");//"初始化. . ."
		} else {
			tab_title.setText("\u52a0\u8f7d\u5931\u8d25");//"加载失败"
		}
		tspecAll.setIndicator(tab_widget);
		AppInfo item = new AppInfo();
		item.setName("");
		// Type 0 lets buildTabContent add the failure message and tap handler when dataStatus is
		// fail; for start the content stays blank.
		LinearLayout tab_content = buildTabContent(item,0,dataStatus,tab_widget,"",code);
		tspecAll.setContent(new FixedTabContentFactory(this,tab_content));
		tabHost.addTab(tspecAll);
		tabHost.setCurrentTab(0);
	}
	/**
	 * 根据菜单数据添加tab
	 */
	final void populateTabs(){
		// Needs response from fetchMenuData and tabIndicatorBack from initialize or showStatusTab;
		// any exception is only printed, which can leave the tab bar partly built.
		try {
			tabIndicatorBack.setVisibility(View.VISIBLE);
			tabHost.clearAllTabs();
			List<AppInfo> itemlist;
			itemlist = response.getMenuList();
			if(itemlist!=null && itemlist.size()>0){
				int count_menu = itemlist.size();
				// Indicator width and left margin narrow as the menu count grows; one menu hides
				// the indicator, and six or more keep whatever layout params it already had.
				if(count_menu==1){
					tabIndicatorBack.setVisibility(View.GONE);
				}else if(count_menu==2){
					int width = this.helper.dpToPx(activity, 92);
					int height = this.helper.dpToPx(activity, 85);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.setMargins(this.helper.dpToPx(activity, 34), 0, 0, 0);
					tabIndicatorBack.setLayoutParams(lp);
				}else if(count_menu==3){
					int width = this.helper.dpToPx(activity, 82);
					int height = this.helper.dpToPx(activity, 85);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.setMargins(this.helper.dpToPx(activity, 15), 0, 0, 0);
					tabIndicatorBack.setLayoutParams(lp);
				}else if(count_menu==4){
					int width = this.helper.dpToPx(activity, 70);
					int height = this.helper.dpToPx(activity, 85);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.setMargins(this.helper.dpToPx(activity, 5), 0, 0, 0);
					tabIndicatorBack.setLayoutParams(lp);
				}else if(count_menu==5){
					int width = this.helper.dpToPx(activity, 60);
					int height = this.helper.dpToPx(activity, 85);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
					lp.setMargins(this.helper.dpToPx(activity, 2), 0, 0, 0);
					tabIndicatorBack.setLayoutParams(lp);
				}
				// tabid advances only when a tab is added, so each tag equals its tab position for
				// selectTabById.
				int tabid = 0;
				Iterator it4tabs = itemlist.iterator();
				while(it4tabs.hasNext()){
					AppInfo item = (AppInfo) it4tabs.next();
					TabHost.TabSpec tspec1 = tabHost.newTabSpec(tabid + "");
					LinearLayout tab_widget = (LinearLayout) helper.inflateLayoutByName(activity, "jzad_30_tab_widget");
					TextView tab_title = (TextView) helper.findViewByName(activity, "jzad_30_tab_widget_text",tab_widget);
					tab_title.setText(item.getMenuName());
					if(tabHost!=null && tab_widget!=null && tspec1!=null){
						tspec1.setIndicator(tab_widget);
						// Each tab's content is its own JZADTabItemActivity, started with that
						// menu's id, name and order number.
						Intent itnintent = new Intent(activity,JZADTabItemActivity.class);
						Bundle buddle = new Bundle();
						buddle.putString("menuid", item.getMenuId());
						buddle.putString("menuname", item.getMenuName());
						buddle.putInt("menuorderno", item.getMenuOrderNo());
						itnintent.putExtras(buddle);
						tspec1.setContent(itnintent);
						tabHost.addTab(tspec1);
						tabHost.setCurrentTab(0);
						//建立tab别之间的联系
						TabHost.OnTabChangeListener tabchangelistener = new TabHost.OnTabChangeListener(){
							@Override
							public void onTabChanged(String tabId) {
								selectTabById(tabId);
							}
						};
						// Set again on every pass, but each listener does the same thing: it maps
						// the changed tag to an index and slides the indicator there.
						tabHost.setOnTabChangedListener(tabchangelistener);
						tabid ++;
					}
				}									
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提取菜单数据并通知界面
	 */
	final void fetchMenuData() {
		Message msg = new Message();
		response = new AdResponse();
		// 获取菜单数据
		response = api.getMenuWithItems(appKey);
		// Checks run in order and each later miss overwrites the code, so missing menus (101002)
		// beat missing apps (200), which beat missing banners (300); for example, no banners and
		// no apps gives 200.
		if(response!=null){
			response.setCode("100");
			response.setMessage("成功");
			if(response.getBannerList()==null || response.getBannerList().size()==0){
				response.setCode("300");
				response.setMessage("无横幅banner推荐位数据记录");
			}
			if(response.getAppList()==null || response.getAppList().size()==0){
				response.setCode("200");
				response.setMessage("无app推荐位数据记录");
			}
			if(response.getMenuList()==null || response.getMenuList().size()==0){
				response.setCode("101002");
				response.setMessage("无菜单数据记录");
			}
		}
		// Codes 100, 200 and 300 count as success (22); 101002 or a null response gives -22.
		if(response!=null && (response.getCode().equals("100")
				|| response.getCode().equals("200")
				|| response.getCode().equals("300")
				)){
			msg.what = 22;
		}else{
			msg.what = -22;
		}
		// 编辑需发送的消息，指定UI操作 
		handler.sendMessage(msg);
	}
	/**
	 *初始化
	 * @return
	 */
	public View createView(){
		// Must run before initialize, which looks up its title, buttons and indicator inside this
		// tabHost.
		tabHost = (TabHost) helper.inflateLayoutByName(activity,"jzad_30_tabhost");
		return tabHost;
	}

	/**
	 * 移动目标到选中的指示位置
	 * @param destTab
	 */
	public void moveIndicatorTo(int destTab) {
		if (selectedTab != destTab && tabHost!=null && tabHost.getTabWidget()!=null && tabIndicatorBack!=null
				&&	tabHost.getTabWidget().getChildAt(selectedTab)!=null
				&& tabHost.getTabWidget().getChildAt(destTab)!=null ) {

			// Centers the indicator on a tab as left + width/2 - indicatorWidth/2; for example
			// left 100, width 80 and indicator 60 give 110.
			final int fromX = tabHost.getTabWidget().getChildAt(selectedTab).getLeft()
					+ tabHost.getTabWidget().getChildAt(selectedTab).getWidth() / 2
					- tabIndicatorBack.getWidth() / 2;
			int toX = tabHost.getTabWidget().getChildAt(destTab).getLeft()
					+ tabHost.getTabWidget().getChildAt(destTab).getWidth() / 2
					- tabIndicatorBack.getWidth() / 2;
			// The end delta subtracts the indicator's own left because TranslateAnimation offsets
			// are relative to where the view is laid out; setFillAfter keeps it at the end spot.
			final TranslateAnimation slide = new TranslateAnimation(fromX,toX - tabIndicatorBack.getLeft(), 0, 0);
			slide.setDuration(100);
			slide.setFillAfter(true);
			tabIndicatorBack.bringToFront();
			tabIndicatorBack.startAnimation(slide);
			selectedTab = destTab;
		}
	}

	/**
	 *初始化标题及监听
	 */
	public void initialize(){
		//设置tab栏滚动按钮背景
		tabIndicatorBack = (LinearLayout)helper.findViewByName(activity, "jzad_30_tabwiget_back", tabHost);
		tabIndicatorBack.setVisibility(View.GONE);
		//设置标题
		((TextView)helper.findViewByName(activity, "jzad_30_TitleText",tabHost)).setText(title);
		((LinearLayout)helper.findViewByName(activity, "jzad_30_TitleSearchButtonLayout",tabHost)).setOnClickListener(new SearchClickListener(this));
		((LinearLayout)helper.findViewByName(activity, "jzad_30_TitleDownButtonLayout",tabHost)).setOnClickListener(new DownloadClickListener(this));
		//先显示初始化状态的tab，然后延时加载数据
		showStatusTab("start","0");
		// The 50 ms delay lets the start placeholder be shown before the fetch task runs.
		handler.postDelayed(new FetchDataTask(AdTabController.this), 50);
	}

}
