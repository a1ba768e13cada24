/*
 * Shows another user's profile page. onCreate reads a target uid and a request source from the
 * launching Intent, then either binds a LaUserInfo carried in the Intent or asks LaRequestManager
 * for the profile and waits for a numbered Message in handleBaseMessage. bindUserInfo turns the
 * profile's numeric codes into text by bounds-checked lookups into LaData arrays, and
 * showEmptyProfile hides the same rows when no profile is available. The profileLoaded flag, set
 * only on those two paths, decides whether the message, say-hi, chat and assistant buttons do
 * anything. Static accessors expose private state, the handler and toast to the listener and
 * receiver classes built with this activity.
 */
package com.zalrara.la.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.la.OthersHeadClickListener;
import com.gl.la.ProfileNotVipListener;
import com.gl.la.NotVipDialogOkListener;
import com.gl.la.NotVipDialogCancelListener;
import com.gl.la.InviteDialogOkListener;
import com.gl.la.InviteDialogCancelClickListener;
import com.gl.la.InviteDialogCancelListener;
import com.gl.la.PhotoDisplayListener;
import com.gl.la.OthersPhotoClickListener;
import com.gl.la.OthersHomePageReceiver;
import com.gl.la.LaUserInfo;
import com.gl.la.LaLog;
import com.gl.la.LaRequestManager;
import com.gl.la.LaUtil;
import com.gl.la.LaGlobalVariables;
import com.gl.la.LaData;
import com.gl.la.ChatUserInfo;
import com.zalrara.base.widgets.CustomToast;
import com.zalrara.la.activity.msg.LaMessageDetailActivity;
import com.zalrara.la.base.activity.LaBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Profile screen for a user other than the logged-in one. initViews must run before bindUserInfo
 * or showEmptyProfile, because both dereference the view fields without null checks.
 */
public class LaOthersHomePageActivity extends LaBaseActivity implements View.OnClickListener {
    private TextView nicknameText;                         // 昵称
    private TextView ageText;                              // 年龄
    private TextView heightText;                           // 身高
    private TextView comeFromText;                         // 来自
    private TextView idText;                               // ID
    private TextView dubaiText;                            // 个人独白
    private TextView educationHeadText;                    // 学历头部标签
    private TextView incomeHeadText;                       // 收入头部标签
    private TextView educationText;
    private TextView incomeText;
    private TextView charmValueText;                       // 魅力值
    private TextView noPhotosText;
    private TextView vipLevelText;                         // vip级别

    private TextView featureText;
    private TextView likesText;
    private TextView hobbyText;
    private TextView weightText;
    private TextView bloodText;
    private TextView jobText;
    private TextView beforeMarryText;
    private TextView withParentText;
    private TextView charmText;
    private TextView starText;
    private TextView houseText;
    private TextView carText;
    private TextView longDistanceText;
    private TextView wantChildText;
    private TextView marriageText;
    private ImageView headImage;                           // 头像
    private ImageView vipLevelImage;                       // vip等级图标
    private View ageSplitLine;                             // 分割线
    private View heightSplitLine;
    private View educationSplitLine;

    // 照片列表容器,可以水平滚动
    private LinearLayout photoListLayout;

    private HorizontalScrollView photoScrollView;

    private LinearLayout backLayout;                       // 返回按钮布局
    private ImageView backImage;                           // 返回按钮
    private LinearLayout vipLayout;

    private RelativeLayout educationLayout;                // 学历布局
    private RelativeLayout incomeLayout;
    private RelativeLayout starLayout;
    private RelativeLayout charmLayout;
    private RelativeLayout houseLayout;
    private RelativeLayout carLayout;
    private RelativeLayout marriageLayout;
    private RelativeLayout wantChildLayout;
    private RelativeLayout longDistanceLayout;
    private RelativeLayout weightLayout;
    private RelativeLayout bloodLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout featureLayout;
    private RelativeLayout hobbyLayout;
    private RelativeLayout likesLayout;
    private RelativeLayout beforeMarryLayout;
    private RelativeLayout withParentLayout;

    private TextView sayHiText;                            // 打招呼
    private TextView msgText;                              // 发私信
    private TextView chatText;                             // 开聊
    private Button zhuliHelpButton;                        // 助理帮忙按钮
    /**
     * True only after bindUserInfo has run on a real profile (Intent path or message 9), false
     * after any path that calls showEmptyProfile; onClick uses it to ignore or reject actions on a
     * missing profile.
     */
    private boolean profileLoaded;
    /**
     * Profile being shown. It comes either from the Intent extra or from setUserInfo, and
     * bindUserInfo reads whatever is stored here at the moment it runs, assuming it is non-null.
     */
    private LaUserInfo userInfo;

    private LinearLayout basicInfoLayout;
    private String currentUserId;                          // 当前登录用户的userId
    private String targetUid;                              // 要查看的uid
    /**
     * The first two option sets are for gallery thumbnails (rounded corners of radius 20), the
     * last two for the header image; each shows a sex-specific drawable while loading, for an
     * empty URI and on failure.
     */
    private DisplayImageOptions maleProfileOptions;
    private DisplayImageOptions femaleProfileOptions;
    private DisplayImageOptions manPlaceholderOptions;
    private DisplayImageOptions womanPlaceholderOptions;

    /**
     * Static accessor so classes outside this one, which receive the activity instance, can read
     * the private profile.
     */
    public static LaUserInfo getUserInfo(LaOthersHomePageActivity laOthersHomePageActivity){
        return laOthersHomePageActivity.userInfo;
    }

    /**
     * Lets outside code replace the stored profile; nothing is redrawn until bindUserInfo is
     * called again.
     */
    public static void setUserInfo(LaOthersHomePageActivity laOthersHomePageActivity,LaUserInfo userInfo ){
        laOthersHomePageActivity.userInfo = userInfo;
    }

    /**
     * Exposes the private inviteOpenChat to classes that hold this activity, so they can send the
     * invite for a given uid.
     */
    public static void startInviteChat(LaOthersHomePageActivity laOthersHomePageActivity,String userId ){
        laOthersHomePageActivity.inviteOpenChat(userId);
    }

    private final char sentinelChar1 = 1;
    private final char sentinelChar2 = 2;
    private final char sentinelChar3 = 3;
    private final char sentinelChar4 = 4;
    private final char sentinelChar5 = 5;
    private final char sentinelChar6 = 6;
    private final char sentinelChar7 = 7;
    private final char sentinelChar8 = 8;
    private final char sentinelChar9 = 9;
    private final char sentinelChar10 = 10;
    private final char sentinelChar11 = 11;
    private final char sentinelChar12 = 12;
    private final char sentinelChar13 = 13;
    /**
     * Built with this activity at field initialisation, registered in onCreate for four actions
     * and unregistered in onDestroy.
     */
    private OthersHomePageReceiver actionReceiver = new OthersHomePageReceiver(this);

    /**
     * Exposes the base-class handler so outside classes can post the numbered messages that
     * handleBaseMessage processes.
     */
    public static Handler getHandler(LaOthersHomePageActivity laOthersHomePageActivity){
        return laOthersHomePageActivity.mBaseHandler;
    }

    /**
     * Exposes the base-class toast so outside classes show messages through the same widget.
     */
    public static CustomToast getToast(LaOthersHomePageActivity laOthersHomePageActivity){
        return laOthersHomePageActivity.mToast;
    }

    /**
     * Exposes the base-class Activity context used for requests and dialogs.
     */
    public static Activity getActivityContext(LaOthersHomePageActivity laOthersHomePageActivity){
        return laOthersHomePageActivity.mContext;
    }

    /**
     * Exposes the target uid string, which is "-1" when the Intent carried no toUid.
     */
    public static String getTargetUid(LaOthersHomePageActivity laOthersHomePageActivity){
        return laOthersHomePageActivity.targetUid;
    }

    public LaOthersHomePageActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay above the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.brasanix.wldh.R.layout.la_other_user_profile);

        // Every view field is looked up here; any later call that touches the layout depends on
        // this having run first.
        initViews();
        // Two of these action strings are the same ones passed to requestAssistant, inviteOpenChat
        // and LaUtil.openChat below, so broadcasts sent under them reach the receiver registered
        // here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_la_assistant_other");
        filter.addAction("action_la_invite_open_chat_homepage");
        filter.addAction("action_la_others_info");
        filter.addAction("action_la_greet");
        // Registered for the activity's whole life; onDestroy is the matching unregister.
        this.registerReceiver(this.actionReceiver, filter); // 注册广播接收

        // 为头像初始化加载配置
        // 加载男性默认的头像
        this.maleProfileOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.brasanix.wldh.R.drawable.la_photo_male_round)
                .showImageForEmptyUri(com.brasanix.wldh.R.drawable.la_photo_male_round)
                .showImageOnFail(com.brasanix.wldh.R.drawable.la_photo_male_round)
                .resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
                .build();
        // 加载女性默认的头像
        this.femaleProfileOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.brasanix.wldh.R.drawable.la_photo_female_round)
                .showImageForEmptyUri(com.brasanix.wldh.R.drawable.la_photo_female_round)
                .showImageOnFail(com.brasanix.wldh.R.drawable.la_photo_female_round)
                .resetViewBeforeLoading(true).cacheOnDisc(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
                .build();
        // 加载男性头部默认的头像
        this.manPlaceholderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.brasanix.wldh.R.drawable.la_man_yuan)
                .showImageForEmptyUri(com.brasanix.wldh.R.drawable.la_man_yuan)
                .showImageOnFail(com.brasanix.wldh.R.drawable.la_man_yuan).resetViewBeforeLoading(true).cacheOnDisc(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
        // 加载女性头部默认的头像
        this.womanPlaceholderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.brasanix.wldh.R.drawable.la_women_yuan)
                .showImageForEmptyUri(com.brasanix.wldh.R.drawable.la_women_yuan)
                .showImageOnFail(com.brasanix.wldh.R.drawable.la_women_yuan).resetViewBeforeLoading(true).cacheOnDisc(true)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

        // The default of -1 means a missing extra produces the string "-1", which is the sentinel
        // checked at the branch below and in onClick; for example, toUid 10086 becomes "10086".
        long targetLoongUid = getIntent().getLongExtra("toUid", -1);
        this.targetUid = new StringBuilder(String.valueOf(targetLoongUid)).toString();
        LaLog.debug("la_beifen", "用户uid-->" + this.targetUid);

        // The logged-in uid is read from stored preferences; an empty value shows a toast and
        // finishes the activity.
        this.currentUserId = LaData.getPreference(this.mContext, "uid");
        if (TextUtils.isEmpty(this.currentUserId)) {
            this.mToast.show("对不起，您的用户信息不存在");
            this.finish();
        }

        String requestSource = getIntent().getStringExtra("requestsource");

        // A profile is shown only when the uid is present, not "-1", and a request source is
        // given; otherwise the page falls to the empty state.
        if (!TextUtils.isEmpty(targetUid) && !"-1".equals(targetUid) && !TextUtils.isEmpty(requestSource)) {
            // For source "12002" the profile arrives serialised in the "lauserinfo" extra instead
            // of being fetched; every other source goes through loadProfile.
            if (requestSource.equals("12002")) {
                userInfo = (LaUserInfo) getIntent().getSerializableExtra("lauserinfo");
                // If the extra is absent, the page shows the empty state and profileLoaded stays
                // false, so the action buttons are inert.
                if (this.userInfo == null) {
                    this.profileLoaded = false;
                    this.showEmptyProfile();
                } else {
                    this.profileLoaded = true;
                    this.bindUserInfo();
                    // Even with a profile taken from the Intent, requestUserData is still issued
                    // for that profile's uid.
                    LaRequestManager.getInstance().requestUserData(this.mContext, this.userInfo.getUid()
                            .toString());
                }
            } else {
                // The progress dialog shown here is dismissed by handleBaseMessage on message 9,
                // 10 or 13.
                this.loadProfile(this.targetUid, requestSource);
            }

        } else {
            // Reached for a missing or "-1" uid or an empty request source.
            this.profileLoaded = false;
            this.showEmptyProfile();
        }

        // The same entry, home-page log code and target uid joined by a comma, goes both to logcat
        // and to LaData's stored log.
        LaLog.info("rizhi", LaGlobalVariables.logCodeHomePage + "," + (targetUid == null ? "" : targetUid));
        LaData.addLog(mContext, LaGlobalVariables.logCodeHomePage + "," + (targetUid == null ? "" : targetUid));
    }

    /**
     * Looks up each view once and caches it in a field. Only the back image, back layout,
     * assistant button and the chat, say-hi and message texts get this activity as click listener.
     */
    private void initViews() {

        basicInfoLayout = (LinearLayout) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_ll_basic1);
        sayHiText = (TextView) findViewById(com.brasanix.wldh.R.id.la_userinfo_sayhi);
        msgText = (TextView) findViewById(com.brasanix.wldh.R.id.la_userinfo_msg);
        chatText = (TextView) findViewById(com.brasanix.wldh.R.id.la_userinfo_chat);
        zhuliHelpButton = (Button) findViewById(com.brasanix.wldh.R.id.la_userinfo_zhuli_help);
        backImage = (ImageView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_back);
        backLayout = (LinearLayout) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_ll_back);
        headImage = (ImageView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_head);
        vipLayout = (LinearLayout) findViewById(com.brasanix.wldh.R.id.la_userinfo_vip_ll);
        vipLevelImage = (ImageView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_vip_level);
        vipLevelText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_vip_level_tv);

        charmValueText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_meilizhi); // 魅力值
        nicknameText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_nickname); // 昵称
        idText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_tv_id_content); // ID
        ageText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_age); // 年龄
        heightText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_height); // 身高
        comeFromText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_comfrom); // 来自
        incomeHeadText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_income_head);
        educationHeadText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_education_head);
        ageSplitLine = this.findViewById(com.brasanix.wldh.R.id.la_split_line_age);
        heightSplitLine = this.findViewById(com.brasanix.wldh.R.id.la_split_line_height);
        educationSplitLine = this.findViewById(com.brasanix.wldh.R.id.la_split_line_education);
        dubaiText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_userinfo_dubai);

        educationLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_education); // 学历
        educationText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_education);

        incomeLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_income); // 月收入
        incomeText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_income_tv);

        starLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_star); // 星座
        starText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_star);

        charmLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_charm); // 魅力标签
        charmText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_charm);

        houseLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_hashouse); // 是否有房
        houseText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_hashouse);

        carLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_hascar); // 是否有车
        carText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_hascar);

        marriageLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_marriage); // 婚况
        marriageText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_marriage);

        wantChildLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_wantchild); // 想要小孩
        wantChildText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_wantchird);

        longDistanceLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_longdistance); // 异地恋
        longDistanceText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_canlongdistance);

        weightLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_weight); // 体重
        weightText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_weight);

        bloodLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_blod); // 血型
        bloodText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_blod);

        jobLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_job); // 职业
        jobText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_job);

        featureLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_feature); // 见面特色
        featureText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_feature);

        hobbyLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_hobby); // 爱好
        hobbyText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_hobby);

        likesLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_likes);
        likesText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_likes);

        beforeMarryLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_befmarry);
        beforeMarryText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_befmarry);

        withParentLayout = (RelativeLayout) this.findViewById(com.brasanix.wldh.R.id.la_rl_withparent);
        withParentText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_withparent);
        photoListLayout = (LinearLayout) this.findViewById(com.brasanix.wldh.R.id.ll_profile_photo_list);
        photoScrollView = (HorizontalScrollView) this.findViewById(com.brasanix.wldh.R.id.ll_profile_hs_photo);

        noPhotosText = (TextView) this.findViewById(com.brasanix.wldh.R.id.la_tv_nophotos);
        // The value 8 is View.GONE; the no-photos text stays hidden until bindUserInfo or
        // showEmptyProfile decides.
        noPhotosText.setVisibility(8);
        backImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        zhuliHelpButton.setOnClickListener(this);
        chatText.setOnClickListener(this);
        sayHiText.setOnClickListener(this);
        msgText.setOnClickListener(this);
    }

    /**
     * 向服务器发起查看其它用户资料的请求
     */
    private void loadProfile(String targetUid, String requestSource) {
        // Both requests are asynchronous, so the profile is bound later when message 9 arrives,
        // not on return from this method.
        this.loadProgressDialog("数据加载中，请稍等....");
        LaRequestManager.getInstance().requestOthersInfo(this.mContext, "", targetUid,requestSource);
        LaRequestManager.getInstance().requestUserData(this.mContext, targetUid);
    }

    /**
     * Writes every profile field into the views. For sex 1, education and income appear as header
     * labels and need a code above 0. For any other sex they appear as rows and code 0 is
     * accepted. Enumerated fields index LaData arrays, and any code outside the array hides its
     * row. Comma-separated id lists become "|"-joined text. Photos are rebuilt from scratch, so
     * calling this again replaces the previous content without duplicating it.
     */
    private void bindUserInfo() {
        this.nicknameText.setText(this.userInfo.getNickname());
        this.ageText.setText(userInfo.getAge() + "岁");
        this.ageSplitLine.setVisibility(View.VISIBLE);
        this.heightText.setText(userInfo.getHeight() + "cm");
        this.heightSplitLine.setVisibility(View.VISIBLE);
        this.comeFromText.setText(this.userInfo.getProvince());
        // The ID shown is the uid from the Intent, not the uid stored in userInfo.
        this.idText.setText(this.targetUid);
        // 绑定头像
        if (this.userInfo.getSex() == 1) {
            if (TextUtils.isEmpty(this.userInfo.getPicUrl())) {
                this.headImage.setImageResource(com.brasanix.wldh.R.drawable.la_man_yuan);
            } else {
                this.imageLoader.displayImage(this.userInfo.getPicUrl(), this.headImage, this.manPlaceholderOptions);
            }

            this.educationHeadText.setVisibility(View.VISIBLE);
            this.basicInfoLayout.setVisibility(View.VISIBLE);
            // Example: education 0 fails the "> 0" test, so the header label is hidden; education
            // 2 with a long enough array shows EDUCATIONS[2] as the header label.
            if (this.userInfo.getEducation() > 0 && this.userInfo.getEducation() < LaData.EDUCATIONS.length) { // 学历
                this.educationLayout.setVisibility(View.GONE);
                this.educationHeadText.setVisibility(View.VISIBLE);
                this.educationHeadText.setText(LaData.EDUCATIONS[this.userInfo.getEducation()]);
            } else {
                educationLayout.setVisibility(View.GONE);
                this.educationHeadText.setVisibility(View.GONE);
            }

            if (this.userInfo.getIncome() > 0 && this.userInfo.getIncome() < LaData.INCOMES.length) { // 收入
                // The split line between the education and income labels is shown only when both
                // codes are valid.
                if (this.userInfo.getEducation() > 0 && this.userInfo.getEducation() < LaData.EDUCATIONS.length) {
                    this.educationSplitLine.setVisibility(View.VISIBLE);
                }
                this.incomeLayout.setVisibility(View.GONE);
                this.incomeHeadText.setVisibility(View.VISIBLE);
                this.incomeHeadText.setText(LaData.INCOMES[this.userInfo.getIncome()]);
            } else {
                this.educationSplitLine.setVisibility(View.GONE);
                this.incomeHeadText.setVisibility(View.GONE);
                this.incomeLayout.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(this.userInfo.getPicUrl())) {
                this.headImage.setImageResource(com.brasanix.wldh.R.drawable.la_women_yuan);
            } else {
                this.imageLoader.displayImage(this.userInfo.getPicUrl(), this.headImage, this.womanPlaceholderOptions);
            }

            // The basic-info block is hidden for this branch, and education and income move into
            // their own rows below.
            this.basicInfoLayout.setVisibility(View.GONE);
            this.educationHeadText.setVisibility(View.GONE);
            this.educationSplitLine.setVisibility(View.GONE);
            this.incomeHeadText.setVisibility(View.GONE);

            this.educationHeadText.setVisibility(View.GONE);
            // Unlike the header branch, code 0 is accepted here, so EDUCATIONS[0] is displayed as
            // a row.
            if (this.userInfo.getEducation() >= 0 && this.userInfo.getEducation() < LaData.EDUCATIONS.length) { // 学历
                this.educationLayout.setVisibility(View.VISIBLE);
                this.educationText.setText(LaData.EDUCATIONS[this.userInfo.getEducation()]);
            } else {
                educationLayout.setVisibility(View.GONE);
            }

            this.educationSplitLine.setVisibility(View.GONE);
            this.incomeHeadText.setVisibility(View.GONE);
            if (this.userInfo.getIncome() >= 0 && this.userInfo.getIncome() < LaData.INCOMES.length) { // 收入
                this.incomeLayout.setVisibility(View.VISIBLE);
                this.incomeText.setText(LaData.INCOMES[this.userInfo.getIncome()]);
            } else {
                this.incomeLayout.setVisibility(View.GONE);
            }
        }
        // Tapping the header image is handled by a separate listener class that holds this
        // activity.
        this.headImage.setOnClickListener(new OthersHeadClickListener(this));
        StringBuffer sb = new StringBuffer();
        try {
            // Labels are a comma-separated list of ids, each indexing the sex-specific label list,
            // whose element [1] is the text. Example: "3,7" appends list.get(3)[1] and
            // list.get(7)[1], each followed by "|".
            String[] labelIds = userInfo.getLabels().split(",");
            List<String[]> list = LaData.getInstance().getLabelList(this.userInfo.getSex());
            for (int i = 0; i < labelIds.length; i++) {
                sb.append(list.get(Integer.parseInt(labelIds[i]))[1] + "|");
            }
            // Removes the trailing "|". Any exception in this block (null labels, a non-numeric id
            // such as the single "" from splitting an empty string, an id past the list) is
            // swallowed, and whatever was appended before it stays in sb.
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e) {
        }

        String labels = "";
        if (sb.length() != 0) {
            labels = sb.toString();
        }

        // Monologue empty: show only the labels, which may be empty. Both present: labels, a blank
        // line, then the monologue. Only the monologue present: show it alone.
        if ((TextUtils.isEmpty(userInfo.getMonologue()))) {
            this.dubaiText.setText(labels);
        } else {
            if (!TextUtils.isEmpty(labels)) {
                this.dubaiText.setText(labels + "\n\n" + userInfo.getMonologue());
            } else {
                this.dubaiText.setText(userInfo.getMonologue());
            }
        }

        // Each enumerated field follows the same rule: a code from 0 to length-1 shows its row
        // with the array text, and any other value, such as -1, hides the row.
        if (userInfo.getStar() >= 0 && userInfo.getStar() < LaData.STARS.length) { // 星座
            this.starLayout.setVisibility(View.VISIBLE);
            this.starText.setText(LaData.STARS[userInfo.getStar()]);
        } else {
            this.starLayout.setVisibility(View.GONE);
        }

        if (userInfo.getHouse() >= 0 && userInfo.getHouse() < LaData.HOUSES.length) { // 房子
            this.houseLayout.setVisibility(View.VISIBLE);
            this.houseText.setText(LaData.HOUSES[userInfo.getHouse()]);
        } else {
            this.houseLayout.setVisibility(View.GONE);
        }

        if (userInfo.getCar() >= 0 && userInfo.getCar() < LaData.CARS.length) { // 车子
            this.carLayout.setVisibility(View.VISIBLE);
            this.carText.setText(LaData.CARS[userInfo.getCar()]);
        } else {
            this.carLayout.setVisibility(View.GONE);
        }

        if (userInfo.getMarriage() >= 0 && userInfo.getMarriage() < LaData.MARRIAGES.length) { // 婚况
            this.marriageLayout.setVisibility(View.VISIBLE);
            this.marriageText.setText(LaData.MARRIAGES[userInfo.getMarriage()]);
        } else {
            this.marriageLayout.setVisibility(View.GONE);
        }

        if (userInfo.getWantChild() >= 0 && userInfo.getWantChild() < LaData.WANT_CHILD.length) { // 是否想要小孩
            this.wantChildLayout.setVisibility(View.VISIBLE);
            this.wantChildText.setText(LaData.WANT_CHILD[userInfo.getWantChild()]);
        } else {
            this.wantChildLayout.setVisibility(View.GONE);
        }

        // The charm value is substituted into a string resource through String.format, so the
        // resource must contain a matching placeholder.
        this.charmValueText
                .setText(String.format(this.resource.getString(com.brasanix.wldh.R.string.la_meilizhi), userInfo.getCharmValue()));

        // Level 0 hides all VIP views, 1 shows the crystal icon and text, 2 the diamond icon and
        // text; any other level leaves these views as they were.
        if (this.userInfo.getVipLevel() == 0) {
            this.vipLayout.setVisibility(View.GONE);
            this.vipLevelImage.setVisibility(View.GONE);
            this.vipLevelText.setVisibility(View.GONE);
        } else if (this.userInfo.getVipLevel() == 1) {
            this.vipLayout.setVisibility(View.VISIBLE);
            this.vipLevelImage.setVisibility(View.VISIBLE);
            this.vipLevelImage.setImageResource(com.brasanix.wldh.R.drawable.la_icon_crystal);
            this.vipLevelText.setVisibility(View.VISIBLE);
            this.vipLevelText.setText("水晶vip会员");

        } else if (this.userInfo.getVipLevel() == 2) {
            this.vipLayout.setVisibility(View.VISIBLE);
            this.vipLevelImage.setVisibility(View.VISIBLE);
            this.vipLevelImage.setImageResource(com.brasanix.wldh.R.drawable.la_icon_diamond);
            this.vipLevelText.setVisibility(View.VISIBLE);
            this.vipLevelText.setText("钻石vip会员");
        }
        if (userInfo.getLongDistance() >= 0 && userInfo.getLongDistance() < LaData.LONG_DISTANCES.length) { // 异地恋
            this.longDistanceLayout.setVisibility(View.VISIBLE);
            this.longDistanceText.setText(LaData.LONG_DISTANCES[userInfo.getLongDistance()]);
        } else {
            this.longDistanceLayout.setVisibility(View.GONE);
        }

        // An empty charm list still shows the row with a fixed placeholder text. A non-empty list
        // is parsed as comma-separated ids used directly as indexes with id 0 skipped, so "2,5"
        // gives CHARMS[2]|CHARMS[5].
        if (TextUtils.isEmpty(this.userInfo.getCharmLabels())) {
            this.charmLayout.setVisibility(View.VISIBLE);
            this.charmText.setText("默认");
        } else {
            StringBuffer sb1 = new StringBuffer();
            try {
                String[] perSets = this.userInfo.getCharmLabels().split(",");
                for (String s : perSets) {
                    int index = Integer.parseInt(s);
                    if (index > 0 && index <= LaData.CHARMS.length) { // 魅力标签
                        sb1.append(LaData.CHARMS[index] + "|");
                    }
                }
                this.charmLayout.setVisibility(View.VISIBLE);
                // Drops the trailing "|". If nothing was appended, substring(0, -1) throws, and
                // the catch leaves the row's earlier visibility and text unchanged.
                this.charmText.setText(sb1.substring(0, sb1.length() - 1));
            } catch (Exception e) {
            }
        }

        // Same parsing as the charm labels, applied to the meeting features against
        // LaData.FEATURES.
        if (TextUtils.isEmpty(this.userInfo.getFeatures())) {
            this.featureLayout.setVisibility(View.VISIBLE);
            this.featureText.setText("默认");
        } else {
            StringBuffer sb1 = new StringBuffer();
            try {

                String[] specialArgs = this.userInfo.getFeatures().split(",");
                for (String s : specialArgs) { // 见面特色
                    int index = Integer.parseInt(s);
                    if (index > 0 && index <= LaData.FEATURES.length) {
                        sb1.append(LaData.FEATURES[index] + "|");
                    }
                }
                this.featureLayout.setVisibility(View.VISIBLE);
                this.featureText.setText(sb1.substring(0, sb1.length() - 1));
            } catch (Exception e) {
            }
        }

        // Same parsing again for likes against LaData.LIKES, with the fixed placeholder when the
        // list is empty.
        if (TextUtils.isEmpty(this.userInfo.getLikes())) {
            this.likesLayout.setVisibility(View.VISIBLE);
            this.likesText.setText("默认");
        } else {
            StringBuffer sb1 = new StringBuffer();
            try {
                String[] specialArgs = this.userInfo.getLikes().split(",");
                for (String s : specialArgs) {
                    int index = Integer.parseInt(s);
                    if (index > 0 && index <= LaData.LIKES.length) {
                        sb1.append(LaData.LIKES[index] + "|");
                    }
                }
                this.likesLayout.setVisibility(View.VISIBLE);
                this.likesText.setText(sb1.substring(0, sb1.length() - 1));
            } catch (Exception e) {
            }
        }

        // Same parsing for hobbies against LaData.HOBBIES.
        if (TextUtils.isEmpty(this.userInfo.getHobbies())) {
            this.hobbyLayout.setVisibility(View.VISIBLE);
            this.hobbyText.setText("默认");
        } else {
            StringBuffer sb1 = new StringBuffer();
            try {
                String[] specialArgs = this.userInfo.getHobbies().split(",");
                for (String s : specialArgs) { // 爱好
                    int index = Integer.parseInt(s);
                    if (index > 0 && index <= LaData.HOBBIES.length) {
                        sb1.append(LaData.HOBBIES[index] + "|");
                    }
                }
                this.hobbyLayout.setVisibility(View.VISIBLE);
                this.hobbyText.setText(sb1.substring(0, sb1.length() - 1));
            } catch (Exception e) {
            }
        }

        if (userInfo.getWeight() >= 0 && userInfo.getWeight() < LaData.WEIGHTS.length) { // 体重
            this.weightLayout.setVisibility(View.VISIBLE);
            this.weightText.setText(LaData.WEIGHTS[userInfo.getWeight()]);
        } else {
            this.weightLayout.setVisibility(View.GONE);
        }

        if (userInfo.getBloodType() >= 0 && userInfo.getBloodType() < LaData.BLOOD_TYPES.length) { // 血型
            this.bloodLayout.setVisibility(View.VISIBLE);
            this.bloodText.setText(LaData.BLOOD_TYPES[userInfo.getBloodType()]);
        } else {
            this.bloodLayout.setVisibility(View.GONE);
        }

        if (userInfo.getJob() >= 0 && userInfo.getJob() < LaData.JOBS.length) { // 职业
            this.jobLayout.setVisibility(View.VISIBLE);
            this.jobText.setText(LaData.JOBS[userInfo.getJob()]);
        } else {
            this.jobLayout.setVisibility(View.GONE);
        }

        // Same index rule as the other enumerated rows, using LaData.BEFORE_MARRY.
        if (userInfo.getBeforeMarry() >= 0 && userInfo.getBeforeMarry() < LaData.BEFORE_MARRY.length) {
            this.beforeMarryLayout.setVisibility(View.VISIBLE);
            this.beforeMarryText.setText(LaData.BEFORE_MARRY[userInfo.getBeforeMarry()]);
        } else {
            this.beforeMarryLayout.setVisibility(View.GONE);
        }

        if (userInfo.getWithParent() >= 0 && userInfo.getWithParent() < LaData.WITH_PARENT.length) { // 与父母同住
            this.withParentLayout.setVisibility(View.VISIBLE);
            this.withParentText.setText(LaData.WITH_PARENT[userInfo.getWithParent()]);
        } else {
            this.withParentLayout.setVisibility(View.GONE);
        }

        // These are the same listeners set in initViews; setOnClickListener replaces the previous
        // listener, so repeating it adds no second handler.
        this.zhuliHelpButton.setOnClickListener(this);
        this.chatText.setOnClickListener(this);
        this.sayHiText.setOnClickListener(this);
        this.msgText.setOnClickListener(this);
        // Shows the horizontal gallery only when there is at least one photo; otherwise the
        // no-photos text takes its place.
        if (userInfo.getPhotos() != null && userInfo.getPhotos().size() != 0) {
            this.photoScrollView.setVisibility(View.VISIBLE);
            this.noPhotosText.setVisibility(View.GONE);

            // Clearing first keeps thumbnails from piling up when bindUserInfo runs more than
            // once.
            this.photoListLayout.removeAllViews();
            // One LayoutParams object is shared by every thumbnail: 85 by 80 dp scaled by density,
            // so density 2 gives 170 by 160 px, with a right padding of 5 dp (10 px) as spacing.
            ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams((int) (85 * LaGlobalVariables.density), (int) (80 * LaGlobalVariables.density));
            int size = this.userInfo.getPhotos().size();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this.mContext);
                // Each photo entry is a String array whose element [2] is the URL passed to the
                // image loader.
                String[] arr = (String[]) userInfo.getPhotos().get(i);
                imageView.setLayoutParams(layout);
                imageView.setPadding(0, 0, (int) (5 * LaGlobalVariables.density), 0);
                // Thumbnails use the female options only for sex 2, while the header above uses
                // sex 1 to pick male; any other code gets male thumbnails here.
                if (this.userInfo.getSex() == 2) {
                    this.imageLoader.displayImage(arr[2], imageView, this.femaleProfileOptions, new PhotoDisplayListener());
                } else {
                    this.imageLoader.displayImage(arr[2], imageView, this.maleProfileOptions, new PhotoDisplayListener());
                }
                // Each listener gets the photo's position i, so a tap can be mapped back to the
                // same entry in userInfo's photo list.
                imageView.setOnClickListener(new OthersPhotoClickListener(this, i));
                this.photoListLayout.addView(imageView);
            }
        } else {
            this.noPhotosText.setVisibility(View.VISIBLE);
            this.photoScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the greeting for the given uid through the shared request manager.
     */
    private void sayHi(String targetUid) {
        LaRequestManager.getInstance().sayHi(this.mContext, targetUid);
    }

    /**
     * The action string passed here is one of those registered in onCreate's filter.
     */
    private void requestAssistant(String targetUid) {
        // 发送字符串action_la_assistant_other
        LaRequestManager.getInstance().requestAssistant(this.mContext, targetUid, "action_la_assistant_other");
    }

    /**
     * Uses the invite action that onCreate registers, the same one given to LaUtil.openChat from
     * the chat button.
     */
    private void inviteOpenChat(String targetUid) {
        LaRequestManager.getInstance().inviteOpenChat(this.mContext, targetUid, "action_la_invite_open_chat_homepage");
    }

    /**
     * Handles the six click targets set in initViews. A "-1" uid or an unloaded profile makes the
     * message, say-hi and assistant buttons do nothing, while the chat button shows a toast
     * instead.
     */
    @Override
    public void onClick(View v) {
        // Taps judged too quick by LaUtil.isFastClick are dropped before any action starts.
        if (LaUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case com.brasanix.wldh.R.id.la_userinfo_back:
            case com.brasanix.wldh.R.id.la_userinfo_ll_back:
                this.finish();
                break;
            case com.brasanix.wldh.R.id.la_userinfo_msg:
                if ("-1".equals(targetUid)) {
                    return;
                }
                if (this.profileLoaded) {
                    // The message screen receives the uid and display fields from the loaded
                    // profile; messageType is fixed to "1001".
                    Intent it = new Intent(LaOthersHomePageActivity.this, LaMessageDetailActivity.class);
                    it.putExtra("toUid", this.targetUid);
                    it.putExtra("messageType", "1001");
                    it.putExtra("nickname", this.userInfo.getNickname());
                    it.putExtra("picurl", this.userInfo.getPicUrl());
                    it.putExtra("province", this.userInfo.getProvince());
                    it.putExtra("sex", this.userInfo.getSex());
                    startActivity(it);
                } else {
                    return;
                }
                break;
            case com.brasanix.wldh.R.id.la_userinfo_chat:
                if ("-1".equals(targetUid) || !this.profileLoaded) {
                    // 提示用户不存在
                    this.mToast.show("对不起，该用户信息不存在");
                    return;
                }
                if (TextUtils.isEmpty(this.currentUserId)) {
                    this.mToast.show("对不起，您的用户信息不存在");
                    return;
                }
                // The current time, formatted to the second, is passed into ChatUserInfo together
                // with age and height converted to strings.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                LaUtil.openChat(new ChatUserInfo(this.userInfo.getNickname(), this.userInfo.getPicUrl(), sdf.format(new Date()), new StringBuilder(String.valueOf(this.userInfo.getAge())).toString(), this.userInfo
                        .getProvince(), new StringBuilder(String.valueOf(this.userInfo.getHeight())).toString(), false, 2,
                        this.userInfo.getSex(), this.userInfo.getUid()+"", this.currentUserId), this.mContext, "action_la_invite_open_chat_homepage");
                // Logs the chat code, a fixed "12004" and the profile uid, or an empty string when
                // the uid is null.
                LaData.addLog(mContext, LaGlobalVariables.logCodeChat + "," + "12004" + "," + (this.userInfo.getUid() == null ? "" : this.userInfo.getUid()));
                break;

            case com.brasanix.wldh.R.id.la_userinfo_sayhi:
                if ("-1".equals(targetUid)) {
                    return;
                }
                if (this.profileLoaded) {
                    this.sayHi(this.targetUid);
                    // The say-hi log entry is the say-hi code and the target uid joined by a
                    // comma.
                    LaData.addLog(mContext, LaGlobalVariables.logCodeSayHi + "," + targetUid);
                } else {
                    return;
                }

                break;
            case com.brasanix.wldh.R.id.la_userinfo_zhuli_help:
                if ("-1".equals(targetUid)) {
                    return;
                }
                if (this.profileLoaded) {
                    this.requestAssistant(this.targetUid);
                    // The assistant log entry carries only the code and a fixed "12004", with no
                    // uid.
                    LaData.addLog(mContext, LaGlobalVariables.logCodeAssistant + "," + "12004");
                } else {
                    return;
                }
                break;
        }
    }

    /**
     * Used when the profile is missing, rejected or not allowed. It replaces the nickname with a
     * not-found message, hides the summary line, header labels and every detail row, and shows the
     * no-photos text.
     */
    private void showEmptyProfile() {
        this.nicknameText.setText("未查询到用户信息");
        // Button.INVISIBLE is the inherited View constant, so the icon keeps its space but is not
        // drawn.
        this.vipLevelImage.setVisibility(Button.INVISIBLE);
        this.ageText.setVisibility(View.GONE);
        this.ageSplitLine.setVisibility(View.GONE);
        this.heightText.setVisibility(View.GONE);
        this.heightSplitLine.setVisibility(View.GONE);
        this.comeFromText.setVisibility(View.GONE);

        basicInfoLayout.setVisibility(View.GONE);
        this.educationLayout.setVisibility(View.GONE);
        this.educationHeadText.setVisibility(View.GONE);
        this.educationSplitLine.setVisibility(View.GONE);
        this.incomeHeadText.setVisibility(View.GONE);
        this.incomeLayout.setVisibility(View.GONE);

        this.starLayout.setVisibility(View.GONE);
        this.charmLayout.setVisibility(View.GONE);
        this.houseLayout.setVisibility(View.GONE);
        this.carLayout.setVisibility(View.GONE);
        this.marriageLayout.setVisibility(View.GONE);
        this.wantChildLayout.setVisibility(View.GONE);
        this.longDistanceLayout.setVisibility(View.GONE);
        this.weightLayout.setVisibility(View.GONE);
        this.bloodLayout.setVisibility(View.GONE);
        this.jobLayout.setVisibility(View.GONE);
        this.featureLayout.setVisibility(View.GONE);
        this.hobbyLayout.setVisibility(View.GONE);
        this.likesLayout.setVisibility(View.GONE);
        this.beforeMarryLayout.setVisibility(View.GONE);
        this.withParentLayout.setVisibility(View.GONE);
        this.noPhotosText.setVisibility(View.VISIBLE);
    }

    /**
     * Receives numbered results posted to the base handler. 9 binds the profile and 10 or 13 show
     * the empty state, each closing the progress dialog from loadProfile. 7 and 8 open dialogs,
     * and 1 and 3 show fixed success strings. Codes 2, 4, 6, 10, 11 and 12 read a "msg" string
     * from the message data. Unlisted codes are ignored.
     */
    @Override
    public void handleBaseMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.mToast.show(this.getString(com.brasanix.wldh.R.string.la_sayhi_succ));
                break;
            case 2:
                Bundle b = msg.getData();
                this.mToast.show(b.getString("msg"));
                break;
            case 3:
                this.mToast.show(this.getString(com.brasanix.wldh.R.string.la_assistant_succ));
                break;
            case 4:
                Bundle b2 = msg.getData();
                this.mToast.show(b2.getString("msg"), Toast.LENGTH_LONG);
                break;
            case 9:
                // The flag is set before binding so the buttons work as soon as the profile is on
                // screen.
                this.profileLoaded = true;
                this.bindUserInfo();
                dismissProgressDialog();
                break;
            case 10:
                Bundle b3 = msg.getData();
                this.mToast.show(b3.getString("msg"), Toast.LENGTH_LONG);
                this.profileLoaded = false;
                this.showEmptyProfile();
                dismissProgressDialog();
                break;
            case 6:
                Bundle b4 = msg.getData();
                this.mToast.show(b4.getString("msg"), Toast.LENGTH_LONG);
                break;
            case 11:
                Bundle b6 = msg.getData();
                this.mToast.show(b6.getString("msg"), Toast.LENGTH_LONG);
                break;
            case 7:
                this.showNotVipDialog(this.mContext);
                break;
            case 8:
                this.showInviteDialog(this.mContext);
                break;
            case 12:
                Bundle b7 = msg.getData();
                this.mToast.show(b7.getString("msg"), Toast.LENGTH_LONG);
                break;
            case 13:
                this.profileLoaded = false;
                this.showEmptyProfile();
                dismissProgressDialog();
                // The hint dialog's listener receives this activity, so its button can act on the
                // page that just went empty.
                LaUtil.showHintDialog(mContext, mContext.getResources().getString(com.brasanix.wldh.R.string.la_notvip_profile), new ProfileNotVipListener(this));
                break;
        }
    }

    /**
     * Unregisters the receiver added in onCreate and clears PhotoDisplayListener's static
     * displayedImages collection, which would otherwise outlive this page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.actionReceiver != null) {
            this.unregisterReceiver(this.actionReceiver);
        }
        PhotoDisplayListener.displayedImages.clear();
    }

    /**
     * Builds a one-button sheet pinned to the bottom: gravity TOP with y equal to screen height
     * minus 267 dp and height 267 dp. Example: screen 1920 px at density 3 gives height 801 and y
     * 1119. The content slides up from a full screen height below over 500 ms. Back cancels it but
     * an outside tap does not.
     */
    public void showNotVipDialog(Context context) {
        final Dialog dialog = new Dialog(context, com.brasanix.wldh.R.style.CommonDialogStyle);

        View view = View.inflate(context, com.brasanix.wldh.R.layout.la_dialog_pop_onebtn, null);
        Button ok = (Button) view.findViewById(com.brasanix.wldh.R.id.la_diolog_btn_ok);
        TextView msgView = (TextView) view.findViewById(com.brasanix.wldh.R.id.la_diolog_tv_hint);
        msgView.setText(getString(com.brasanix.wldh.R.string.la_notvip_chat));
        ok.setText(getString(com.brasanix.wldh.R.string.la_i_know));
        ok.setOnClickListener(new NotVipDialogOkListener(this, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.TOP);
        attributes.x = 0;
        attributes.y = (int) (LaGlobalVariables.screenHeight - 267 * LaGlobalVariables.density);
        attributes.width = LaGlobalVariables.screenWidth;
        attributes.height = (int) (267 * LaGlobalVariables.density);
        attributes.alpha = 1.0f;
        window.setAttributes(attributes);

        TranslateAnimation animation = new TranslateAnimation(
                0, 0, LaGlobalVariables.screenHeight, 0);
        animation.setDuration(500);
        view.startAnimation(animation);

        dialog.show();

        // The cancel listener is attached after show(); it gets the dialog so it can act on the
        // same instance.
        dialog.setOnCancelListener(new NotVipDialogCancelListener(this, dialog));
    }

    /**
     * Same bottom-sheet geometry and slide-in as showNotVipDialog, with two buttons; the OK and
     * cancel buttons and a back-key cancel each go to their own listener class holding this
     * activity and the dialog.
     */
    public void showInviteDialog(Context context) {
        final Dialog dialog = new Dialog(context, com.brasanix.wldh.R.style.CommonDialogStyle);

        View view = View.inflate(context, com.brasanix.wldh.R.layout.la_dialog_pop_twobtn, null);
        Button ok = (Button) view.findViewById(com.brasanix.wldh.R.id.la_diolog_btn_ok);
        Button cancel = (Button) view.findViewById(com.brasanix.wldh.R.id.la_diolog_btn_cancel);
        TextView msgView = (TextView) view.findViewById(com.brasanix.wldh.R.id.la_diolog_tv_hint);
        msgView.setText(getString(com.brasanix.wldh.R.string.la_chat_notopen));
        cancel.setText(getString(com.brasanix.wldh.R.string.la_cancel));
        ok.setText(getString(com.brasanix.wldh.R.string.la_invite));

        ok.setOnClickListener(new InviteDialogOkListener(this, dialog));
        cancel.setOnClickListener(new InviteDialogCancelClickListener(this, dialog));
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.TOP);
        attributes.x = 0;
        attributes.y = (int) (LaGlobalVariables.screenHeight - 267 * LaGlobalVariables.density);
        attributes.width = LaGlobalVariables.screenWidth;
        attributes.height = (int) (267 * LaGlobalVariables.density);
        attributes.alpha = 1.0f;
        window.setAttributes(attributes);

        TranslateAnimation animation = new TranslateAnimation(
                0, 0, LaGlobalVariables.screenHeight, 0);
        animation.setDuration(500);
        view.startAnimation(animation);
        dialog.show();
        dialog.setOnCancelListener(new InviteDialogCancelListener(this, dialog));
    }


    /**
     * 拦截返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the page and consumes the event; auto-repeated back
        // events and other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭加载进度框
     */
    public static void hideProgressDialog(LaOthersHomePageActivity laOthersHomePageActivity) {
        laOthersHomePageActivity.dismissProgressDialog();
    }

}
