/*
 * Shows a pull-to-refresh list of user avatars grouped three per row, and loads that list from a
 * broadcast-driven server request. In onActivityCreated it sets up image options, registers the
 * main-list receiver and sends the request, then wires the title bar and the LaXListView. Each
 * JSON response passed to handleResponse is merged from four arrays, grouped into triples and
 * appended to dataList and the adapter, with paging counters advanced after the first batch. The
 * static helpers at the end give outside classes, such as the receiver, listeners and tasks built
 * with this fragment, access to its private state and methods.
 */
package com.zalrara.la.base.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.gl.la.MainListReceiver;
import com.gl.la.IconButtonClickListener;
import com.gl.la.LeftIconClickListener;
import com.gl.la.ExitConfirmListener;
import com.gl.la.ExitCancelListener;
import com.gl.la.RefreshTask;
import com.gl.la.LoadMoreTask;
import com.gl.la.LoveItemCache;
import com.gl.la.LoveListAdapter;
import com.zalrara.la.activity.love.LaAbsListViewBaseFragment;
import com.zalrara.la.activity.love.LaScreeningActivity;
import com.zalrara.la.view.widgets.LaXListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LaLoveFragment extends LaAbsListViewBaseFragment implements
        LaXListView.IXListViewListener {

    private int dataOffset = 0;
    private int pageSize = 12;
    private int pageNumber = 1;
    private boolean hasMore = true;
    private Random random = new Random();
    /**
     * Holds every UserInfo[3] row received so far across all pages; an empty list after a response
     * is what triggers the empty-state text.
     */
    private ArrayList dataList = new ArrayList();
    private LoveListAdapter adapter = null;
    private Handler handler;
    /**
     * Gates creating and updating the adapter in handleResponse; outside classes can change it
     * through setLoadEnabled.
     */
    private boolean loadEnabled = true;
    private DisplayImageOptions rectOptions;// 矩形
    private DisplayImageOptions circleOptions;// 圆形
    private View rootView;
    private ImageButton iconButton;
    private ImageButton leftIconButton;
    private TextView emptyTextView;
    private final char charOne = '\001';
    private final char charTwo = '\002';
    /**
     * Public layout sizes for list cells, rebuilt on every onResume from the screen metrics before
     * the base class resumes.
     */
    public FrameLayout.LayoutParams sideLayoutParams = null;
    public FrameLayout.LayoutParams itemLayoutParams = null;

    public LaLoveFragment() {
        super();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view from onCreateView exists by now, so every findViewById below runs against the
        // inflated la_fragment_love layout.
        rootView = getView();
        initTitleNavBar(rootView);
        // Runs before loadMainList so the image options already exist when the first response
        // builds the adapter.
        initImageOptions();// 初始化图片选项
        loadMainList();// 获取数据
        showRightTxtBtn(resource.getString(R.string.la_title_right));
        showLeftNavaBtn(R.drawable.kc_back);
        iconButton = (ImageButton) rootView.findViewById(R.id.iv_icon_btn);
        leftIconButton = (ImageButton) rootView
                .findViewById(R.id.iv_icon_left_btn);
        // The icon button gets a click listener but starts hidden; only outside code can make it
        // visible again.
        iconButton.setVisibility(View.GONE);
        iconButton.setOnClickListener(new IconButtonClickListener(this));
        leftIconButton.setOnClickListener(new LeftIconClickListener(this));
        this.mTitleTextView.setText(R.string.la_tab1);
        handler = new Handler();
        listView = (LaXListView) rootView.findViewById(R.id.xlistview);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_tv);
        ((LaXListView) listView).setXListViewListener(this);
        ((LaXListView) listView).setHeaderHide(false);
        Logger.log("beibei", "我的性别" + PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"));
    }

    /**
     * 初始化图片选项
     */
    private void initImageOptions() {
        Logger.log("weiwei",
                " 我的性别===" + PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"));
        // A stored value of 1 picks the women placeholder images and any other value, including an
        // unset preference, picks the men images.
        if (PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA") == 1) {
            // Rectangular cells use a corner radius of 5, the circular ones use 360, which rounds
            // normal-sized images fully; RGB_565 uses 2 bytes per pixel instead of 4 for
            // ARGB_8888.
            rectOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_women_empty)
                    .showImageForEmptyUri(R.drawable.la_women_empty)
                    .showImageOnFail(R.drawable.la_women_empty).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            circleOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_women_yuan)
                    .showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            rectOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_man_empty)
                    .showImageForEmptyUri(R.drawable.la_man_empty)
                    .showImageOnFail(R.drawable.la_man_empty).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            circleOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_man_yuan)
                    .showImageForEmptyUri(R.drawable.la_man_yuan)
                    .showImageOnFail(R.drawable.la_man_yuan).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.la_fragment_love, container, false);
    }

    @Override
    public void onLoadMore() {
        // Handler异步交互
        handler.postDelayed(new LoadMoreTask(this), 0);
    }

    @Override
    public void onRefresh() {
        // The refresh task runs after a fixed 2000 ms delay on the main thread.
        handler.postDelayed(new RefreshTask(this), 2000);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        switch (msg.what) {
        // Message 2 is sent by handleResponse when no rows exist after a response, so the
        // empty-state text is shown only then.
        case 2:
            if (dataList.size() <= 0) {
                emptyTextView.setVisibility(View.VISIBLE);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Ends the list's loading indicator: 0 ends a pull-to-refresh and stamps the refresh time as
     * just now, 1 ends a load-more; other values do nothing.
     */
    private void stopLoading(int refreshWhat) {
        switch (refreshWhat) {
        case 0:
            ((LaXListView) listView).stopRefresh();
            ((LaXListView) listView).setRefreshTime("刚刚");
            break;
        case 1:
            ((LaXListView) listView).stopLoadMore();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        // Three cells share the width after 24dp of gaps; for a 1080px screen at density 3, width
        // is (1080 - 72) / 3 = 336 and height is 26 * 336 / 21 = 416.
        int width = (int) (AppConfig2.screenWidth - 24 * AppConfig2.density) / 3;
        int height = (26 * width) / 21;
        itemLayoutParams = new FrameLayout.LayoutParams(width, height);
        // The side block spans the width left beside one cell and two cell heights plus a 6dp gap;
        // with the numbers above that is 1080 - 54 - 336 = 690 by 832 + 18 = 850.
        sideLayoutParams = new FrameLayout.LayoutParams(
                (int) (AppConfig2.screenWidth - 18 * AppConfig2.density.floatValue() - width),
                (int) (height * 2 + 6 * AppConfig2.density.floatValue()));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
        // the call is wrapped to keep onDestroy going.
        try {
            if (mainListReceiver != null) {
                mContext.unregisterReceiver(mainListReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The item cache is static, so it is cleared here or it would keep entries after the
        // fragment is gone.
        LoveItemCache.items.clear();
        super.onDestroy();
    }

    /**
     * 将一组UserInfo数据每三个一组处理成UserInfo[]数据
     */
    private List groupIntoTriples(List list) {
        List calculatedList = new ArrayList();
        int index = 0;
        while (index <= list.size() - 3) {
            UserInfo[] arr = new UserInfo[3];
            UserInfo tempInfo1 = (UserInfo) list.get(index);
            UserInfo tempInfo2 = (UserInfo) list.get(index + 1);
            UserInfo tempInfo3 = (UserInfo) list.get(index + 2);
            arr[0] = tempInfo1;
            arr[1] = tempInfo2;
            arr[2] = tempInfo3;

            calculatedList.add(arr);

            index = index + 3;
        }

        Logger.log("zzw", "总共" + list.size() + "组数据    " + calculatedList.size()
                + "个数据");
        return calculatedList;
    }

    /**
     * 主列表数据广播接收器
     */
    private BroadcastReceiver mainListReceiver = new MainListReceiver(this);

    /**
     * 获取主列表
     */
    private void loadMainList() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_la_mainlist");
        // The receiver is registered before the request is sent, so a reply broadcast cannot
        // arrive before anything listens for it.
        mContext.registerReceiver(mainListReceiver, filter);

        loadProgressDialog("加载中...");
        MessageService.getInstance().requestMainList(mContext, "0");
    }

    /**
     * 处理响应数据
     */
    private void handleResponse(JsonObject req) throws JsonException {
        // Hidden at the start of every response; it is shown again only through message 2 at the
        // end if no rows exist.
        emptyTextView.setVisibility(View.GONE);
        List userList = new ArrayList();

        // Users are appended in a fixed order: all reg entries, then rec, vip and login, so the
        // triples can mix users from neighbouring arrays.
        JsonArray rArrays = JsonUtils.getJsonArray(req, "reg");
        for (int i = 0; i < rArrays.length(); i++) {
            UserInfo user = parseUser(rArrays.getJsonObject(i));
            userList.add(user);
        }
        rArrays = JsonUtils.getJsonArray(req, "rec");
        for (int i = 0; i < rArrays.length(); i++) {
            UserInfo user = parseUser(rArrays.getJsonObject(i));
            userList.add(user);
        }
        rArrays = JsonUtils.getJsonArray(req, "vip");
        for (int i = 0; i < rArrays.length(); i++) {
            UserInfo user = parseUser(rArrays.getJsonObject(i));
            userList.add(user);
        }
        rArrays = JsonUtils.getJsonArray(req, "login");
        for (int i = 0; i < rArrays.length(); i++) {
            UserInfo user = parseUser(rArrays.getJsonObject(i));
            userList.add(user);
        }

        Logger.log("beifen", "得到的头像数===" + userList.size());

        List imageList = groupIntoTriples(userList);
        dataList.addAll(imageList);
        // A null adapter marks the first response: the offset becomes one page (12) and the
        // adapter is built from this batch alone, but only while loadEnabled is true.
        if (adapter == null) {
            dataOffset = pageSize;
            if (loadEnabled) {
                adapter = new LoveListAdapter(this, mContext, imageList); // 适配器
            }
            if (loadEnabled) {
                ((LaXListView) listView).setAdapter(adapter);
            }
        } else {
            // Later responses count as a new page only if they produced at least one row; from
            // page 1, a non-empty batch gives pageNumber 2 and dataOffset 12 * 2 = 24.
            if (imageList.size() > 0) {
                pageNumber++;
                Log.e("jjjj", "加载page-->" + pageNumber);
                dataOffset = pageSize * pageNumber;
            }
            if (loadEnabled) {
                adapter.addData(1, imageList);
            }
            // Only later responses end the load-more indicator; the first response leaves the
            // list's loading state untouched.
            stopLoading(1);
        }

        // Pull-to-load turns on once any row exists; otherwise message 2 goes through the base
        // handler to handleBaseMessage.
        if (dataList.size() > 0) {
            ((LaXListView) listView).setPullLoadEnable(true);
        } else {
            mBaseHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 解析出一条UserInfo
     */
    private UserInfo parseUser(JsonObject json) {
        // Any parse error is caught and the partly filled UserInfo is still returned, so fields
        // set before the failing one remain and the entry is still added to the list.
        UserInfo user = new UserInfo();
        try {
            user.setAge(JsonUtils.getInt(json, "age"));
            user.setBid(JsonUtils.getString(json, "bid"));
            user.setPicUrl(JsonUtils.getString(json, "picurl"));
            user.setUid(JsonUtils.getLong(json, "uid"));
            user.setVipLevel(JsonUtils.getInt(json, "viplevel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    public void HandleLeftNavBtn() {
        // Opens an exit confirmation dialog whose confirm and cancel actions are handled by
        // listeners that get this fragment.
        AppUtil.createDialog(
                mContext.getString(R.string.vs_reg_dialog_title),
                "确定退出猎爱？", "确定", "取消",
                new ExitConfirmListener(this),
                new ExitCancelListener(this), null,
                false, mContext, R.layout.la_myself_dialog_no).show();
    }

    @Override
    protected void HandleRightNavBtn() {
        // Opens the screening activity first, then lets the base class run its own right-button
        // handling.
        startActivity(mContext, LaScreeningActivity.class);
        super.HandleRightNavBtn();
    }
    
    /**
     * This static helper and the ones below expose private fields and methods to classes that hold
     * a fragment reference.
     */
    public static TextView getEmptyTextView(LaLoveFragment laLoveFragment) {
        return laLoveFragment.emptyTextView;
    }

    public static boolean isLoadEnabled(LaLoveFragment laLoveFragment) {
        return laLoveFragment.loadEnabled;
    }

    public static DisplayImageOptions getRectOptions(
            LaLoveFragment laLoveFragment) {
        return laLoveFragment.rectOptions;
    }

    public static ImageButton getIconButton(LaLoveFragment laLoveFragment) {
        return laLoveFragment.iconButton;
    }

    public static ArrayList getDataList(LaLoveFragment laLoveFragment) {
        return laLoveFragment.dataList;
    }

    public static AbsListView getListView(LaLoveFragment laLoveFragment) {
        return laLoveFragment.listView;
    }

    public static LoveListAdapter getAdapter(LaLoveFragment laLoveFragment) {
        return laLoveFragment.adapter;
    }

    public static boolean hasMore(LaLoveFragment laLoveFragment) {
        return laLoveFragment.hasMore;
    }

    public static int getPageNumber(LaLoveFragment laLoveFragment) {
        return laLoveFragment.pageNumber;
    }

    /**
     * Forwards to stopLoading, so wt uses the same codes: 0 for refresh, 1 for load-more.
     */
    public static void stopLoadingFor(LaLoveFragment laLoveFragment, int wt) {
        laLoveFragment.stopLoading(wt);
    }

    /**
     * Replaces the adapter reference only; handleResponse then treats the fragment as past its
     * first response and appends to this adapter.
     */
    public static void setFragmentAdapter(LaLoveFragment laLoveFragment,
            LoveListAdapter adapter) {
        laLoveFragment.adapter = adapter;
    }

    /**
     * Runs the full response handling, so it must be called on the main thread after
     * onActivityCreated has set up the list and empty view.
     */
    public static void loadFromResponse(LaLoveFragment laLoveFragment,
            JsonObject jResp) throws JsonException {
        laLoveFragment.handleResponse(jResp);
    }

    public static void setLoadEnabled(LaLoveFragment laLoveFragment,
            boolean loadEnabled) {
        laLoveFragment.loadEnabled = loadEnabled;
    }
}
