/*
 * Shows swipeable intro pages with a dot indicator, gates the app on a user agreement, asks for
 * runtime permissions and then routes the user onward. onResume shows the agreement until
 * JKEY_AGREEN_AGREEMENT is stored true. Accepting stores true and moves on to the permission
 * prompt; declining stores false and exits the app. ScrollLayout reports page changes through
 * OnViewChange. These either move the highlighted dot or, when jumpBol is false, open the main
 * screen for a logged-in account or the SMS code screen otherwise. The three buttons lead to the
 * same destinations at once.
 */
package com.dorlevel.netPhone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlevel.application.CzApplication;
import com.dorlevel.common.CzDialogManager;
import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.start.CzSmsCodeActivity;
import com.dorlevel.util.CzUtil;
import com.dorlevel.widgets.AgreementDialog;
import com.dorlevel.widgets.OnViewChangeListener;
import com.dorlevel.widgets.ScrollLayout;
import com.quadalor.R;
import com.calsato.PermissionsManager;
import com.calsato.PermissionsResultAction;

// 添加左右滑动界面的类
public class SlideActivity extends Activity implements OnViewChangeListener, View.OnClickListener {
    private ScrollLayout mScrollLayout;

    private LinearLayout pointLLayout;

    /**
     * One dot per page, taken in order from pointLLayout's children; the current page's dot is the
     * disabled one.
     */
    private ImageView[] imgs;

    // 记录当前的ViewPager位置
    private int currentItem;

    // 记录viewpage数量
    private int viewPageCount;

    // 跳转的按钮
    private Button mGoTo1Btn;

    private Button mGoTo2Btn;

    private Button mRightNowDoneBtn;

    /**
     * True only when an account exists and the logout flag is not set; chooses between
     * CzMainActivity and CzSmsCodeActivity.
     */
    private boolean hasAccount = false;

    private AgreementDialog agreementDialog;

    private Context mContext;

    /**
     * Counts leave callbacks without an account, so the SMS code screen starts at most once even
     * if the callback repeats.
     */
    int jumcount = 0;

    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity msActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
        setContentView(R.layout.vs_viewpager_image);
        mContext = this;
        msActivity = this;
        initView();
        hasAccount = CzUtil.checkHasAccount(mContext);
        // Example: if an account exists but JKEY_ISLOGOUTBUTTON is true, hasAccount becomes false
        // and the user goes to the SMS code screen.
        hasAccount = !CzUserConfig.getDataBoolean(mContext, CzUserConfig.JKEY_ISLOGOUTBUTTON, false) && hasAccount;
        CzApplication.getInstance().addActivity(this);
        // With the agreement already accepted, the permission prompt appears straight away;
        // otherwise onResume shows the agreement instead.
        if (CzUserConfig.getDataBoolean(this, CzUserConfig.JKEY_AGREEN_AGREEMENT, false)) {
            showDlg();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on each return to the screen, so the agreement reappears until
        // it is accepted.
        boolean isAgreeAgreement = CzUserConfig.getDataBoolean(this, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
        if (!isAgreeAgreement) {
            ShowAgreement();
        }
    }

    private void ShowAgreement() {
        // The null check keeps repeated onResume calls from stacking dialogs; the accept and
        // decline callbacks clear the field after dismissing.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(mContext, "00") {
                @Override
                public void oNRecharge() {
                    // Declining stores false and exits, so the next launch asks again.
                    CzUserConfig.setData(SlideActivity.this, CzUserConfig.JKEY_AGREEN_AGREEMENT, false);
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                        agreementDialog = null;
                    }
                    CzUtil.exitsApp(SlideActivity.this.mContext);
                }

                @Override
                public void rechArge() {
                    // Storing true first makes onCreate and onResume skip the agreement from then
                    // on, before going on to the permission prompt.
                    CzUserConfig.setData(SlideActivity.this, CzUserConfig.JKEY_AGREEN_AGREEMENT, true);
                    if (agreementDialog != null) {
                        agreementDialog.dismiss();
                        agreementDialog = null;
                    }
                    showDlg();
                }

                @Override
                public void goToAgreement() {
                    // These two callbacks open pages through CzUtil without dismissing the dialog,
                    // so it is still shown on return and onResume does not build a new one.
                    CzUtil.startActivity(SlideActivity.this.mContext, "3020", null);
                }

                @Override
                public void gotoUserAgreement() {
                    CzUtil.startActivity(SlideActivity.this.mContext, "3023", null);
                }
            };
            agreementDialog.show();
        }
    }

    /**
     * Shows an explanation only if at least one of the seven permissions is missing; with all
     * granted it does nothing.
     */
    private void showDlg() {
        // 安卓6.0加入动态权限申请
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            CzDialogManager.getInstance().showDialog(this, getResources().getString(R.string.prompt),
                    "以方便使用本应用核心拨打电话功能需要授权开启、读写文件、通话日志、联系人、录制音频和直接拨打电话权限，您是否确定要开启!",
                    getResources().getString(R.string.cz_ok), getResources().getString(R.string.cz_cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Runtime requests exist only from API 23 on; below that, OK just
                            // closes the dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                String[] permissions = new String[] { Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
                                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE };
                                // Requests the same seven permissions the check tests; both result
                                // callbacks are empty, so the outcome does not change this screen.
                                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(SlideActivity.this, permissions, new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                    }
                                });
                            }

                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化組件
     */
    private void initView() {
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayout);
        pointLLayout = (LinearLayout) findViewById(R.id.llayout);
        mScrollLayout.SetOnViewChangeListener(this);

        // The page count comes from ScrollLayout's children, and pointLLayout needs at least that
        // many ImageView children or the cast or indexing fails.
        viewPageCount = mScrollLayout.getChildCount();
        imgs = new ImageView[viewPageCount];
        for (int i = 0; i < viewPageCount; i++) {
            imgs[i] = (ImageView) pointLLayout.getChildAt(i);
            imgs[i].setEnabled(true);
            imgs[i].setTag(i);
        }

        // Starts on page 0 with its dot disabled, which marks the current page.
        currentItem = 0;
        imgs[currentItem].setEnabled(false);
        mScrollLayout.SetOnViewChangeListener(this);
        mGoTo1Btn = (Button) findViewById(R.id.go_to_btn_11);
        mGoTo2Btn = (Button) findViewById(R.id.go_to_btn_12);
        mRightNowDoneBtn = (Button) findViewById(R.id.go_to_btn_13);

        mGoTo1Btn.setOnClickListener(this);
        mGoTo2Btn.setOnClickListener(this);
        mRightNowDoneBtn.setOnClickListener(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnViewChange(int view, boolean jumpBol) {
        setcurrentPoint(view, jumpBol);
    }

    /**
     * With jumpBol true this only moves the dot; with jumpBol false it routes onward and calls
     * finish.
     */
    private void setcurrentPoint(int position, boolean jumpBol) {
        if (jumpBol) {
            // Ignores positions outside 0..viewPageCount-1 and repeats of the current page; e.g.
            // moving from 0 to 1 re-enables dot 0, disables dot 1 and sets currentItem to 1.
            if (position < 0 || position > viewPageCount - 1 || currentItem == position) {
                return;
            }
            imgs[currentItem].setEnabled(true);
            imgs[position].setEnabled(false);
            currentItem = position;
        } else {
            if (hasAccount) {
                goActivity(this, CzMainActivity.class);

            } else {
                // Only the first leave without an account starts CzSmsCodeActivity; later ones
                // just finish.
                if (jumcount < 1) {
                    Intent intent = new Intent(mContext, CzSmsCodeActivity.class);
                    intent.putExtra("regorsetpwd", 3012);
                    startActivity(intent);
                }
                jumcount++;
            }
            finish();
        }
    }

    private void goActivity(Activity activity, Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        startActivity(activity, intent);
    }

    /**
     * Starts the intent from the given activity; it overloads the inherited single-argument
     * startActivity.
     */
    private void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.go_to_btn_11:
        case R.id.go_to_btn_12:
        case R.id.go_to_btn_13:
            // Same routing as a leave callback but without the jumcount guard; the activity
            // finishes in both branches.
            if (hasAccount) {
                goActivity(this, CzMainActivity.class);
            } else {
                Intent intent = new Intent(mContext, CzSmsCodeActivity.class);
                intent.putExtra("regorsetpwd", 3012);
                startActivity(intent);
            }
            finish();
            break;
        default:
            break;
        }

    }
}
