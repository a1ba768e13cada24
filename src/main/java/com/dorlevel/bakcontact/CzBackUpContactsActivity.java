/*
 * Screen that shows local and server contact counts and lets the user back up contacts to the
 * server or restore them, chosen with a two-button switch whose state is kept in backupMode. The
 * right title button opens a confirm dialog for the current mode, and its listener sends the
 * request through RequestManager with this activity's handler. Replies come back to
 * handleBaseMessage as what 1 with a "flag" in the bundle, or as what 2 with a failure "reason". A
 * backup also posts what 5, which opens a progress dialog and starts a self-repeating what 6 timer
 * that counts a simulated percentage until the result arrives.
 */
package com.dorlevel.bakcontact;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevel.base.activity.CzBaseActivity;
import com.dorlevel.widgets.ProgressDialogBar;
import com.gl.v100.AppConfig;
import com.gl.v100.BackupCancelListener;
import com.gl.v100.BackupSwitchListener;
import com.gl.v100.ContactSyncHelper;
import com.gl.v100.ContactUtil;
import com.gl.v100.LogUtil;
import com.gl.v100.PreferenceUtil;
import com.gl.v100.RequestManager;
import com.quadalor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

public class CzBackUpContactsActivity extends CzBaseActivity {
    private static final String TAG = CzBackUpContactsActivity.class.getSimpleName();
    /**
     * These values equal the what codes 5 and 6 that handleBaseMessage uses to open and advance
     * the progress dialog.
     */
    private static final char MSG_START_PROGRESS = 5, MSG_PROGRESS_UPDATE = 6;
    private ContactSyncHelper contactManager;
    private ProgressDialogBar progressDialog;
    private RadioGroup modeSwitch;
    private RadioButton rightSwitchButton, leftSwitchButton;
    private TextView localContactsNum, serviceContactsNum, backupOrLoadTime, backupOrLoadInfo,
            backupLoadTimeTitle;
    /**
     * cancelled is reset to false each time a progress dialog opens and is changed from outside
     * through setCancelled; while it is true, a backup result only closes the dialog. backupMode
     * is true for backup and false for restore.
     */
    private boolean cancelled, backupMode = true;
    /**
     * Milliseconds between progress ticks; at 100 ms, climbing from 0 to the cap of 99 takes 99
     * ticks, about 9.9 seconds.
     */
    private int progressDelay = 100;
    int progressPercent = 0;
    public boolean backingUp = false;
    private String peopleSuffix = "";

    /**
     * These static accessors take the activity as an argument, so helper classes such as the
     * listeners can read or set its private fields.
     */
    public static RadioButton getRightSwitchButton(CzBackUpContactsActivity activity) {
        return activity.rightSwitchButton;
    }

    public static void setProgressDialog(CzBackUpContactsActivity activity, ProgressDialogBar bar) {
        activity.progressDialog = bar;
    }

    public static ProgressDialogBar getProgressDialog(CzBackUpContactsActivity activity) {
        return activity.progressDialog;
    }

    public static void setCancelled(CzBackUpContactsActivity activity, boolean cancelled) {
        activity.cancelled = cancelled;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);// 调用父类的onCreate方法
        setContentLayout(R.layout.cz_backup_layout);// 加载内容布局
        titleView.setText(resources.getString(R.string.backup_contacts_data));// 设置title
        setLeftButton(R.drawable.title_back_selecter);// 设置返回键
        peopleSuffix = resources.getString(R.string.people);
        initViews();// 初始化控件
        // The helper is bound to this activity's handler, so its results arrive in
        // handleBaseMessage; cases 1 and 2 call it, so it must exist before any reply comes in.
        contactManager = RequestManager.getInstance(context).getContactSyncHelper(handler);
    }

    private void initViews() {
        modeSwitch = (RadioGroup) findViewById(R.id.top_swicth);
        rightSwitchButton = (RadioButton) findViewById(R.id.right_swicth);
        leftSwitchButton = (RadioButton) findViewById(R.id.left_swicth);
        backupOrLoadInfo = (TextView) findViewById(R.id.backup_or_load_info);
        localContactsNum = (TextView) findViewById(R.id.local_contacts_num);
        serviceContactsNum = (TextView) findViewById(R.id.service_contacts_num);
        backupOrLoadTime = (TextView) findViewById(R.id.backup_or_load_time);
        backupLoadTimeTitle = (TextView) findViewById(R.id.backup_load_time_title);
        // 切换模式初始化
        modeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Starts in backup mode; switchMode only restyles views and never checks a radio button,
        // so the listener set just above is not fired by this call.
        switchMode(true);
    }

    @Override
    protected void handleBaseMessage(Message message) {
        super.handleBaseMessage(message);
        Bundle bundle = message.getData();
        switch (message.what) {
            // 处理请求结果
            case 1:
                // A request result stops the helper first, and then the bundle's flag decides
                // which views change.
                contactManager.stop();
                handleResult(bundle);
                break;
            // A failure closes the dialog if one is open, stops the helper and shows the reason
            // sent back.
            case 2:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                contactManager.stop();
                dialogHelper.showMessageDialog(AppConfig.productName + getResources().getString(R.string.prompt),
                        bundle.getString("reason"));
                break;
            // 显示备份进度
            case 5:
                // Opens a fresh horizontal dialog running from 0 to 100 and resets the percentage
                // and the cancel flag, so every backup starts from 0; the first tick is posted at
                // the end.
                backingUp = true;
                cancelled = false;
                progressPercent = 0;
                progressDialog = new ProgressDialogBar(context);
                progressDialog.setTitle(getResources().getString(R.string.backup_contacts_title));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setButton2(this.getResources().getString(R.string.cz_cancel),
                        new BackupCancelListener(this));
                progressDialog.show();
                handler.sendEmptyMessage(6);
                break;
            // 更新进度
            case 6:
                // Increments stop at 99, so the bar never reaches 100 by itself: from 98 it goes
                // to 99 and then stays there.
                if (progressPercent <= 98)
                    progressPercent++;
                LogUtil.log(TAG, "handleBaseMessage(), progressPercent =========== " + progressPercent);
                if (progressDialog != null) {
                    progressDialog.setMessage(progressPercent + "%");
                    progressDialog.setProgress(progressPercent);
                    // The loop reschedules itself while progressDialog is set; dismiss does not
                    // clear that field, so the loop ends only when message 6 is removed, as
                    // happens after a backup result that was not cancelled.
                    handler.sendEmptyMessageDelayed(6, progressDelay);
                }
                break;
        }
    }

    /**
     * Chooses updates by the "flag" string: a count check refreshes both counts from preferences,
     * a backup refreshes the server count and time, and a restore recounts the device's contacts.
     */
    private void handleResult(Bundle bundle) {
        String flag = bundle.getString("flag");
        if ("com.kc.logic.check_contacts".equals(flag)) {
            localContactsNum.setText(PreferenceUtil.getInt(context, "ContactLocalNum") + peopleSuffix);
            serviceContactsNum.setText(PreferenceUtil.getInt(context, "ContactServerNum") + peopleSuffix);
            updateBackupTime(backupMode);
        } else if ("action.backup_contact".equals(flag)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A cancelled backup is closed without a result dialog and without a count update.
            if (!cancelled) {
                serviceContactsNum.setText(PreferenceUtil.getInt(context, "ContactServerNum") + peopleSuffix);
                updateBackupTime(backupMode);
                dialogHelper.showMessageDialog(AppConfig.productName + getResources().getString(R.string.prompt),
                        bundle.getString("reason"));
                handler.removeMessages(6);
            }
        } else if ("action.renew_contact".equals(flag)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
            Date date = new Date(System.currentTimeMillis());
            updateBackupTime(backupMode);
            dialogHelper.showMessageDialog(AppConfig.productName + getResources().getString(R.string.prompt),
                    bundle.getString("reason"));
            // A restore changes the device's contacts, so the local count is recounted and stored
            // before it is shown.
            PreferenceUtil.putInt(context, "ContactLocalNum", ContactUtil.getContactCount(context));
            localContactsNum.setText(PreferenceUtil.getInt(context, "ContactLocalNum") + peopleSuffix);
        }
    }

    /**
     * The flag argument is not read; the backupMode field decides which stored time is shown, so
     * callers must set that field first, as switchMode does.
     */
    private void updateBackupTime(boolean flag) {
        if (backupMode) {
            backupOrLoadTime.setText(PreferenceUtil.getString(context, "ContactBakTime"));
        } else {
            backupOrLoadTime.setText(PreferenceUtil.getString(context, "ContactRenewBakTime"));
        }
    }

    /**
     * 切换模式
     */
    public static void applyMode(CzBackUpContactsActivity activity, boolean mode) {
        activity.switchMode(mode);
    }

    /**
     * 切换模式
     */
    private void switchMode(boolean mode) {
        // true selects the left (backup) side and false the right (restore) side; the title button
        // icon and the stored time shown follow, and backupMode makes onRightButtonClick open the
        // matching dialog.
        if (mode) {
            // 左边被选择，右边灰显
            modeSwitch.setBackgroundResource(R.drawable.cz_left_checked);
            setRightButton(R.drawable.backup_img);
            leftSwitchButton.setTextColor(resources.getColor(R.color.white));
            rightSwitchButton.setTextColor(resources.getColor(R.color.blue));
            backupOrLoadInfo.setText(resources.getString(R.string.backup_info));
            backupLoadTimeTitle.setText(resources.getString(R.string.bakcontact_bak_time));
            backupMode = true;
            updateBackupTime(true);
        } else {
            // 右边被选择，左边灰显
            modeSwitch.setBackgroundResource(R.drawable.cz_right_checked);
            leftSwitchButton.setTextColor(resources.getColor(R.color.blue));
            rightSwitchButton.setTextColor(resources.getColor(R.color.white));
            setRightButton(R.drawable.load_img);
            backupOrLoadInfo.setText(resources.getString(R.string.upload_info));
            backupLoadTimeTitle.setText(resources.getString(R.string.bakcontact_recover_time));
            backupMode = false;
            updateBackupTime(false);
        }
    }

    /**
     * 界面按钮点击方法
     */
    @Override
    protected void onRightButtonClick() {
        // Each mode opens its own confirm dialog, handing StartBackupListener to the backup dialog
        // and RenewBackupListener to the restore dialog.
        if (backupMode) {
            dialogHelper.showConfirmDialog(R.string.bak_bakup_confirm, AppConfig.productName
                    + getResources().getString(R.string.bak_contact_bakup_query),
                    new StartBackupListener(), null);
        } else {
            dialogHelper.showConfirmDialog(
                    R.string.bak_renew_confirm,
                    AppConfig.appContext.getString(R.string.product)
                            + getResources().getString(R.string.bak_contact_renew_query),
                    new RenewBackupListener(), null);
        }
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so this listener
     * already exists when initViews attaches it.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new BackupSwitchListener(this);

    // 开始备份
    class StartBackupListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
            // A backup is requested only when the device has at least one contact; what 5 is sent
            // right after the request so the progress dialog shows while the request runs.
            if (ContactUtil.getContactCount(context) > 0) {
                RequestManager.getInstance(context).backupContacts(handler);
                handler.sendEmptyMessage(5);
            } else {
                // With no contacts, no request is made; a toast tells the user and the percentage
                // is reset.
                progressPercent = 0;
                Toast.makeText(context, getResources().getString(R.string.bak_contact_null_ornot),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 启动恢复
    class RenewBackupListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialogInterface, int i) {
            // The helper is started before the restore request and stopped again when what 1 or 2
            // comes back; the request carries type "5".
            contactManager.start();
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("type", "5");
            RequestManager.getInstance(context).renewContacts(hashtable, handler);
        }
    }
}
