/*
 * Shows a two-tab screen: one tab holds a large recommended portrait with like and dislike buttons
 * under a row of small round icons, and the other holds a paged, pull-to-refresh list of users.
 * onActivityCreated binds the views, registers heartReceiver for a fixed set of broadcast actions,
 * and asks MessageService for three data sets. JSON responses are parsed into UserInfo lists by
 * private loaders, which fill the icon row, the big portrait or the list. Paging state (pageIndex,
 * nextOffset, hasMore) is advanced in appendHeartList and can also be set through the static
 * wrappers at the end. Those wrappers give objects built with this fragment (receiver, tasks,
 * click and animation listeners) access to private members, and UI follow-ups go through
 * mBaseHandler messages handled in handleBaseMessage.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.UserInfo;
import com.gl.la.Logger;
import com.gl.la.MessageService;
import com.gl.la.JsonUtils;
import com.gl.la.AppUtil;
import com.gl.la.AppConfig2;
import com.gl.la.HeartCache;
import com.gl.la.PrefsUtil;
import com.gl.la.HeartReceiver;
import com.gl.la.ScaleInListener;
import com.gl.la.AnimationEndListener;
import com.gl.la.RefreshTask;
import com.gl.la.LoadMoreTask;
import com.gl.la.HeartIconClick;
import com.gl.la.HeadClick;
import com.gl.la.ScrollListener;
import com.gl.la.CheckedListener;
import com.gl.la.HelpClick;
import com.gl.la.NoHeartClick;
import com.gl.la.HeartClick;
import com.gl.la.ImageLoadListener;
import com.gl.la.HeartAdapter;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.zalrara.la.activity.love.LaAbsListViewBaseFragment;
import com.zalrara.la.view.widgets.LaXListView;
import com.zalrara.la.view.widgets.LaXListView.IXListViewListener;
import com.zalrara.la.view.widgets.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the XListView listener for its own list, so pull-to-refresh and load-more gestures
 * arrive in onRefresh and onLoadMore.
 */
public class LaHeartFragment extends LaAbsListViewBaseFragment implements IXListViewListener
{

    /**
     * Static, so one value is shared by every instance; this class only stores and returns it
     * through setNeedRefresh and isNeedRefresh.
     */
    private static boolean needRefresh = true;
    /**
     * 下一潘数据的偏移量
     */
    private int nextOffset = 0;
    /**
     * 每页显示几个心动的人
     */
    private int pageSize = 12;
    /**
     * 下一页的数字
     */
    private int pageIndex = 1;
    /**
     * 是否还有心动的人
     */
    private boolean hasMore = true;
    private Random random = new Random();
    /**
     * 对我心动的人
     */
    public List<UserInfo> heartList = new ArrayList<UserInfo>();
    /**
     * 大头像
     */
    public List<UserInfo> bigHeartList = new ArrayList<UserInfo>();
    /**
     * 今日明星
     */
    public List<UserInfo> todayStarList = new ArrayList<UserInfo>();
    /**
     * Stays null until the first page is appended; appendHeartList uses that null to choose
     * between creating the adapter and appending to it.
     */
    private HeartAdapter heartAdapter = null;
    /**
     * 大头像是否第一次显示
     */
    private boolean firstBigImage = true;
    /**
     * Message codes for mBaseHandler, dispatched in handleBaseMessage; the char values widen to
     * int when matched against msg.what. Within this class only MSG_NO_HEART is sent, from
     * appendHeartList when the list is still empty.
     */
    private final char MSG_NO_HEART = 0x02;
    private final char MSG_HEART_HELP_SUCC = 0x1E;
    private final char MSG_HEART_DATA_ERRO = 0x28;
    private final char MSG_HEART_UPDATE_BIGIMAGE = 0x32;
    /**
     * Created at the end of onActivityCreated on the main thread; onRefresh and onLoadMore post
     * their tasks to it.
     */
    private Handler uiHandler;
    /**
     * The view returned by onCreateView, fetched in onActivityCreated; every findViewById in this
     * class searches it.
     */
    private View rootView;
    /**
     * Not used inside the class; it is only handed out through getHeartToLayout.
     */
    private RelativeLayout heartToLayout;
    /**
     * 对我的心动
     */
    private RelativeLayout tomeLayout;
    /**
     * 心动页面的滚动视图
     */
    private ScrollView heartScrollView;
    /**
     * 今日明星头像列表
     */
    private LinearLayout topIconList;
    /**
     * Tab标签组
     */
    private RadioGroup tabGroup;
    /**
     * 心动中心
     */
    private RadioButton centerTab;
    /**
     * 对我心动
     */
    private RadioButton tomeTab;
    /**
     * 心动提示文本
     */
    private TextView heartText;
    /**
     * 不心动提示文本
     */
    private TextView noHeartText;
    /**
     * 心动大头像
     */
    private ImageView headImage;
    /**
     * 大头像的年龄、身高等信息
     */
    private TextView peopleMsgText;
    /**
     * 大头像下方的文本
     */
    private TextView bottomText;
    /**
     * 不心动按钮
     */
    private Button noHeartButton;
    /**
     * 心动按钮
     */
    private Button heartButton;
    /**
     * 对我心动的文本
     */
    private TextView tomeText;
    /**
     * 帮助文本
     */
    private TextView helpText;
    /**
     * Hidden as soon as list data arrive and shown by MSG_NO_HEART when the list has no users.
     */
    private TextView emptyText;
    /**
     * Built in initViews with a placeholder that depends on the stored sex preference; used for
     * the small round icons and exposed through getIconOptions.
     */
    private DisplayImageOptions iconOptions;
    /**
     * Same placeholders as iconOptions, plus a displayer that rounds the corners of the big
     * portrait with a radius of 16.
     */
    private DisplayImageOptions bigImageOptions;
    /**
     * The three animations are created lazily on the first playHeartAnimation call and reused on
     * every later call.
     */
    private Animation scaleInAnimation;
    private Animation scaleOutAnimation;
    private Animation translateAnimation;
    /**
     * 解析对我心动数据
     * 
     * @param json
     * @throws JsonException
     */
    private void handleDataResponse(JsonObject json)
            throws JsonException
    {
        // Data arrived, so the empty hint is hidden even if the page loaded below turns out to be
        // empty.
        emptyText.setVisibility(View.GONE);
        // A local list that shadows the field of the same name; freshly parsed users go to the
        // cache through it, not straight into the adapter's list.
        List<UserInfo> heartList = new ArrayList<UserInfo>();
        JsonArray array = JsonUtils.getJsonArray(json, "data");
        // With no "data" array nothing is cached, but a page is still read from the cache below.
        if (array != null)
        {
            for (int i = 0; i < array.length(); i++)
            {
                heartList.add(parseHeartUser(array.getJsonObject(i)));// 解析对我心动头像集合数据
            }
            // Persists the parsed users, so the page shown next is read back from the cache rather
            // than taken from this response.
            HeartCache.saveHeartList(heartList, mContext);// 缓存对我心动数据
        }
        heartList.clear();
        // Replaces the local list with cached page number pageIndex; for example, with pageIndex 1
        // the first page is loaded, and appendHeartList then advances the index to 2.
        heartList = HeartCache.loadHeartList(mContext, pageIndex);
        Logger.log("beifen", "得到的头像数===" + heartList.size());
        appendHeartList(heartList);
    }
    @Override
    public void onRefresh()
    {
        // The refresh task runs 2000 ms later on the main thread, so the pull-to-refresh header
        // stays visible at least that long.
        uiHandler.postDelayed(new RefreshTask(this), 2000L);
    }
    /**
     * 分页加载头像数据
     */
    @Override
    public void onLoadMore()
    {
            // A zero delay still defers the load-more task to a later pass of the main looper
            // instead of running it inside the listener call.
            uiHandler.postDelayed(new LoadMoreTask(this), 0);
    }
    /**
     * 停止刷新
     * 
     * @param mode
     */
    private void updateListStatus(int mode)
    {
        // Mode 0 ends pull-to-refresh and sets the header's time label; mode 1 ends load-more; any
        // other value does nothing.
        switch (mode)
        {
            case 0:
                 ((LaXListView) listView).stopRefresh();
               ((LaXListView) listView).setRefreshTime("刚刚");
              
                break;
            case 1:
                ((LaXListView) listView).stopLoadMore();
                break;
        }
    }
    @Override
    public void onDestroy()
    {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; catching it lets super.onDestroy still run.
            try{
                if(heartReceiver != null){
                    mContext.unregisterReceiver(heartReceiver);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Empties the static loadingUris collection kept by ImageLoadListener, which is shared
            // by every listener instance.
            ImageLoadListener.loadingUris.clear();
        super.onDestroy();
    }

    /**
     * 追加对我心动的人
     */
    private void appendHeartList(List<UserInfo> heartList2)
    {
        // Adds to the field list that the adapter was created with, so the field always holds
        // every user shown so far.
        heartList.addAll(heartList2);
        if (heartAdapter == null)
        {
            // First page: nextOffset starts at pageSize. If the page is not empty, pageIndex goes
            // from 1 to 2 and nextOffset becomes 2 * 12 = 24; if it is empty both stay at 1 and
            // 12.
            nextOffset = pageSize;
            heartAdapter = new HeartAdapter(this,mContext, heartList);
            ((LaXListView)listView).setAdapter(heartAdapter);// 显示头像列表
            if (heartList2.size() > 0)
            {
                pageIndex++;
                nextOffset = pageIndex * pageSize;
            }
        }
        else
        {
            // Later pages advance the same way; an empty page leaves pageIndex unchanged, so the
            // next load asks the cache for the same page again.
            if (heartList2.size() > 0)
            {
                pageIndex++;
                nextOffset = pageIndex * pageSize;
                Log.e( "jjjj","加载page-->" + pageIndex);
            }
            // Appends the new users and then hides the load-more footer, even when the page was
            // empty.
            heartAdapter.appendData(1, heartList2);
            updateListStatus(1);// 停止加载更多
            
        }
        // Load-more is enabled only once at least one user is listed; otherwise MSG_NO_HEART
        // switches the tab to its empty state.
        if (heartList.size() > 0)
        {
            ((LaXListView)listView).setPullLoadEnable(true);
        }
        else
        {
            mBaseHandler.sendEmptyMessage(MSG_NO_HEART);
        }
    }

    @Override
    protected void handleBaseMessage(Message msg)
    {
        switch (msg.what)
        {
            // Confirms the assistant request with a string resource; the second show argument is 1
            // in each toast here.
            case MSG_HEART_HELP_SUCC:
                Logger.log("beibei", "是否请求助理服务成功====   ");
                mToast.show(resource.getString(R.string.la_assistant_succ),
                        1);
                break;
            // The error text travels in the message's Bundle under the key "msg".
            case MSG_HEART_DATA_ERRO:// 显示错误信息
                mToast.show(msg.getData().getString("msg"), 1);
                break;
            case MSG_NO_HEART:
                Logger.log("beifen", "得到的对我心动数===" + heartList.size());
                // Only a list that is still empty turns off hasMore and swaps the list for the
                // empty hint, but load-more is disabled in every case.
                if (heartList.size() <= 0)
                {
                    hasMore = false;
                    emptyText.setVisibility(View.VISIBLE);
                    tomeText.setVisibility(View.GONE);
                    ((LaXListView)listView).setVisibility(View.GONE);
                }
                ((LaXListView)listView).setPullLoadEnable(false);
                break;
            // The big portrait is refreshed only while tomeMode is false.
            case MSG_HEART_UPDATE_BIGIMAGE:
                 if(!tomeMode){
                    showBigHeartImage();
                }
                break;
        }
        // Runs after this switch, so the base class also sees every message, including the ones
        // handled here.
        super.handleBaseMessage(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Not null here, because onCreateView always returns the inflated layout.
        rootView = getView();
        // Views are bound before the receiver is registered and the requests are sent, since the
        // data loaders write into these views.
        initViews();
        // One filter covers every action this screen listens for; all of them are delivered to
        // heartReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_la_todaystar");

        filter.addAction("action_la_myheartlist");
        filter.addAction("action_la_lovelist");

        filter.addAction("action_la_heart");
        filter.addAction("action_la_not_feel");
        filter.addAction("action_la_assistant_heart");
        filter.addAction("action_show_heart_to_me");
        // Registered against mContext; the matching unregister is in onDestroy.
        mContext.registerReceiver(heartReceiver, filter);
        // Three independent requests for the icon row, the big portrait list and the list tab;
        // their replies can arrive in any order.
        MessageService.getInstance().requestTodayStars(mContext);
        MessageService.getInstance().requestBigHeartList(mContext);
        MessageService.getInstance().requestHeartToMe(mContext);

        // Created after the requests, on the main thread, so the refresh and load-more tasks
        // posted to it run on the UI thread.
        uiHandler=new Handler();
    }

    /**
     * 显示心动大头像
     */
    private void showBigHeartImage()
    {
        // With an empty list the portrait, texts and click target are left unchanged.
        if (bigHeartList.size() > 0)
        {
            // Always the first element; nothing here removes it, so repeated calls show the same
            // user until the list is changed elsewhere.
            UserInfo user = bigHeartList.get(0);
            bottomText.setText(user.getNickname());
            // For age 25, height 170 and province P the label reads "25岁   170cm   P".
            peopleMsgText.setText(user.getAge() + "岁   " + user.getHeight()
                            + "cm   " + user.getProvince());
            imageLoader.displayImage(user.getPicUrl(), headImage,
                    bigImageOptions, new ImageLoadListener());
            Logger.log("beibei",
                    "现在显示的UID===" + user.getUid());
            // The click listener is replaced on each call so that it always carries the user
            // currently shown.
            headImage.setOnClickListener(new HeadClick(this, user));
        }
    }

    /**
     * Built at construction with this fragment, so it exists before onActivityCreated registers it
     * and when onDestroy unregisters it.
     */
    private HeartReceiver heartReceiver = new HeartReceiver(this);

    /**
     * 解析对我心动的用户
     */
    private UserInfo parseHeartUser(JsonObject user)
    {
        Logger.log("key", user.toString());
        UserInfo user_info = new UserInfo();
        // Any exception is caught, and the user is returned with whatever fields were set before
        // the failure, so the caller still adds an entry.
        try
        {
            user_info.setUid(JsonUtils.getLong(user, "uid"));
            user_info.setNickname(JsonUtils.getString(user, "nickname"));
            user_info.setAge(JsonUtils.getInt(user, "age"));
            user_info.setProvince(JsonUtils.getString(user, "province"));
            user_info.setCity(JsonUtils.getString(user, "city"));
            user_info.setCounty(JsonUtils.getString(user, "county"));
            user_info.setEducation(JsonUtils.getInt(user, "education"));
            user_info.setIncome(JsonUtils.getInt(user, "income"));
            user_info.setPicUrl(JsonUtils.getString(user, "picurl"));
            user_info.setSex(JsonUtils.getInt(user, "sex"));		
             user_info.setHeight(JsonUtils.getInt(user, "height"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user_info;
    }

    /**
     * 解析带推荐理由的用户数据
     * @param user
     * @return
     */
    private UserInfo parseTodayStar(JsonObject user)
    {
        // Used by loadBigHeartList; besides the basic fields it builds a recommendation text that
        // the other parsers do not set.
        UserInfo user_info = new UserInfo();
        try
        {
            user_info.setAge(JsonUtils.getInt(user, "age"));
            user_info.setBid(JsonUtils.getString(user, "bid"));
            user_info.setHeight(JsonUtils.getInt(user, "height"));
            user_info.setNickname(JsonUtils.getString(user, "nickname"));
            user_info.setPicUrl(JsonUtils.getString(user, "picurl"));
            user_info.setProvince(JsonUtils.getString(user, "province"));
            user_info.setUid(JsonUtils.getLong(user, "uid"));
            // The reason is picked in order: "recreason", else "isay", else the comma-separated
            // tag ids in "fids" turned into labels.
            StringBuffer buffer = new StringBuffer();
            buffer.append(JsonUtils.getString(user,"recreason"));
            if(AppUtil.isEmpty(buffer.toString())){
                buffer.append(JsonUtils.getString(user,"isay"));
            }	
            if(AppUtil.isEmpty(buffer.toString())){
                buffer.append(JsonUtils.getString(user,"fids"));
                Logger.log("weiwei","标签===" 
                        + buffer);	
                if(!AppUtil.isEmpty(buffer.toString())){
                    // Each id indexes the tag list for the stored sex, and element [1] of that
                    // entry is its label. For "2,5" the buffer becomes label2 + "," + label5 + ","
                    // and the trailing comma is then removed.
                    String[] temps=buffer.toString().split(",");
                    List<String[]> dataList=  PrefsUtil.getInstance().getTagList(PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"));
                    // Clears the raw ids before the labels are written into the same buffer.
                    buffer.delete(0, buffer.length());
                    for(int i=0;i<temps.length;i++){
                        // An id that is not a number or is out of range throws; the catch below
                        // then skips setRecommendReason, and the fields set earlier are kept.
                        buffer.append(dataList.get(Integer.parseInt(temps[i]))[1] + ",");
                    }
                    buffer.delete(buffer.length()-1,buffer.length());
                }
            }	
            user_info.setRecommendReason(buffer.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user_info;
    }

    /**
     * 解析用户的bid、头像和uid
     * @param user
     * @return
     */
    private UserInfo parseBigHeartUser(JsonObject user)
    {
        // Reads only bid, picurl and uid, which is all an icon needs for its image and click
        // target.
        UserInfo user_info = new UserInfo();
        try
        {
            user_info.setBid(JsonUtils.getString(user, "bid"));
            user_info.setPicUrl(JsonUtils.getString(user, "picurl"));
            user_info.setUid(JsonUtils.getLong(user, "uid"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user_info;
    }

    /**
     * 加载明星列表
     * 
     * @param json
     * @throws JsonException
     */
    private void loadTodayStars(JsonObject json)
            throws JsonException
    {
        // A new list replaces the old one on each call, so the icon row shows only the latest
        // response; bigHeartList, by contrast, accumulates.
        todayStarList = new ArrayList<UserInfo>();
        // The "reg", "rec", "vip" and "login" groups are concatenated in that fixed order, which
        // becomes the left-to-right icon order.
        JsonArray array = JsonUtils.getJsonArray(json, "reg");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            todayStarList.add(parseBigHeartUser(user));
        }
        array = JsonUtils.getJsonArray(json, "rec");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            todayStarList.add(parseBigHeartUser(user));
        }
        array = JsonUtils.getJsonArray(json, "vip");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            todayStarList.add(parseBigHeartUser(user));
        }
        array = JsonUtils.getJsonArray(json, "login");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            todayStarList.add(parseBigHeartUser(user));
        }
        Logger.log("beibei", "今日明星数===" + todayStarList.size());
        // Old icons are removed before rebuilding, so each response shows exactly one icon per
        // user.
        topIconList.removeAllViews();
        // A 58.5 x 53.5 dp icon size converted with the screen density; at density 2 this gives
        // 117 x 107 px. One params object is shared by every icon.
        ViewGroup.LayoutParams params = new  ViewGroup.LayoutParams((int) (58.5 * AppConfig2.density.floatValue()),
                (int) (53.5 * AppConfig2.density.floatValue()));

        for (int i = 0; i < todayStarList.size(); i++)
        {
	  RoundImageView roundImageView=new  RoundImageView(mContext);
            UserInfo user = todayStarList.get(i);
            roundImageView.setLayoutParams(params);
            // Adds 5 dp of left padding as the only spacing between icons.
            roundImageView.setPadding((int) (AppConfig2.density * 5), 0, 0,0);
            imageLoader.displayImage(user.getPicUrl(), roundImageView,
                    iconOptions,new ImageLoadListener());		
            // Each icon's click listener carries its own user.
            roundImageView.setOnClickListener(new HeartIconClick(this, user));
            topIconList.addView(roundImageView);
        }
    }

    /**
     * 加载心动大头像
     * @param json
     * @throws JsonException
     */
    private void loadBigHeartList(JsonObject json)
            throws JsonException
    {
        // Appends to bigHeartList without clearing it, so every response adds to the users already
        // held, in reg, rec, vip, login order.
        JsonArray array = JsonUtils.getJsonArray(json, "reg");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            bigHeartList.add(parseTodayStar(user));
        }
        array = JsonUtils.getJsonArray(json, "rec");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            bigHeartList.add(parseTodayStar(user));
        }
        array = JsonUtils.getJsonArray(json, "vip");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            bigHeartList.add(parseTodayStar(user));
        }
        array = JsonUtils.getJsonArray(json, "login");
        for (int i = 0; i < array.length(); i++)
        {
            JsonObject user = array.getJsonObject(i);
            bigHeartList.add(parseTodayStar(user));
        }
        Logger.log("beibei",
                "得到心动大图===" + bigHeartList.size());
        // Only the first batch shows a portrait directly; after that the portrait changes through
        // showBigHeartImage or MSG_HEART_UPDATE_BIGIMAGE.
        if (firstBigImage)
        {
            showBigHeartImage();
            firstBigImage = false;
        }
    }

    /**
     * 显示对我心动界面
     */
    private void showTomeView()
    {
        // Mirrors the backgrounds set in initViews: the checked tab gets a transparent background
        // and the other tab gets the selector drawable.
        tabGroup.check(R.id.rb_heart_tome);
        tomeTab.setBackgroundColor(android.R.color.transparent);
        centerTab.setBackgroundDrawable(resource
                .getDrawable(R.drawable.la_titlebar_left_btn_selecter));
        // The two tabs share one area: the scroll view is hidden and the list layout is shown.
        heartScrollView.setVisibility(View.GONE);
        tomeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.la_fragment_heart, container, false);

    }

    /**
     * Set only through setTomeMode; while true, MSG_HEART_UPDATE_BIGIMAGE leaves the portrait
     * alone.
     */
    private boolean tomeMode=false;
    @Override
    public void onResume()
    {
        super.onResume();
        
    }

    /**
     * 初始化控件
     */
    private void initViews()
    {
        heartToLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_heart_to);
        tomeLayout = (RelativeLayout) rootView
                .findViewById(R.id.ll_heart_tome);
        heartScrollView = (ScrollView) rootView
                .findViewById(R.id.sv_heart);

        topIconList = (LinearLayout) rootView
                .findViewById(R.id.ll_heart_top_icon_list);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_heart);
        centerTab = (RadioButton) rootView
                .findViewById(R.id.rb_heart_center);
        tomeTab = (RadioButton) rootView
                .findViewById(R.id.rb_heart_tome);
        helpText = (TextView) rootView
                .findViewById(R.id.tv_heart_help);
        tomeText = (TextView) rootView
                .findViewById(R.id.tv_heart_tome);

        emptyText = (TextView) rootView.findViewById(R.id.empty_tv);
        // listView is a field of the base class typed as AbsListView, so each XListView-specific
        // call below needs a cast.
        listView = (LaXListView) rootView.findViewById(R.id.xlistview);
        ((LaXListView)listView).setXListViewListener(this);
        ((LaXListView)listView).setHeaderHide(false);
        ((LaXListView)listView).setPullLoadEnable(false);
        ((LaXListView)listView).setOnScrollListener(new ScrollListener(this));
        
        peopleMsgText = (TextView) rootView
                .findViewById(R.id.tv_heart_people_msg);
        noHeartButton = (Button) rootView
                .findViewById(R.id.btn_no_heart);
        heartButton = (Button) rootView.findViewById(R.id.btn_heart);
        bottomText = (TextView) rootView
                .findViewById(R.id.tv_heart_bottom_text);
        headImage = (ImageView) rootView
                .findViewById(R.id.iv_heart_head);
        // The first tab starts selected, so only the second tab gets the selector background.
        centerTab.setBackgroundColor(android.R.color.transparent);
        tomeTab.setBackgroundDrawable(resource
                .getDrawable(R.drawable.la_titlebar_right_btn_selecter));
        tabGroup.setOnCheckedChangeListener(new CheckedListener(this));
        // A stored value of 1 selects the women placeholder; any other value, including a missing
        // one, selects the man placeholder. It is used for loading, empty-URI and failed images.
        if (PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA") == 1)
        {
            // RGB_565 uses 2 bytes per pixel instead of 4; images are cached both in memory and on
            // disk.
            iconOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_women_yuan)
                    .showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .build();
            bigImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_women_yuan)
                    .showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(16))
                    .build();
        }
        else
        {
            iconOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_man_yuan)
                    .showImageForEmptyUri(R.drawable.la_man_yuan)
                    .showImageOnFail(R.drawable.la_man_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisc(true).considerExifParams(true)
                    .build();
            bigImageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.la_man_yuan)
                    .showImageForEmptyUri(R.drawable.la_man_yuan)
                    .showImageOnFail(R.drawable.la_man_yuan)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(16))
                    .build();
        }
        // Each listener receives the fragment and reaches its state through the static wrappers.
        helpText.setOnClickListener(new HelpClick(this));
        noHeartButton.setOnClickListener(new NoHeartClick(this));
        heartButton.setOnClickListener(new HeartClick(this));
    }
    
    
    
    
    /**
     * 播放心动或不心动的动画
     */
    private void playHeartAnimation(int position)
    {
        // The two texts are looked up on every call; getNoHeartText and getHeartText return null
        // until this method has run once.
        noHeartText = (TextView)rootView
                .findViewById(R.id.tv_no_heart);
        heartText = (TextView)rootView
                .findViewById(R.id.tv_heart);
        if (scaleInAnimation == null)
        {
            // Scales from 3x down to 1x around the view's centre over 300 ms; fillAfter keeps the
            // final size after it ends.
            scaleInAnimation = new ScaleAnimation(3, 1, 3, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }

        scaleInAnimation.setDuration(300);
        scaleInAnimation.setFillAfter(true);

        // Position 1 shows the dislike text; any other value shows the like text.
        if (position == 1)
        {
            noHeartText.setVisibility(View.VISIBLE);
        }
        else
        {
            heartText.setVisibility(View.VISIBLE);
        }

        if (position == 1)
        {
            noHeartText.startAnimation(scaleInAnimation);
        }
        else
        {
            heartText.startAnimation(scaleInAnimation);
        }

        if (scaleOutAnimation == null)
        {
            // Shrinks to nothing while moving 250 dp up and left; at density 2 that is -500 px on
            // each axis.
            scaleOutAnimation = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }

        if (translateAnimation == null)
        {
            translateAnimation = new TranslateAnimation(0,
                    -250 * AppConfig2.density.floatValue(),
                    0, (int) (-250 * AppConfig2.density
                            .floatValue()));
        }

        // false lets each child keep its own interpolator; the 400 ms duration on the set is
        // pushed to both children, and fillAfter false returns the view to its layout position
        // afterwards.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleOutAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(false);
        animationSet.setDuration(400);
        animationSet.setAnimationListener(new AnimationEndListener(this));

        // The set is only handed to the scale-in listener; nothing in this method starts it.
        // setting the listener after startAnimation still works because the animation begins on
        // the next drawing pass.
        scaleInAnimation.setAnimationListener(new ScaleInListener(this, animationSet));
    }

    public static void setNeedRefresh(boolean value)
    {
        needRefresh = value;
    }

    public static boolean isNeedRefresh()
    {
        return needRefresh;
    }

    /**
     * This and the following static methods only forward to private members, so helper objects
     * holding this fragment can call or read them.
     */
    public static void playHeartAnimation(LaHeartFragment fragment, int position)
    {
        fragment.playHeartAnimation(position);
    }

    public static void loadTodayStars(LaHeartFragment fragment, JsonObject json)
            throws JsonException
    {
        fragment.loadTodayStars(json);
    }

    public static void setTomeMode(LaHeartFragment fragment, boolean tomeMode)
    {
        fragment.tomeMode = tomeMode;
    }

    public static boolean isTomeMode(LaHeartFragment fragment)
    {
        return fragment.tomeMode;
    }

    public static void showBigHeartImage(LaHeartFragment fragment)
    {
        fragment.showBigHeartImage();
    }

    public static void updateListStatus(LaHeartFragment fragment, int mode)
    {
        fragment.updateListStatus(mode);
    }

    public static void handleDataResponse(LaHeartFragment fragment, JsonObject json)
            throws JsonException
    {
        fragment.handleDataResponse(json);
    }

    /**
     * hasMore is also cleared by MSG_NO_HEART when the list is empty.
     */
    public static void setHasMore(LaHeartFragment fragment, boolean hasMore)
    {
        fragment.hasMore = hasMore;
    }

    public static void showTomeView(LaHeartFragment fragment)
    {
        fragment.showTomeView();
    }

    /**
     * pageIndex picks which cached page handleDataResponse loads next and is the base of
     * nextOffset after the next non-empty page.
     */
    public static void setPageIndex(LaHeartFragment fragment, int pageIndex)
    {
        fragment.pageIndex = pageIndex;
    }

    public static void loadBigHeartList(LaHeartFragment fragment, JsonObject json)
            throws JsonException
    {
        fragment.loadBigHeartList(json);
    }

    public static DisplayImageOptions getIconOptions(LaHeartFragment fragment)
    {
        return fragment.iconOptions;
    }

    /**
     * Overwritten with pageIndex * pageSize the next time a non-empty page is appended.
     */
    public static void setNextOffset(LaHeartFragment fragment, int nextOffset)
    {
        fragment.nextOffset = nextOffset;
    }

    public static AbsListView getListView(LaHeartFragment fragment)
    {
        return fragment.listView;
    }

    public static RadioButton getCenterTab(LaHeartFragment fragment)
    {
        return fragment.centerTab;
    }

    public static RadioButton getTomeTab(LaHeartFragment fragment)
    {
        return fragment.tomeTab;
    }

    public static ScrollView getHeartScrollView(LaHeartFragment fragment)
    {
        return fragment.heartScrollView;
    }

    public static RelativeLayout getTomeLayout(LaHeartFragment fragment)
    {
        return fragment.tomeLayout;
    }

    public static TextView getNoHeartText(LaHeartFragment fragment)
    {
        return fragment.noHeartText;
    }

    public static TextView getHeartText(LaHeartFragment fragment)
    {
        return fragment.heartText;
    }

    public static RelativeLayout getHeartToLayout(LaHeartFragment fragment)
    {
        return fragment.heartToLayout;
    }

    public static boolean hasMore(LaHeartFragment fragment)
    {
        return fragment.hasMore;
    }

    public static int getPageIndex(LaHeartFragment fragment)
    {
        return fragment.pageIndex;
    }

    public static int getPageSize(LaHeartFragment fragment)
    {
        return fragment.pageSize;
    }

    /**
     * Returns null until the first page has been appended.
     */
    public static HeartAdapter getHeartAdapter(LaHeartFragment fragment)
    {
        return fragment.heartAdapter;
    }

}
