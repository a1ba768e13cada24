package com.zalrara.la.activity.love;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.LaUserInfo;
import com.gl.la.ListScrollListener;
import com.gl.la.LoadMoreTask;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.RefreshTask;
import com.gl.la.AppUtil;
import com.gl.la.UserCache;
import com.gl.la.UserInfo;
import com.gl.la.UserListAdapter;
import com.gl.la.UserSelectReceiver;
import com.zalrara.la.base.activity.LaAbsListViewBaseActivity;
import com.zalrara.la.view.widgets.LaXListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public class LaScreeningContentActivity extends LaAbsListViewBaseActivity
        implements LaXListView.IXListViewListener {
    private int offset = 0;
    private int pageSize = 12;
    private int pageNumber = 1;
    private boolean canRefresh = true;
    private UserListAdapter adapter = null;
    private int categoryId = 0;
    private String tagContent = "";
    private int mode = 0;// 0 为查找搜索   1为 标签形式

    private DisplayImageOptions imageOptions;
    private Handler delayHandler;
    private TextView emptyView;
    private Hashtable queryParams; // 进入筛选后返回的一些条件
    List items = new ArrayList();

    private void applyScrollListener() {
        showLeftNavaBtn(R.drawable.kc_back);
        mTitleTextView.setText(R.string.la_title_right);
        listView = (LaXListView) findViewById(R.id.xlistview);
        ((LaXListView) listView).setXListViewListener(this);
        ((LaXListView) listView).setHeaderHide(false);
        ((LaXListView) listView).setPullLoadEnable(false);
        ((LaXListView) listView).setOnScrollListener(new ListScrollListener(this));
    }

    private void finishLoading(int delayedMode) {
        switch (delayedMode) {
            case 0:
                ((LaXListView) listView).stopRefresh();
                ((LaXListView) listView).setRefreshTime("刚刚");
                break;
            case 1:
                ((LaXListView) listView).stopLoadMore();
                break;
        }
    }

    private void parseUsers(JsonObject jsonObj) throws JsonException {
        emptyView.setVisibility(View.GONE);
        List users = new ArrayList();

        JsonArray datas = JsonUtils.getArray(jsonObj, "data");
        for (int i = 0; i < datas.length(); i++) {
            users.add(parseUser(datas.getObject(i)));
        }
        items.addAll(users);
        if (adapter == null) {
            offset = pageSize;
            adapter = new UserListAdapter(LaScreeningContentActivity.this, mContext,
                    users);
            ((LaXListView) listView).setAdapter(adapter);
            if (users.size() <= 0) {
                mBaseHandler.sendEmptyMessage(2);
            }
        } else {
            if (users.size() > 0) {
                pageNumber++;
                Log.e("jjjj", "加载page-->" + pageNumber);
                offset = pageSize * pageNumber;
            }
            adapter.addData(1, users);
            finishLoading(1);
        }
        if (items.size() > 0) {
            ((LaXListView) listView).setPullLoadEnable(true);
        } else {
            mBaseHandler.sendEmptyMessage(2);
        }
    }

    private UserInfo parseUser(JsonObject json) {
        UserInfo user = new LaUserInfo(); // 他人主页（12002）读的类型
        try {
            user.setAge(JsonUtils.getInt(json, "age"));
            user.setBid(JsonUtils.getString(json, "bid"));
            user.setHeight(JsonUtils.getInt(json, "height"));
            user.setNickname(JsonUtils.getString(json, "nickname"));
            user.setPicUrl(JsonUtils.getString(json, "picurl"));
            user.setProvince(JsonUtils.getString(json, "province"));
            user.setUid(JsonUtils.getLong(json, "uid"));
            user.setEducation(JsonUtils.getInt(json, "education"));
            user.setIncome(JsonUtils.getInt(json, "income"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    // Accessors used by the helper classes in com.gl.la
    public static void dismissProgress(LaScreeningContentActivity activity) {
        activity.dismissProgressDialog();
    }

    public static void stopLoading(LaScreeningContentActivity activity, int delayedMode) {
        activity.finishLoading(delayedMode);
    }

    public static void showUsers(LaScreeningContentActivity activity, JsonObject jsonObj) throws JsonException {
        activity.parseUsers(jsonObj);
    }

    public static void setRefreshEnabled(LaScreeningContentActivity activity, boolean canRefresh) {
        activity.canRefresh = canRefresh;
    }

    public static Handler getBaseHandler(LaScreeningContentActivity activity) {
        return activity.mBaseHandler;
    }

    public static Activity getActivityContext(LaScreeningContentActivity activity) {
        return activity.mContext;
    }

    public static ImageLoader getImageLoader(LaScreeningContentActivity activity) {
        return activity.imageLoader;
    }

    public static DisplayImageOptions getImageOptions(LaScreeningContentActivity activity) {
        return activity.imageOptions;
    }

    public static AbsListView getListView(LaScreeningContentActivity activity) {
        return activity.listView;
    }

    public static boolean isRefreshEnabled(LaScreeningContentActivity activity) {
        return activity.canRefresh;
    }

    public static int getPageNumber(LaScreeningContentActivity activity) {
        return activity.pageNumber;
    }

    public static int getMode(LaScreeningContentActivity activity) {
        return activity.mode;
    }

    public static int getCategoryId(LaScreeningContentActivity activity) {
        return activity.categoryId;
    }

    public static int getPageSize(LaScreeningContentActivity activity) {
        return activity.pageSize;
    }

    public static int getOffset(LaScreeningContentActivity activity) {
        return activity.offset;
    }

    public static Hashtable getQueryParams(LaScreeningContentActivity activity) {
        return activity.queryParams;
    }

    private final char separator = '\u0002';

    private void loadUsers() {
        emptyView = (TextView) findViewById(R.id.empty_tv);
        int currentSex = PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"); // 获取用户设置的查找性别
        if (currentSex == 1) {
            emptyView.setText(String.format(resource.getString(R.string.not_people),
                    "美女"));
            if (AppUtil.isEmpty(tagContent)) {
                tagContent = "美女";
            }
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_women_yuan)
                    .showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true).build();
        } else {
            if (AppUtil.isEmpty(tagContent)) {
                tagContent = "帅哥";
            }
            emptyView.setText(String.format(resource.getString(R.string.not_people),
                    "帅哥"));
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_man_yuan)
                    .showImageForEmptyUri(R.drawable.la_man_yuan)
                    .showImageOnFail(R.drawable.la_man_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true).build();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_la_users_byfid");
        filter.addAction("action_la_select_user");
        mContext.registerReceiver(receiver, filter);

        loadProgressDialog("正在查找-" + tagContent);
        if (mode == 1) {
            Logger.debug("bb", "标签内容==" + tagContent + "  标签id===" + categoryId);
            MessageService.getInstance().getUsersByFid(mContext, String.valueOf(categoryId), String.valueOf(pageSize),
                    String.valueOf(offset));
        } else {
            queryParams.put("limit", String.valueOf(pageSize));
            queryParams.put("offset", String.valueOf(offset));
            MessageService.getInstance().searchUsers(mContext, queryParams);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_activity_screening_content);
        Intent intent = getIntent();
        mode = intent.getIntExtra("flag", 1);

        if (mode == 1) {
            categoryId = intent.getIntExtra("fid", 0);
            tagContent = intent.getStringExtra("content");
        } else {
            queryParams = new Hashtable();
            queryParams.put("heightgroup", intent.getStringExtra("heightgroup"));
            queryParams.put("agegroup", intent.getStringExtra("agegroup"));
            queryParams.put("education", intent.getStringExtra("education"));
            queryParams.put("marriage", intent.getStringExtra("marriage"));
            queryParams.put("income", intent.getStringExtra("income"));
            queryParams.put("province", intent.getStringExtra("province"));
            queryParams.put("city", intent.getStringExtra("city"));
            queryParams.put("county", intent.getStringExtra("county"));
            queryParams.put("hashouse", intent.getStringExtra("hashouse"));
            queryParams.put("hascar", intent.getStringExtra("hascar"));
            queryParams.put("constellation", intent.getStringExtra("constellation"));
            queryParams.put("sex", String.valueOf(PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA")));
        }
        initTitleNavBar();
        applyScrollListener();
        delayHandler = new Handler();
        loadUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserCache.entries.clear();
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new UserSelectReceiver(this);

    @Override
    public void onRefresh() {
        delayHandler.postDelayed(new RefreshTask(this), 2000);
    }

    @Override
    public void onLoadMore() {
        delayHandler.postDelayed(new LoadMoreTask(this), 0);
    }

    @Override
    public void handleBaseMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (items.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                ((LaXListView) listView).setPullLoadEnable(false);
                break;

            default:
                break;
        }
        super.handleBaseMessage(msg);
    }

    private Random random = new Random();

}
