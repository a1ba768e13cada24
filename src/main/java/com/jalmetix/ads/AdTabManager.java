package com.jalmetix.ads;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalmetix.appshop.views.JZAD30ViewActivity;
import com.jalmetix.appshop.views.JZADTabAPPActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds and drives a TabHost of menu tabs from cached and server data. It keeps a dataState flag:
 * 0 means no cached menu data has been accepted yet, and 1 means it has, which decides whether a
 * server failure replaces the tabs with an error tab.
 */
public class AdTabManager {
    private int requestType;
    public TabHost tabHost;
    int dataState;
    ResourceHelper viewHelper;
    DataRepository requester;
    AdResponse response;
    private ImageLoader drawableLoader;
    Activity activity;

    Handler uiHandler;
    LinearLayout tipLayout;

    /**
     * Only the DownloadCache maps that are still null are created, so a second manager reuses the
     * maps an earlier one filled.
     */
    public AdTabManager(Activity activity)
    {
        this.viewHelper = new ResourceHelper();
        this.requestType = 1;
        this.dataState = 0;
        this.uiHandler = new TabMessageHandler(this);
        this.activity = activity;
        requester = new DataRepository(activity);
        drawableLoader = new ImageLoader(activity);
        if (DownloadCache.downloads == null)
            DownloadCache.downloads = new HashMap();
        if (DownloadCache.positions == null)
            DownloadCache.positions = new HashMap();
        if (DownloadCache.tasks == null)
            DownloadCache.tasks = new HashMap();
        if (DownloadCache.comments == null)
            DownloadCache.comments = new HashMap();
        if (DownloadCache.items == null)
            DownloadCache.items = new HashMap();
    }

    /**
     * Builds the body of a tab. Only the first tab with status "fail" gets the no-data message and
     * a click action, so a "start" tab stays blank. appInfo, parent and title are not read here.
     */
    private LinearLayout buildTabContent(AppInfo appInfo, int index, final String status, LinearLayout parent, String title, final String message) {
        LinearLayout tabContent = (LinearLayout) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_tab_content");

        // status must be non-null, or equals throws. "start" and "fail" are the values passed by
        // showLoadingTab.
        if (index == 0 && status.equals("fail")){
            TextView nodata = (TextView) this.viewHelper.findViewByName(this.activity, "jzad_30_nodata", tabContent);
            nodata.setVisibility(View.VISIBLE);
            String networktype = this.viewHelper.getNetworkType(this.activity);
            // With no network, a tap opens the wireless settings screen. Otherwise a tap starts a
            // new server load.
            if (networktype.equals("_NO_NETWORK")){
                nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
                tabContent.setOnClickListener(new WirelessSettingsClickListener(this));
            }else{
                String tips = "\n\n当前加载不给力,请稍后再试";
                // message is the server result code as text. The codes "101001" and "201001" both
                // map to the same busy-server text. Any other code, including "0" from a plain
                // failure, keeps the default text.
                if (message.equals("101001"))
                    tips = "\n\n服务器网络繁忙,请稍后再试";
                else if (message.equals("201001"))
                    tips = "\n\n服务器网络繁忙,请稍后再试";
                nodata.setText(tips + "\n\n点击屏幕尝试重新获取数据");
                tabContent.setOnClickListener(new RetryClickListener(this));
            }
        }

        return tabContent;
    }

    /**
     * Sets AppContext.fromView from the selected tab tag. A null or empty tag counts as "0". The
     * tag must be numeric, or parseInt throws.
     */
    final void onTabSelected(String tabIndex) {
        String currentId = "0";
        if (StringUtils.isPresent(tabIndex))
            currentId = tabIndex;

        // Example: with 3 menu tabs plus the sort and manage tabs, the count is 5, so tag "5" maps
        // to "25" and "4" maps to "24". buildTabs tags the sort tab 4 and the manage tab 5, so
        // these ids come from the tab count, not from those tags.
        int moreId = tabHost.getTabWidget().getChildCount();
        int appmanageId = moreId - 1;

        if (Integer.parseInt(currentId) == moreId)
        {
            AppContext.getInstance().fromView = "25";
        }
        else if (Integer.parseInt(currentId) == appmanageId)
        {
            AppContext.getInstance().fromView = "24";
        }
        else
        {
            AppContext.getInstance().fromView = "22";
        }

    }

    /**
     * Replaces every tab with one placeholder tab tagged "0000". action "start" keeps the layout's
     * own label. Any other action shows the load-failed label, and code is passed on as the result
     * code behind the message.
     */
    final void showLoadingTab(final String action, final String code) {
        tabHost.clearAllTabs();

        TabHost.TabSpec tab = tabHost.newTabSpec("0000");
        LinearLayout loadingLayout = (LinearLayout) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_tab_widget");

        TextView title = (TextView) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_text", loadingLayout);

        if (!action.equals("start"))
            title.setText("加载失败");

        tab.setIndicator(loadingLayout);
        AppInfo info = new AppInfo();
        info.setTitle("");

        LinearLayout content = buildTabContent(info, 0, action, loadingLayout, "", code);
        tab.setContent(new ContentViewFactory(this, content));

        tabHost.addTab(tab);
        tabHost.setCurrentTab(0);
    }

    // Repeating broadcast every 15 minutes
    private void scheduleRefresh() {
        // Request code 0 returns the same PendingIntent on each call, so setRepeating replaces the
        // earlier alarm instead of adding another.
        Intent intent2 = new Intent("com.jalmetix.jzadSDK.action.ELITOR_CLOCK");
        PendingIntent sender = PendingIntent.getBroadcast(this.activity, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) this.activity.getSystemService(activity.ALARM_SERVICE);
        long firstime = System.currentTimeMillis();
        // 900000 ms is 15 minutes. The first broadcast fires at once, and RTC_WAKEUP wakes the
        // device for each one.
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstime, 900000L, sender);
    }

    /**
     * Rebuilds all tabs from this.response: one tab per menu of type "0", then a sort tab and a
     * manage tab. Any exception is printed and the tabs stay as far as they got.
     */
    final void buildTabs() {
        try {
            int plugId = 0;
            this.tabHost.clearAllTabs();
            List<AppInfo> menus = new ArrayList();
            // Assumes response and its menu list are non-null. Otherwise the exception goes to the
            // catch below and no tabs are built.
            for (AppInfo menu: (List<AppInfo>) this.response.getMenuList()){
                if (menu != null && menu.getMenuParentId().equals("0"))
                {
                    menus.add(menu);
                }
            }

            if (menus != null && menus.size() > 0)
            {
                for (final AppInfo menu: menus)
                {
                    // Menu tabs are tagged "0", "1", and so on in list order. onTabSelected parses
                    // these tags as numbers.
                    TabHost.TabSpec tab = this.tabHost.newTabSpec((plugId) + "");
                    LinearLayout tabWidget = (LinearLayout) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_3_tab_widget");
                    Button image = (Button) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_img", tabWidget);
                    // The tag is the icon URL plus the icon name, so TabImageCallback can find
                    // this button when the icon arrives later. This assumes the loader passes the
                    // same joined key back.
                    image.setTag(menu.getMenuIcon() + menu.getMenuIconDown());
                    StateListDrawable drawable = this.drawableLoader.loadDrawable(menu.getMenuIcon(), menu.getMenuIconDown(), new TabImageCallback(this));
                    // When no icon is ready yet, a transparent selector keeps the button's space
                    // until the callback sets the real icon.
                    if (drawable == null)
                    {
                        Resources res = this.activity.getResources();
                        Bitmap bmp = BitmapFactory.decodeResource(res, this.viewHelper.getDrawableId(this.activity, "jzad_30_transparent"));
                        BitmapDrawable dr = new BitmapDrawable(bmp);
                        image.setBackgroundDrawable(this.viewHelper.createSelectorFromDrawables(dr, dr));
                    }
                    else
                    {
                        image.setBackgroundDrawable(drawable);
                    }

                    TextView title = (TextView) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_text", tabWidget);
                    title.setText(menu.getTitle());
                    if (this.tabHost == null || tabWidget == null || tab == null)
                        continue;
                    tab.setIndicator(tabWidget);

                    Activity activity = this.activity;
                    Intent intent1 = new Intent(activity, JZADTabAPPActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("menuid", menu.getMenuId());
                    bundle.putString("menuname", menu.getTitle());
                    bundle.putInt("menuorderno", menu.getOrderNo());
                    intent1.putExtras(bundle);
                    // A category unique to each build makes every intent distinct, so each rebuild
                    // starts a new tab activity instead of matching an earlier intent.
                    intent1.addCategory(DateUtils.currentDateTime() + Math.random());
                    tab.setContent(intent1);

                    this.tabHost.addTab(tab);
                    plugId++;
                }

            }

            // Tag numbers skip menus.size(). Example: 3 menus use tags 0 to 2, then sort gets 4
            // and manage gets 5.
            int sortTabId = menus.size() + 1;
            TabHost.TabSpec sortTab = this.tabHost.newTabSpec(sortTabId + "");

            LinearLayout sortWidget = (LinearLayout) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_3_tab_widget");

            Button sortImage = (Button) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_img", sortWidget);
            sortImage.setBackgroundDrawable(this.viewHelper.createSelectorDrawable(this.activity, this.viewHelper.getDrawableId(this.activity, "jzad_30_2_sort"), this.viewHelper.getDrawableId(this.activity, "jzad_30_2_sort_down")));

            TextView sortTitle = (TextView) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_text", sortWidget);
            sortTitle.setText(this.viewHelper.getStringByName(this.activity, "jzad_30_2_Sort"));
            sortTab.setIndicator(sortWidget);

            Activity activitySort = this.activity;
            Intent intentSort = new Intent(activitySort, JZAD30ViewActivity.class);
            Bundle bundleSort = new Bundle();
            bundleSort.putString("fromView", "24");
            intentSort.putExtras(bundleSort);
            sortTab.setContent(intentSort);
            this.tabHost.addTab(sortTab);

            int appmanageTabId = sortTabId + 1;
            TabHost.TabSpec appmanageTab = this.tabHost.newTabSpec(appmanageTabId + "");
            LinearLayout appmanageWidget = (LinearLayout) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_3_tab_widget");

            Button appmanageImage = (Button) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_img", appmanageWidget);
            appmanageImage.setBackgroundDrawable(this.viewHelper.createSelectorDrawable(this.activity, this.viewHelper.getDrawableId(this.activity, "jzad_30_2_manage"), this.viewHelper.getDrawableId(this.activity, "jzad_30_2_manage_down")));

            TextView appmanageTitle = (TextView) this.viewHelper.findViewByName(this.activity, "jzad_30_tab_widget_text", appmanageWidget);
            appmanageTitle.setText(this.viewHelper.getStringByName(this.activity, "jzad_30_2_Manage"));
            appmanageTab.setIndicator(appmanageWidget);

            Activity activityAppmanage = this.activity;
            Intent intentAppmanage = new Intent(activityAppmanage, JZAD30ViewActivity.class);
            Bundle bundleAppmanage = new Bundle();
            bundleAppmanage.putString("fromView", "25");
            intentAppmanage.putExtras(bundleAppmanage);
            appmanageTab.setContent(intentAppmanage);
            this.tabHost.addTab(appmanageTab);

            this.tabHost.setCurrentTab(0);
            this.tabHost.setOnTabChangedListener(new TabChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the cached menu data and posts 22 if it can be shown, or -22 if it cannot. Result
     * codes are set here, not read from the cache.
     */
    final void fetchAdData() {
        Message messageData = new Message();
        this.response = new AdResponse();
        // The AdResponse created on the line above is replaced at once. If loadMenuData returns
        // null, -22 is posted.
        this.response = this.requester.loadMenuData();

        if (this.response != null)
        {
            this.response.setResultCode("100");
            this.response.setResultMsg("成功");
            // The checks run in this order and the last failing one wins. A missing menu list
            // gives "101002" even when other lists are also empty.
            if (this.response.getBannerList() == null || this.response.getBannerList().size() == 0)
            {
                this.response.setResultCode("300");
                this.response.setResultMsg("无横幅banner推荐位数据记录");
            }
            if (this.response.getAppList() == null || this.response.getAppList().size() == 0)
            {
                this.response.setResultCode("200");
                this.response.setResultMsg("无app推荐位数据记录");
            }
            if (this.response.getListItems() == null || this.response.getListItems().size() == 0)
            {
                this.response.setResultCode("101003");
                this.response.setResultMsg("无列表数据记录");
            }
            if (this.response.getMenuList() == null || this.response.getMenuList().size() == 0)
            {
                this.response.setResultCode("101002");
                this.response.setResultMsg("无菜单数据记录");
            }
        }

        // "200" (no apps) and "300" (no banner) still count as usable. Only missing list or menu
        // data gives -22.
        if (this.response != null && (this.response.getResultCode().equals("100") || this.response.getResultCode().equals("200") || this.response.getResultCode().equals("300")))
        {
            messageData.what = 22;
        }
        else
        {
            messageData.what = -22;
        }

        this.uiHandler.sendMessage(messageData);
    }

    /**
     * Sends one record with action "2" for each installed app from getUserInstalledApps. With
     * none, nothing is sent.
     */
    final void saveTabRecords() {
        List<ActionRecord> records = new ArrayList();
        List<AdEntry> recordItems = this.viewHelper.getUserInstalledApps(this.activity);

        if (recordItems != null && recordItems.size() > 0)
        {
            for (AdEntry entry: recordItems){
                ActionRecord reco = new ActionRecord();
                reco.setOperType("2");
                reco.setPackageName(entry.packageName);
                reco.setName(entry.name);
                reco.setVersion(entry.version);
                reco.setTime(entry.time + "");
                records.add(reco);
            }

            this.viewHelper.requestList(this.activity, records);
        }
    }

    /**
     * Fetches menus from the server on the calling thread and posts 11 on success or -11 on
     * failure. Exceptions are printed and then -11 is posted.
     */
    final void loadFromServer() {
        Message message = new Message();
        ApiClient menuProvider = ApiFactory.createProvider(this.activity);
        try{
            this.response = menuProvider.menuList(this.activity, this.requestType + "");
            if (this.response != null)
            {
                if (this.response.getResultCode().equals("100") || this.response.getResultCode().equals("200") || this.response.getResultCode().equals("300"))
                {
                    message.what = 11;
                    // Saves the server menus to the repository that fetchAdData reads on the next
                    // start.
                    this.requester.saveMenus(this.response.getMenuList());
                    if (this.response.getMenuList() != null && this.response.getMenuList().size() > 0)
                    {
                        // First menu with order number 0 that is not a plain tab
                        String realMenuId = "";
                        for (AppInfo menu: (List<AppInfo>) this.response.getMenuList())
                            if (menu.getOrderNo() == 0 && !menu.getMenuParentId().equals("0"))
                            {
                                realMenuId = menu.getMenuId();
                                break;
                            }
                        this.requester.saveMenuItems(this.response, realMenuId);
                    }

                    // Assumes a non-empty menu list. If the list is null or empty, this throws and
                    // -11 is posted.
                    String menuId = ((AppInfo)this.response.getMenuList().get(0)).getMenuId();
                    List<ActionRecord> records = new ArrayList();
                    // Banner ids are reported when present. Otherwise app ids are reported. Ids
                    // are joined with ";", for example "a;b;c".
                    if (this.response.getBannerList() != null && this.response.getBannerList().size() > 0) {
                        StringBuffer ids = new StringBuffer(100);
                        int oi = 0;
                        for (AppInfo item: (List<AppInfo>) this.response.getBannerList()){
                            if (oi == 0)
                            {
                                ids.append(item.getItemId());
                            }
                            else
                            {
                                ids.append(";" + item.getItemId());
                            }
                            oi++;
                        }
                        ActionRecord cpRecord = new ActionRecord();
                        cpRecord.setType("6");
                        cpRecord.setSubType("1");
                        cpRecord.setPageId(this.response.getPageId());
                        cpRecord.setItemIds(String.valueOf(ids));
                        cpRecord.setMenuId(menuId);
                        records.add(cpRecord);
                    }
                    else if (this.response.getAppList() != null && this.response.getAppList().size() > 0)
                    {
                        StringBuffer ids1 = new StringBuffer(100);
                        int oj = 0;
                        for (AppInfo item1: (List<AppInfo>) this.response.getAppList())
                        {
                            if (oj == 0)
                            {
                                ids1.append(item1.getItemId());
                            }
                            else
                            {
                                ids1.append(";" + item1.getItemId());
                            }
                            oj++;
                        }

                        ActionRecord cpRecord1 = new ActionRecord();
                        cpRecord1.setType("6");
                        cpRecord1.setSubType("1");
                        cpRecord1.setPageId(this.response.getPageId());
                        cpRecord1.setItemIds(String.valueOf(ids1));
                        cpRecord1.setMenuId(menuId);
                        records.add(cpRecord1);
                    }
                    // A type "5" record for the list ids is added in ReportThread, which sends the
                    // whole list. Without list items, the banner or app record built above is not
                    // sent.
                    if (this.response.getListItems() != null && this.response.getListItems().size() > 0) {
                        StringBuffer itemIds = new StringBuffer(100);
                        int oii = 0;
                        for (AppInfo item2: (List<AppInfo>) this.response.getListItems())
                        {
                            if (oii == 0)
                            {
                                itemIds.append(item2.getItemId());
                            }
                            else
                            {
                                itemIds.append(";" + item2.getItemId());
                            }
                            oii++;
                        }
                        ReportThread report = new ReportThread(this, itemIds, menuId, records);
                        report.start();
                    }
                    String tag = this.viewHelper.getUserSentFlag(this.activity);
                    // Installed-app records are sent only while the user-sent flag is absent or
                    // empty.
                    if (!StringUtils.isPresent(tag))
                    {
                        FetchThread recordThread = new FetchThread(this);
                        recordThread.start();
                    }
                }
                else if (!this.response.getResultCode().equals("101001") && !this.response.getResultCode().equals("201001"))
                {
                    message.what = -11;
                }
                else
                {
                    message.what = -11;
                    if (StringUtils.isPresent(this.response.getResultCode()))
                    {
                        message.arg1 = Integer.parseInt(this.response.getResultCode());
                    }
                }
            }
            else
            {
                message.what = -11;
            }
            this.uiHandler.sendMessage(message);
        }catch(Exception e)
        {
            e.printStackTrace();
            this.uiHandler.sendEmptyMessage(-11);
        }
    }

    /**
     * Must be called before startTabs, which looks up views inside this TabHost.
     */
    public View getTabView() {
        this.tabHost = (TabHost) this.viewHelper.inflateLayoutByName(this.activity, "jzad_30_3_tabhost");
        return this.tabHost;
    }

    public void startTabs() {
        // The tip layout is shown while loading and hidden by TabMessageHandler after each
        // message.
        this.tipLayout = (LinearLayout) this.viewHelper.findViewByName(this.activity, "jzad_30_2_TabTipLayout", this.tabHost);

        // Alpha 50 of 255 makes the background mostly transparent. If the layout has no
        // background, this throws.
        tipLayout.getBackground().setAlpha(50);
        tipLayout.setVisibility(View.GONE);

        showLoadingTab("start", "0");

        // The 50 ms delay lets the loading tab appear before the cache load runs on this handler's
        // thread.
        this.uiHandler.postDelayed(new DelayedLoadTask(this), 50);

        scheduleRefresh();
    }
}
