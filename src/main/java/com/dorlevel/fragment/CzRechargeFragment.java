/*
 * Recharge screen that shows a list of goods packages and, when enabled, a second tab holding a
 * shop web page. Goods come from a JSON string stored under "RechargeGoodsInfo"; if none is
 * stored, the config is requested through RequestManager and the list is rebuilt when message 1
 * with flag "action.goodsconfig" arrives, and AppConfig.defaultGoods is used whenever parsing
 * yields nothing. onActivityCreated builds the views, the adapter and the list in that order and
 * registers a broadcast receiver that onDestroy unregisters. Static accessors that take the
 * fragment let listener classes reach its private views.
 */
package com.dorlevel.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gl.v100.AdImageLoader;
import com.gl.v100.AppConfig;
import com.gl.v100.CardLayoutClickListener;
import com.gl.v100.DeviceInfo;
import com.gl.v100.GoodsComparator;
import com.gl.v100.GoodsInfo;
import com.gl.v100.LogUtil;
import com.gl.v100.MoreButtonClickListener;
import com.gl.v100.PreferenceUtil;
import com.gl.v100.PrefKeys;
import com.gl.v100.RechargePackageAdapter;
import com.gl.v100.RechargeTabChangeListener;
import com.gl.v100.RechargeUpdateReceiver;
import com.gl.v100.RequestManager;
import com.gl.v100.ShopDownloadListener;
import com.gl.v100.ShopWebChromeClient;
import com.gl.v100.ShopWebViewClient;
import com.gl.v100.StatisticsUtil;
import com.gl.v100.UrlUtil;
import com.quadalor.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CzRechargeFragment extends CzBaseFragment {
    private Resources resources;
    private View rootView;
    /**
     * These fields are static, so every instance shares them, and they point at the views of
     * whichever fragment ran initViews last.
     */
    public static ScrollView rechargeScrollView;
    public static TextView timeView, contentView, recommendTextView;
    private Button moreButton;
    private WebView webView;
    private RadioGroup rechargeGroup;
    private RadioButton centerRadio, shopRadio;
    private RelativeLayout recommendLayout, titleLayout, adLayout;
    private ImageView adImage;
    private RelativeLayout titleBarLayout, cardLayout;
    /**
     * Stays null until loadGoodsList first runs, so the adapter made in initListView starts with a
     * null list.
     */
    private ArrayList<GoodsInfo> goodsList = null;
    private ListView packageListView = null;
    private RechargePackageAdapter packageAdapter = null;

    public static Resources getFragmentResources(CzRechargeFragment fragment) {
        return fragment.resources;
    }

    public static RadioGroup getRechargeGroup(CzRechargeFragment fragment) {
        return fragment.rechargeGroup;
    }

    public static RadioButton getCenterRadio(CzRechargeFragment fragment) {
        return fragment.centerRadio;
    }

    public static RadioButton getShopRadio(CzRechargeFragment fragment) {
        return fragment.shopRadio;
    }

    public static Button getMoreButton(CzRechargeFragment fragment) {
        return fragment.moreButton;
    }

    public static RechargePackageAdapter getPackageAdapter(CzRechargeFragment fragment) {
        return fragment.packageAdapter;
    }

    public static WebView getWebView(CzRechargeFragment fragment) {
        return fragment.webView;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cz_recharge_layout, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through getView, so this setup waits for onActivityCreated, after
        // onCreateView has inflated the layout.
        rootView = getView();
        resources = getActivity().getResources();
        initViews();
        // initListView must come before loadGoodsList, which pushes the parsed list into the
        // adapter that initListView creates.
        initListView();
        // 本地无商品配置时从网络加载
        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "RechargeGoodsInfo"))) {
            // The network load answers later through handleBaseMessage; loadGoodsList below still
            // runs at once and shows the default goods until that answer arrives.
            RequestManager.getInstance(context).loadGoodsConfig(handler);
        }
        loadGoodsList();
        // 设置title栏
        updateTitleBar();

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_recharge_update_shop");
        // Balanced by unregisterReceiver in onDestroy.
        context.registerReceiver(rechargeReceiver, filter);
        // One-shot flag: it is cleared after the shop tab opens, so later creations start on the
        // recharge list.
        if (AppConfig.openShopOnStart) {
            selectShopTab();
            AppConfig.openShopOnStart = false;
        }
    }

    private void initViews() {
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.ll_title_bar);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        recommendTextView = (TextView) rootView.findViewById(R.id.tv_text1);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recharge);
        adLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recharge_ad);
        adImage = (ImageView) rootView.findViewById(R.id.rl_recharge_img);
        String timeText = PreferenceUtil.getString(context, PrefKeys.rechargeTimeKey);
        // The time label is hidden when no text is stored.
        if (!TextUtils.isEmpty(timeText)) {
            timeView.setText(timeText);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // 设置充值首页公告
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        // A notice made only of digits is not shown, and the layout's own text stays.
        if (!TextUtils.isDigitsOnly(PreferenceUtil.getRechargeNotice(context))) {
            contentView.setText(PreferenceUtil.getRechargeNotice(context));
        }
        // 更多按钮
        moreButton = (Button) rootView.findViewById(R.id.btn_recharge_more);
        rechargeGroup = (RadioGroup) rootView.findViewById(R.id.rg_recharge);
        centerRadio = (RadioButton) rootView.findViewById(R.id.rb_recharge_center);
        shopRadio = (RadioButton) rootView.findViewById(R.id.rb_recharge_shop);
        initTitleBar(rootView);
        titleView.setText(R.string.title_bar_recharge);
        // 悠悠卡的操作
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.uu_card_layout);
        // The card entry is shown only when AppConfig.brand equals the value checked here.
        if (AppConfig.brand.equals("kc")) {
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        // 设置更多按钮的监听
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        // 悠悠卡的listener
        cardLayout.setOnClickListener(new CardLayoutClickListener(this));
        // 商城网页
        webView = (WebView) rootView.findViewById(R.id.sc_webview);
        // The web view stays hidden until selectShopTab shows it and hides the scroll view; the
        // page is still loaded now, so it is ready when the tab opens.
        webView.setVisibility(View.GONE);
        configureWebSettings();
        rechargeScrollView = (ScrollView) rootView.findViewById(R.id.recharge_scrollview);
        webView.setDownloadListener(new ShopDownloadListener(this));
        webView.setWebChromeClient(new ShopWebChromeClient(this));
        webView.setWebViewClient(new ShopWebViewClient(this));
        // 加载商城链接
        loadShopUrl();
        String addata = PreferenceUtil.getString(context, "jkey_addata_regchagepage");
        if (!TextUtils.isEmpty(addata)) {
            showAd(addata);
        }
    }

    /**
     * 展示广告位 url为图片的地址
     */
    public void showAd(String url) {
        // The layout is hidden for an empty url, but the loader is still called with it.
        if (TextUtils.isEmpty(url)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        AdImageLoader.getInstance().displayImage(context, adImage, url);
    }

    /**
     * 加载商城链接
     */
    public static void reloadShopUrl(CzRechargeFragment fragment) {
        fragment.loadShopUrl();
    }

    private void loadShopUrl() {
        // The stored shop url template is filled by UrlUtil.fillParams; the page loads only when
        // the result is non-empty, and the tab label falls back to the built-in shop title.
        String url = UrlUtil.fillParams(PreferenceUtil.getString(context, "recharge_shop_url"), context);
        shopRadio
                .setText(PreferenceUtil.getStringOrDefault(context, "recharge_shop_title", getString(R.string.title_bar_shop)));
        LogUtil.log("GDK", url);
        if (url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    /**
     * WebView的属性设置
     */
    public void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, DOM storage and database storage are enabled for the shop page, and its
        // scripts may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        // Only message 1 is handled here.
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                String flag = bundle.getString("flag");
                // A goods config reply re-parses the stored list; the more button shows only when
                // there are more than four goods, so 5 goods show it and 4 hide it.
                if ("action.goodsconfig".equals(flag)) {
                    loadGoodsList();
                    if (goodsList != null && goodsList.size() > 4) {
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        moreButton.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * 根据信息更新title栏
     */
    public void updateTitleBar() {
        // When "on_show_shop" equals "yes", the two-tab bar replaces the plain title and the tab
        // listener is attached; otherwise no tab listener is set.
        if (PreferenceUtil.getString(context, "on_show_shop").equals("yes")) {
            titleBarLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            rechargeGroup.setOnCheckedChangeListener(new RechargeTabChangeListener(this));
        } else {
            titleBarLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
        // The recommend row is hidden when no title is stored; otherwise the stored title is
        // shown.
        if (TextUtils.isEmpty(PreferenceUtil.getString(context, "jkey_recommend_title"))) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendTextView.setText(PreferenceUtil.getStringOrDefault(context, "jkey_recommend_title",
                    getString(R.string.recharge_tv_text1)));
        }
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsList() {
        // 从本地配置读取商品信息
        String regInfo = PreferenceUtil.getString(context, "RechargeGoodsInfo");
        // Each call replaces the old list with a new one, and the adapter receives the new list
        // below.
        goodsList = new ArrayList<GoodsInfo>();
        LogUtil.log("FavourableInfo ===", "regInfo===" + regInfo);
        try {
            // Each element must be an object with all thirteen keys read below; a missing key
            // throws JSONException and stops the loop, keeping the goods parsed so far. Text that
            // is not a JSON array also throws and leaves the list empty.
            JSONArray array = new JSONArray(regInfo);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // An element that is not a JSONObject throws ClassCastException, which the second
                // handler catches and prints; goods parsed before it are kept.
                JSONObject jo = (JSONObject) array.get(i);
                if (jo != null) {
                    String recml = jo.getString("recommend_flag");
                    GoodsInfo packgeItem = new GoodsInfo(jo.getInt("sort_id"), jo.getString("bid"),
                            jo.getString("goods_id"), recml, jo.getString("name"), jo
                                    .getString("des"), jo.getString("price"), jo
                                    .getString("buy_limit"), jo.getString("goods_type"), jo
                                    .getString("total_flag"), jo.getString("convert_price"), jo
                                    .getString("pure_name"), jo.getString("present"));

                    goodsList.add(packgeItem);
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }

        // goodsList is never null here. When nothing was parsed, one GoodsInfo is built for each
        // row of AppConfig.defaultGoods, with sort id 0 and the row's columns 0 to 11 as the
        // remaining arguments, and these are not sorted.
        if (goodsList == null || goodsList.size() == 0) {
            for (int i = 0, len = AppConfig.defaultGoods.length; i < len; i++) {
                goodsList.add(new GoodsInfo(0, AppConfig.defaultGoods[i][0], AppConfig.defaultGoods[i][1],
                        AppConfig.defaultGoods[i][2], AppConfig.defaultGoods[i][3],
                        AppConfig.defaultGoods[i][4], AppConfig.defaultGoods[i][5], AppConfig.defaultGoods[i][6],
                        AppConfig.defaultGoods[i][7], AppConfig.defaultGoods[i][8],
                        AppConfig.defaultGoods[i][9], AppConfig.defaultGoods[i][10], AppConfig.defaultGoods[i][11]));
            }
        } else {
            // Parsed goods are put in the order given by GoodsComparator.
            Collections.sort(goodsList, new GoodsComparator(this));
        }
        // 刷新数据
        packageAdapter.setGoodsList(goodsList);
        // Makes the list view redraw with the new data.
        packageAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化listview
     */
    public void initListView() {
        packageListView = (ListView) rootView.findViewById(R.id.charge_package_listview);
        packageAdapter = new RechargePackageAdapter(context);
        packageAdapter.setGoodsList(goodsList);
        packageListView.setAdapter(packageAdapter);
        // Removes the divider between rows.
        packageListView.setDivider(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("GDK", "recharge onresume");
    }

    public static void showShopTab(CzRechargeFragment fragment) {
        fragment.selectShopTab();
    }

    private void selectShopTab() {
        // Checking the shop radio in code fires the tab listener if updateTitleBar attached one;
        // the method then restyles the tabs, records analytics events and swaps the visible area
        // from the scroll view to the web page.
        rechargeGroup.check(R.id.rb_recharge_shop);
        rechargeGroup.setBackgroundResource(R.drawable.cz_right_checked);
        // 友盟统计
        MobclickAgent.onEvent(context, "Rch_MobileMall");
        centerRadio.setTextColor(resources.getColor(R.color.blue));
        shopRadio.setTextColor(resources.getColor(R.color.white));
        // The timestamp is in whole seconds: 123456789 ms becomes "123456".
        StatisticsUtil.report(2001, "001", String.valueOf(System.currentTimeMillis() / 1000), "0", context);
        webView.setVisibility(View.VISIBLE);
        rechargeScrollView.setVisibility(View.GONE);
    }

    // 充值广播接收
    private BroadcastReceiver rechargeReceiver = new RechargeUpdateReceiver(this);

    @Override
    public void onDestroy() {
        // The receiver is set by a field initializer and never cleared, so this check passes;
        // unregistering balances the registration in onActivityCreated.
        if (rechargeReceiver != null) {
            context.unregisterReceiver(rechargeReceiver);
        }
        // Web view cleanup is wrapped in a try, so a failure there still lets super.onDestroy run.
        try {
            if (null != webView) {
                webView.setVisibility(View.GONE);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                webView.freeMemory();
                webView.clearSslPreferences();
                webView.clearView();
                webView.clearFormData();
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearMatches();
                // Above SDK level 11, the web view database files are also deleted through the
                // context.
                if (DeviceInfo.sdkVersion > 11) {
                    context.deleteDatabase("webview.db");
                    context.deleteDatabase("webviewCache.db");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.log("GDK", "充值ondestory");
        super.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // When the fragment is hidden, the list scrolls to y = 20, so it reopens near the top.
            rechargeScrollView.smoothScrollTo(0, 20);
        }
    }
}
