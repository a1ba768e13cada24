/*
 * Renders the signed-in user's own profile page: avatar, VIP tier, charm value, basic details,
 * monologue review state, label count and a row of visitor avatars. onActivityCreated binds the
 * views, draws the UserInfo cached in preferences, registers two broadcast receivers and requests
 * the visitor list. handleBaseMessage handles four message codes: it parses visitorJson (stored
 * through setVisitorJson) into avatar views, shows a toast, reloads the profile, or leaves for sex
 * selection. Taps open editing screens for a result, and onActivityResult patches only the views
 * that the returned UserInfo affects. Static accessors at the end expose private state to the
 * receiver and listener classes.
 */
package com.zalrara.la.base.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppConfig2;
import com.gl.la.AppUtil;
import com.gl.la.ChangeHeadClickListener;
import com.gl.la.DialogCancelClickListener;
import com.gl.la.DialogCancelListener;
import com.gl.la.ImageDisplayListener;
import com.gl.la.JsonArray;
import com.gl.la.JsonException;
import com.gl.la.JsonObject;
import com.gl.la.JsonUtils;
import com.gl.la.Logger;
import com.gl.la.MeInfoReceiver;
import com.gl.la.MeReviewStateReceiver;
import com.gl.la.MessageService;
import com.gl.la.PrefsUtil;
import com.gl.la.UserInfo;
import com.gl.la.ViewHeadClickListener;
import com.gl.la.VisitorClickListener;
import com.zalrara.la.activity.login.LaSexActivity;
import com.zalrara.la.activity.me.LaMyDetailsActivity;
import com.zalrara.la.activity.me.LaMyGalleryActivity;
import com.zalrara.la.activity.me.LaMyLabelsActivity;
import com.zalrara.la.activity.me.LaSettingActivity;
import com.zalrara.la.activity.recharge.LaRechargeActivity;
import com.zalrara.la.view.widgets.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * --------------------------------
 * 类描述： 我的
 * --------------------------------
 */

public class LaMeFragment extends LaBaseFragment implements View.OnClickListener
{
    /**
     * Set from getView() in onActivityCreated; every lookup in bindViews goes through it, so it
     * must be assigned first.
     */
    private View rootView;
    private Button openVipButton;
    private Button settingButton;
    private Button zhuliHelpButton;
    private ImageView headImage;
    private ImageView vipLevelImage;
    private TextView charmText;
    private TextView nicknameText;
    private TextView ageText;
    private TextView vipText;
    private TextView iconCountText;
    private TextView msgText;
    private TextView monologueText;
    private TextView auditText;
    private TextView noVisitorText;
    private TextView tagsText;
    private LinearLayout iconsLayout;
    private LinearLayout msgsLayout;
    private LinearLayout tagsLayout;
    private LinearLayout visitorLayout;
    private LinearLayout vipLayout;
    private LinearLayout bottomLayout;

    /**
     * These constants are the msg.what codes handled in handleBaseMessage: 1 renders visitors, 2
     * shows a toast, 3 reloads the profile and 4 opens sex selection. They are final with constant
     * initializers, which lets them serve as switch case labels.
     */
    private final char firstChar=1;
    private final char secondChar=2;
    /**
     * Stays empty until refreshUserInfo reads a profile picture URL; onResume reloads the avatar
     * only when this is non-empty.
     */
    private String headUrl="";
    /**
     * Raw visitor JSON written from outside through setVisitorJson. It is parsed only when message
     * code 1 arrives; empty or "[]" shows the no-visitor text.
     */
    private String visitorJson="";
    private final char thirdChar=3;
    private final char fourthChar=4;
    /**
     * Holds UserInfo objects and is replaced with a new list on each successful visitor parse.
     */
    public List visitors = new ArrayList();
    /**
     * May be null when preferences hold no profile yet; the gallery and label taps check for this.
     */
    private UserInfo userInfo;
    /**
     * Both option sets are rebuilt on every refreshUserInfo call, and their placeholder images
     * depend on the stored sex.
     */
    private DisplayImageOptions headOptions;
    private DisplayImageOptions visitorOptions;

    /**
     * Both receivers are created with the fragment, registered in onActivityCreated and
     * unregistered on the same context in onDestroy.
     */
    private BroadcastReceiver monologueReceiver = new MeReviewStateReceiver(this);
    private BroadcastReceiver infoReceiver = new MeInfoReceiver(this);
    /**
     * Ensures requestUserInfo is sent at most once per fragment instance while no cached profile
     * exists.
     */
    private boolean hasRequestedInfo = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.la_fragment_me, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Order matters: rootView must exist before bindViews, and the views must be bound before
        // refreshUserInfo writes to them.
        super.onActivityCreated(savedInstanceState);
        rootView=getView();
        userInfo=PrefsUtil.getUserInfo(mContext);
        bindViews();
        refreshUserInfo();

        // Visitor-list and profile actions both go to infoReceiver; monologue-type and head-review
        // actions go to monologueReceiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_la_visitor_list");
        myIntentFilter.addAction("action_la_my_info");
        mContext.registerReceiver(infoReceiver, myIntentFilter);

        IntentFilter filterMonologue = new IntentFilter();
        filterMonologue.addAction("action_la_interior_monologue_type");
        filterMonologue.addAction("action_la_head_icon_to_examine");
        mContext.registerReceiver(monologueReceiver, filterMonologue);
        // Sent after both receivers are registered, so a reply delivered as an
        // action_la_visitor_list broadcast finds a listener in place.
        MessageService.getInstance().requestVisitors(mContext);
    }

    /**
     * One listener, this fragment, serves all eight clickable views, and onClick dispatches on the
     * view id.
     */
    private void bindViews()
    {
        openVipButton=(Button) rootView.findViewById(R.id.la_open_vip);
        settingButton=(Button) rootView.findViewById(R.id.la_setting);
        zhuliHelpButton=(Button) rootView.findViewById(R.id.la_userinfo_zhuli_help);
        headImage=(ImageView) rootView.findViewById(R.id.la_userinfo_head);
        vipLevelImage=(ImageView) rootView.findViewById(R.id.la_userinfo_vip_level);
        charmText=(TextView) rootView.findViewById(R.id.la_meilizhi);
        nicknameText=(TextView) rootView.findViewById(R.id.la_userinfo_nickname);
        ageText=(TextView) rootView.findViewById(R.id.la_userinfo_age);
        vipText=(TextView) rootView.findViewById(R.id.tv_vip);
        iconCountText=(TextView) rootView.findViewById(R.id.tv_icon_no);
        msgText=(TextView) rootView.findViewById(R.id.tv_my_msg);
        auditText=(TextView) rootView.findViewById(R.id.tv_shenhe);
        noVisitorText=(TextView) rootView.findViewById(R.id.tv_no);
        tagsText=(TextView) rootView.findViewById(R.id.tv_tags);
        monologueText=(TextView) rootView.findViewById(R.id.la_userinfo_dubai);
        iconsLayout=(LinearLayout) rootView.findViewById(R.id.ll_my_icons);
        msgsLayout=(LinearLayout) rootView.findViewById(R.id.ll_my_msgs);
        tagsLayout=(LinearLayout) rootView.findViewById(R.id.ll_my_tags);
        visitorLayout=(LinearLayout) rootView.findViewById(R.id.ll_me_visitor);
        vipLayout=(LinearLayout) rootView.findViewById(R.id.ll_vip_content);
        bottomLayout=(LinearLayout) rootView.findViewById(R.id.la_userinfo_bottom);

        openVipButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        zhuliHelpButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        iconsLayout.setOnClickListener(this);
        msgsLayout.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    /**
     * Draws every profile field from the userInfo field. When the stored sex is 1, the user's own
     * placeholder is la_man_yuan and the visitor placeholder is la_women_yuan. Any other value,
     * including an unset one, swaps the two. With no profile it asks the service for one instead.
     */
    @SuppressWarnings("deprecation")
    private void refreshUserInfo()
    {
        Logger.log("sex", "我的性别-->" + PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"));
        if (PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA") == 1)
        {
            // RGB_565 stores two bytes per pixel, half of ARGB_8888, and the images are cached in
            // memory and on disk.
            headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_man_yuan).showImageForEmptyUri(R.drawable.la_man_yuan).showImageOnFail(R.drawable.la_man_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
            visitorOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_women_yuan).showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
        }
        else
        {
            headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_women_yuan).showImageForEmptyUri(R.drawable.la_women_yuan)
                    .showImageOnFail(R.drawable.la_women_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
            visitorOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.la_man_yuan).showImageForEmptyUri(R.drawable.la_man_yuan)
                    .showImageOnFail(R.drawable.la_man_yuan)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
        }
        bottomLayout.setBackgroundColor(Color.argb(239, 234, 234, 234)); // #EFEAEAEA
        Logger.log("bb", "userInfo1 ===" + userInfo);
        if (userInfo != null)
        {
            Logger.log("sex", "头像是否审核中===" + userInfo.getHeadIconStatus());
            // Status 0 shows the under-review label over the avatar; every other status hides it.
            if (userInfo.getHeadIconStatus() == 0)
            {
                auditText.setVisibility(View.VISIBLE);
            }
            else
            {
                auditText.setVisibility(View.GONE);
            }
            headUrl=userInfo.getPicUrl();
            // With no picture URL the loader is skipped and a local placeholder that matches the
            // stored sex is set directly.
            if(!AppUtil.isEmpty(headUrl))
            {
                imageLoader.displayImage(headUrl, headImage, headOptions, new ImageDisplayListener());
            }
            else
            {
                if (PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA") == 1)
                {
                    headImage.setImageResource(R.drawable.la_man_yuan);
                }
                else
                {
                    headImage.setImageResource(R.drawable.la_women_yuan);
                }
            }
            Logger.log("weiwei", " 头像连接===" + headUrl + " 方法返回===" + AppUtil.checkUrl(headUrl) + "   我的性别===" + PrefsUtil.getInt(mContext, "PREFS_SEX_OF_LA"));
            // Level 0 hides the badge and tier text. Level 1 uses the crystal badge, and every
            // other value, including 2 or higher and negatives, falls to the diamond tier.
            int vipLevel=userInfo.getVipLevel();
            if(vipLevel==0)
            {
                vipLevelImage.setVisibility(View.GONE);
                vipText.setVisibility(View.GONE);
                openVipButton.setText(R.string.la_me_open_vip);
            }
            else if(vipLevel==1)
            {
                vipLevelImage.setImageResource(R.drawable.la_icon_crystal);
                vipText.setText(R.string.la_me_vip1);
                vipLevelImage.setVisibility(View.VISIBLE);
                vipText.setVisibility(View.VISIBLE);
                openVipButton.setText(R.string.la_me_open_vip1);
            }
            else
            {
                vipLevelImage.setImageResource(R.drawable.la_icon_diamond);
                vipText.setText(R.string.la_me_vip2);
                vipLevelImage.setVisibility(View.VISIBLE);
                vipText.setVisibility(View.VISIBLE);
                openVipButton.setText(R.string.la_me_open_vip2);
            }
            charmText.setText(String.format(resource.getString(R.string.la_meilizhi), userInfo.getCharm()));
            nicknameText.setText(userInfo.getNickname());
            // For example, age 25, height 170 and location "X" produce "25岁 | 170cm | X".
            ageText.setText(userInfo.getAge()+"岁 | "+userInfo.getHeight()+"cm | "+userInfo.getLocation());
            iconCountText.setText(String.format(resource.getString(R.string.la_me_icon), userInfo.getPhotoCount()));
            msgText.setText(String.format(resource.getString(R.string.la_me_msg), userInfo.getProfileStatus()));
            // The preference-stored monologue type, which reads as 1 when unset, is checked first:
            // 0 appends the pending suffix and 2 appends the rejected suffix. Otherwise the
            // profile's monologueStatus picks between the same two cases. Only when neither marks
            // it does the profile's own monologue text appear. The pending and rejected cases
            // display the text saved in preferences, not the profile's.
            if(!AppUtil.isEmpty(userInfo.getMonologue()))
            {
                if(PrefsUtil.getInt(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA",1)==0){
                    monologueText.setText(Html
                            .fromHtml("<font color=#7D7D7D>" + PrefsUtil.getString(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA")
                                    + "</font>" + "<font corlor=#000000>（审核中）</font>"));
                }else if(PrefsUtil.getInt(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA",1)==2){
                    monologueText.setText(Html
                            .fromHtml("<font color=#7D7D7D>" + PrefsUtil.getString(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA")
                                    + "</font>" + "<font corlor=#000000>（审核未通过）</font>"));
                }else{
                    if(userInfo.getMonologueStatus()==0){
                        monologueText.setText(Html
                                .fromHtml("<font color=#7D7D7D>" + PrefsUtil.getString(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA")
                                        + "</font>" + "<font corlor=#000000>（审核中）</font>"));
                    }else if(userInfo.getMonologueStatus()==2){
                        monologueText.setText(Html
                                .fromHtml("<font color=#7D7D7D>" + PrefsUtil.getString(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA")
                                        + "</font>" + "<font corlor=#000000>（审核未通过）</font>"));
                    }else{
                        monologueText.setText(userInfo.getMonologue());
                    }

                }
            }
            else
            {
                // With no monologue text, statuses -1 and 2 show the "暂无" placeholder and 0 shows
                // the review notice. Any other status leaves the previous text in place.
                if (userInfo.getMonologueStatus() == -1){
                    monologueText.setText("暂无");
                }else if (userInfo.getMonologueStatus() == 0)
                {
                    monologueText.setText("内心独白正在审核中……");
                }else if (userInfo.getMonologueStatus() == 2){
                    monologueText.setText("暂无");
                }
            }
            // Counts labels by splitting on commas, so "a,b,c" gives "3个". Trailing empty pieces
            // are dropped by split, so "a,b," gives 2. An empty label string leaves the old text
            // unchanged.
            if(!AppUtil.isEmpty(userInfo.getLabels()))
            {
                tagsText.setText(String.valueOf((userInfo.getLabels().split(",")).length) + "个");
            }

        } else {
            // The guard keeps repeated refreshes with no profile from sending a request each time.
            if (!hasRequestedInfo) {
                hasRequestedInfo = true;
                MessageService.getInstance().requestUserInfo(mContext);
            }
        }
    }

    /**
     * Reads only the picture URL and uid for a visitor. If either read throws, the error is
     * printed and the partly filled object is still returned, so the visitor still gets an avatar
     * slot.
     */
    private UserInfo parseUserInfo(JsonObject jsonItem)
    {
        UserInfo userInfo = new UserInfo();
        try
        {
            userInfo.setPicUrl(JsonUtils.getString(jsonItem, "picurl"));
            userInfo.setUid(JsonUtils.getLong(jsonItem, "uid"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Reuses the camera/gallery picker layout as a bottom sheet and relabels its first two buttons
     * as change avatar and view large avatar. Each listener receives the dialog so it can dismiss
     * it.
     */
    public void showHeadSelectDialog()
    {

        final Dialog dialog = new Dialog(mContext, R.style.CommonDialogStyle);
        View view = View.inflate(mContext, R.layout.la_dialog_pop_selecthead, null);
        Button btnCamera = (Button) view.findViewById(R.id.la_pop_btn_camera);
        Button btnPhoto = (Button) view.findViewById(R.id.la_pop_btn_gallery);
        Button btnCancel = (Button) view.findViewById(R.id.la_pop_btn_cancel);
        btnCamera.setText("更换头像");
        btnPhoto.setText("查看大头像");
        btnCamera.setOnClickListener(new ChangeHeadClickListener(this,dialog));
        btnPhoto.setOnClickListener(new ViewHeadClickListener(this,dialog));
        btnCancel.setOnClickListener(new DialogCancelClickListener(this,dialog));

        dialog.setContentView(view);
        // The sheet can be dismissed by touching outside it or by pressing back, and both go
        // through the cancel listener set below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is anchored at the top and then pushed down by lp.y, so it sits at the bottom
        // edge.
        window.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The view is not laid out yet, so an unspecified measure is needed to learn its natural
        // height before the window is sized.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The Y offset is the screen height minus the measured height of the sheet.
        lp.y = (AppConfig2.SCREEN_HEIGHT - view.getMeasuredHeight()); // 新位置Y坐标
        lp.width = AppConfig2.SCREEN_WIDTH; // 宽度
        // With a 1920 px screen and a 480 px sheet, y is 1440 and the window spans 1440 to 1920,
        // ending flush with the bottom.
        lp.height = view.getMeasuredHeight(); // 高度
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);
        // Slides the content up from a full screen height below its final position to rest, over
        // 500 ms.
        TranslateAnimation ta = new TranslateAnimation(0, 0, AppConfig2.SCREEN_HEIGHT, 0);

        ta.setDuration(500);
        view.startAnimation(ta);
        dialog.show();
        // Set after show; it fires for back presses and outside touches, not for a plain dismiss()
        // call.
        dialog.setOnCancelListener(new DialogCancelListener(this, dialog));

    }

    /*
     * Handle what messages in the UI thread.
     */
    @Override
    protected void handleBaseMessage(Message msg)
    {
        switch (msg.what) {
        case firstChar:
            // The empty and "[]" short-circuit shows the no-visitor text but leaves any avatars
            // already in the row.
            if (AppUtil.isEmpty(visitorJson) || "[]".equals(visitorJson)) {
                noVisitorText.setVisibility(View.VISIBLE);
            } else {

                try {
                    // Expects an object whose "data" field is an array of visitor objects.
                    JsonObject jsonObj = new JsonObject(visitorJson);

                    visitors = new ArrayList();
                    JsonArray jsonList = JsonUtils.getArray(jsonObj, "data");
                    for (int i = 0; i < jsonList.length(); i++) {
                        JsonObject jsonItem = jsonList.getObject(i);
                        visitors.add(parseUserInfo(jsonItem));
                    }
                    Logger.log("bb", "我的访客" + visitors.size() + "个    数据===" + jsonList);
                    if(visitors.size() == 0)
                    {
                        noVisitorText.setVisibility(View.VISIBLE);
                    }else{
                        noVisitorText.setVisibility(View.GONE);
                    }
                    // Runs only after parsing succeeds, so a JsonException keeps the previous row
                    // on screen. Clearing first stops repeated messages from adding duplicates.
                    visitorLayout.removeAllViews();
                    // Each avatar is 85×80 dp with 5 dp right padding as spacing; at density 2.0
                    // that is 170×160 px with 10 px of padding.
                    ViewGroup.LayoutParams paras = new ViewGroup.LayoutParams((int) (AppConfig2.DENSITY * 85), (int) (AppConfig2.DENSITY * 80));
                    for (int i = 0; i < visitors.size(); i++)
                    {
                        RoundImageView iv = new RoundImageView(mContext);
                        final UserInfo visitorinfo = (UserInfo) visitors.get(i);
                        iv.setLayoutParams(paras);
                        iv.setPadding(0, 0, (int) (AppConfig2.DENSITY * 5), 0);
                        imageLoader.displayImage(visitorinfo.getPicUrl(), iv, visitorOptions, new ImageDisplayListener());

                        // Each avatar's listener captures its own UserInfo, so a tap identifies
                        // that visitor.
                        iv.setOnClickListener(new VisitorClickListener(this,visitorinfo));

                        visitorLayout.addView(iv);
                    }
                } catch (JsonException e) {
                    e.printStackTrace();
                }
            }
            break;
        case secondChar:
            try
            {
                // The toast text comes from the Bundle key "msg". A missing Bundle or key makes
                // the exception branch print instead of crashing.
                mToast.show(msg.getData().getString("msg"), 1);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        case thirdChar: // 只是更新个人资料
            // Rereads preferences before redrawing, so profile data saved elsewhere becomes
            // visible.
            userInfo=PrefsUtil.getUserInfo(mContext);
            Logger.log("bb", "我的资料对象==" + userInfo);
            refreshUserInfo();
            break;
        case fourthChar:
            // Passes isRegistered true to the sex screen and finishes the host activity, so back
            // does not return to this page.
            Intent intent2Sex = new Intent(mContext, LaSexActivity.class);
            intent2Sex.putExtra("isRegistered", true);
            startActivity(intent2Sex);
            mContext.finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // isFastClick debounces taps, and a tap it rejects is dropped entirely.
        if (!AppUtil.isFastClick())
        {
            switch (v.getId()) {
            case R.id.la_setting:
                startActivity(mContext, LaSettingActivity.class);
                break;
            case R.id.la_userinfo_head: // 头像
                showHeadSelectDialog();
                break;
            case R.id.ll_my_icons: // 我的相册
                if (userInfo != null)
                {
                    Intent intent2Gallery = new Intent(mContext, LaMyGalleryActivity.class);
                    Logger.log("beibei", "我的相册数量===" + userInfo.getPhotos());
                    intent2Gallery.putExtra("lauserinfo", userInfo);
                    // Request codes 1000, 1001 and 1002 are the ones matched in onActivityResult
                    // for gallery, labels and details.
                    startActivityForResult(intent2Gallery, 1000);
                }
                else
                {
                    mToast.show(getString(R.string.la_me_text14));
                }
                break;
            case R.id.ll_my_msgs: // 我的资料
                Intent intent2Details = new Intent(mContext, LaMyDetailsActivity.class);
                intent2Details.putExtra("lauserinfo", userInfo);
                startActivityForResult(intent2Details, 1002);
                break;
            case R.id.ll_my_tags: // 我的标签
                if (userInfo != null)
                {
                    Intent intent2Labels = new Intent(mContext, LaMyLabelsActivity.class);
                    intent2Labels.putExtra("lauserinfo", userInfo);
                    startActivityForResult(intent2Labels, 1001);
                }
                else
                {
                    mToast.show(getString(R.string.la_me_text14));
                }
                break;

            // The VIP area and the open-VIP button share this branch and open the same recharge
            // screen.
            case R.id.ll_vip_content:
            case R.id.la_open_vip:
                Intent intent2Vip = new Intent(mContext, LaRechargeActivity.class);
                intent2Vip.putExtra("topage", "16001");
                startActivity(intent2Vip);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
        case 1000: // 相册返回
            Logger.log("gallery1", "相册返回-->");
            if (resultCode == -1)
            {
                UserInfo returnUserInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                if (returnUserInfo != null)
                {
                    userInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                    Logger.log("gallery1", "相册-->" + userInfo.getPhotos().size());
                    // The count here comes from the returned photo list's size rather than
                    // getPhotoCount.
                    iconCountText.setText(String.format(resource.getString(R.string.la_me_icon), userInfo.getPhotos().size()));
                }
            }
            break;
        case 1001: // 我的标签返回
            if (resultCode == -1)
            {
                UserInfo returnUserInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                if (returnUserInfo != null)
                {
                    userInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                    if(!AppUtil.isEmpty(userInfo.getLabels()))
                    {
                        tagsText.setText(String.valueOf((userInfo.getLabels().split(",")).length) + "个");
                    }
                }
            }
            break;
        case 1002: // 我的资料返回
            if (resultCode == -1)
            {
                UserInfo returnUserInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                if (returnUserInfo != null)
                {
                    userInfo = (UserInfo) data.getSerializableExtra("lauserinfo");
                    msgText.setText(userInfo.getProfileStatus());
                    nicknameText.setText(userInfo.getNickname());
                    ageText.setText(userInfo.getAge()+"岁 | "+userInfo.getHeight()+"cm | "+userInfo.getLocation());
                    iconCountText.setText(String.format(resource.getString(R.string.la_me_icon), userInfo.getPhotoCount()));
                    msgText.setText(String.format(resource.getString(R.string.la_me_msg), userInfo.getProfileStatus()));

                    // Only the preference type is checked here: 0 shows the stored text with the
                    // pending suffix and -1 shows "暂无". Any other value, including the default 1,
                    // leaves the monologue view as it was.
                    if(PrefsUtil.getInt(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA",1)==0){
                        monologueText.setText(Html
                                .fromHtml("<font color=#7D7D7D>" + PrefsUtil.getString(mContext, "PREFS_INTERIOR_MONOLOGUE_OF_LA")
                                        + "</font>" + "<font corlor=#000000>（审核中）</font>"));
                    }else if(PrefsUtil.getInt(mContext, "PREFS_INTERIOR_MONOLOGUE_TYPE_OF_LA",1)==-1){
                        monologueText.setText("暂无");
                    }
                }
            }
            break;
        case 1003:
            // A successful result marks the head icon as under review (status 0) and shows the
            // audit label, and the label also appears when there is no profile.
            if (resultCode == -1)
            {
                if (userInfo != null)
                {
                    userInfo.setHeadIconStatus(0);
                }
                if (userInfo == null || userInfo.getHeadIconStatus() == 0)
                {
                    auditText.setVisibility(View.VISIBLE);
                }
                else
                {
                    auditText.setVisibility(View.GONE);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy()
    {
        // Receivers are unregistered on the same context used to register them.
        super.onDestroy();
        if (infoReceiver != null)
        {
            mContext.unregisterReceiver(infoReceiver);
        }
        if (monologueReceiver != null)
        {
            mContext.unregisterReceiver(monologueReceiver);
        }
        // Empties the static displayedImages collection that ImageDisplayListener shares across
        // instances.
        ImageDisplayListener.displayedImages.clear();
    }

    @Override
    public void onResume()
    {
        // headImage and headOptions stay null until onActivityCreated and refreshUserInfo run, and
        // headUrl stays empty with no profile or picture, so the reload is skipped in those cases.
        if (!AppUtil.isEmpty(headUrl) && headImage != null && headOptions != null)
        {
            imageLoader.displayImage(headUrl, headImage, headOptions, new ImageDisplayListener());
        }
        super.onResume();
    }

    // Accessors used by the receiver and listener classes.
    public static ImageView getHeadImage(LaMeFragment fragment)
    {
        return fragment.headImage;
    }

    /**
     * Only stores the string; the visitor row changes when message code 1 is next handled.
     */
    public static void setVisitorJson(LaMeFragment fragment, String json)
    {
        fragment.visitorJson = json;
    }

    public static UserInfo getUserInfo(LaMeFragment fragment)
    {
        // Returns the current field, which is null while no profile is cached.
        return fragment.userInfo;
    }

    public static TextView getAuditText(LaMeFragment fragment)
    {
        return fragment.auditText;
    }

    public static DisplayImageOptions getHeadOptions(LaMeFragment fragment)
    {
        return fragment.headOptions;
    }

    public static TextView getMonologueText(LaMeFragment fragment)
    {
        return fragment.monologueText;
    }

    public static String getHeadUrl(LaMeFragment fragment)
    {
        return fragment.headUrl;
    }

}
