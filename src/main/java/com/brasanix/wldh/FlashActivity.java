/*
 * Splash screen that decides, right after start, whether the user must accept the agreements
 * before the main page opens. onCreate stores the activity in instance and posts message 1000 to
 * mHandler; the handler reads the stored "agree" flag through StorageUtil. If the flag is set,
 * checkWritePermission runs and opens MainActivity. Otherwise showDialog offers links to the
 * privacy and user agreement pages in WebViewActivity: agreeing saves the flag and continues,
 * refusing clears it and closes the screen. The permission result callback stores the
 * write-permission outcome and also opens the main page.
 */
package com.brasanix.wldh;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import org.apache.cordova.xiaobo.StorageUtil;

/**
 * 闪屏页
 */
public class FlashActivity extends Activity {
    /**
     * 上下文实例
     */
    private FlashActivity instance;
    /**
     * 定时器
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only message 1000 does anything; it is the delayed message posted in onCreate, so
            // instance has already been assigned when this runs.
            if (msg.what == 1000) {
                Log.i(TAG, String.format("读权限: %s，写权限:%s", ActivityCompat
                        .checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE), ActivityCompat
                        .checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

                // The flag persists across launches, so after one acceptance later starts skip the
                // dialog and go straight on.
                if (readIsAgree()) {
                    Log.i(TAG, String.format("已同意隐私政策"));
                    instance.checkWritePermission();
                } else {
                    Log.i(TAG, String.format("还没有同意隐私政策，弹出对话框"));
                    instance.showDialog();
                }
            }
        }
    };

    private static final String TAG = "XiaoBoPlugin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        // instance must be set before the message is queued because the handler and every helper
        // reach the activity through it.
        instance = this;
        // The 20 ms delay makes the decision run as a separate main-thread message after onCreate
        // has returned and the layout has been set.
        mHandler.sendEmptyMessageDelayed(1000, 20);


    }

    /**
     * 跳转到主页面
     */
    private void gotoMainPage() {
        Intent intent = new Intent(instance, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so the splash screen is removed and
        // Back on the main page does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        instance.startActivity(intent);
    }

    /**
     * 检查并获取写权限
     */
    private void checkWritePermission() {
        // Both branches open the main page; they differ only in what is logged. The stored request
        // state is read with a default of 0 when nothing has been saved under that key.
        if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, String.format("写权限申请状态:%s", StorageUtil.getInt(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0)));
            instance.gotoMainPage();
        } else {
            Log.i(TAG, String.format("写权限申请状态: 用户已授权"));
            instance.gotoMainPage();
        }
    }

    /**
     * 显示用户协议
     */
    private void showDialog() {
        /**
         * 品牌名字
         */
        String brand = "";
        String packageName = getPackageName();

        try {
            // The brand comes from the manifest meta-data entry "brand"; if reading it throws, the
            // error is logged and brand keeps its initial value.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            brand = appInfo.metaData.getString("brand");
        } catch (Exception e) {
            Log.e(TAG, "获取品牌参数异常", e);
        }


        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.agreement_dialog, null);
        TextView privacy = layout.findViewById(R.id.agreement_privacy);
        TextView agreement = layout.findViewById(R.id.agreement_user);

        // brand is reassigned inside the try block, so the click lambdas need this effectively
        // final copy.
        String finalBrand = brand;
        privacy.setOnClickListener(v -> {
            Intent intent = new Intent(instance, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            // The brand is placed as a path segment of the page address, so each brand gets its
            // own agreement pages.
            intent.putExtra("url", String.format("https://app.vendor.example/api/news/info/%s/agreement_privacy", finalBrand));
            instance.startActivity(intent);
        });


        agreement.setOnClickListener(v -> {
            Intent intent = new Intent(instance, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", String.format("https://app.vendor.example/api/news/info/%s/agreement_user", finalBrand));
            instance.startActivity(intent);
        });

        // setCancelable(false) stops Back or an outside touch from closing the dialog, so the user
        // must choose one of the two buttons.
        new AlertDialog.Builder(this)
                .setTitle("用户协议于隐私政策")
                .setIcon(R.drawable.calling_star)
                .setView(layout)
                .setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
                    // The flag is saved before continuing, so the next launch no longer shows this
                    // dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        // 保存同意协议状态
                        FlashActivity.this.saveIsAgree(true);
                        // 检查是否有写权限
                        FlashActivity.this.instance.checkWritePermission();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    // Storing false before finishing means the dialog appears again on the next
                    // launch.
                    public void onClick(DialogInterface dialog, int which) {
                        // 清楚状态
                        FlashActivity.this.saveIsAgree(false);
                        // 退出应用
                        FlashActivity.this.instance.finish();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 读取当前应用是否同意了相关协议
     *
     * @return 是否同意
     */
    private boolean readIsAgree() {
        // The default of false means a first launch, with nothing stored yet, always shows the
        // dialog.
        return StorageUtil.getBoolean(instance, "agree", false);
    }

    /**
     * 保存是否同意协议
     *
     * @param isAgree 是否同意
     */
    private void saveIsAgree(Boolean isAgree) {
        StorageUtil.saveBoolean(instance, "agree", isAgree);
    }


    /**
     * 系统对话框：申请读写权限
     */
    private void showRequestWritePermissionDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(instance);
        ad.setTitle("提示");
        ad.setMessage("APP需要存储运行数据，需申请访问和存储文件权限！");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StorageUtil.saveInt(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                Log.i(TAG, "用户对话框：同意写文件权限");
                String[] mPermissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,  //写入权限
                        Manifest.permission.READ_EXTERNAL_STORAGE    //读取权限
                };
                // 申请权限
                instance.requestPermissions(mPermissionList, 1001);
            }
        });
        final AlertDialog dialog = ad.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        /**
         * 申请到权限
         * 2 存在状态
         * -2 拒绝状态
         */
        if (requestCode == 1001) {
            // Only request code 1001 is handled; any other code is ignored.
            int size = permissions.length;

            for (int i = 0; i < size; i++) {
                // Entries are matched by permission name rather than by position, so only the
                // write-permission entry is acted on. A grant is stored as 2 and a denial as -2,
                // and either result opens the main page.
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        StorageUtil.saveInt(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
                        Log.i(TAG, "系统对话框：同意写文件权限");
                        instance.gotoMainPage();
                    } else {
                        StorageUtil.saveInt(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE, -2);
                        Log.i(TAG, "系统对话框：拒绝写文件权限");
                        instance.gotoMainPage();
                    }
                }
            }
        }
    }
}
