/*
 * Shows one configured ad in a centered dialog sized from GlobalVariables. Width is 80% of the
 * screen width, and height is 40% of the screen height for level-2 ads or 50% otherwise. A "gdt"
 * provider gets the container view and loadAD; any other provider gets an image loaded through
 * CzAdManager that jumps to the ad target when tapped. When adShowTime is positive, a Handler
 * counts it down once a second and reveals dialogClose at zero. A close listener must be set
 * before the first dismiss.
 */
package com.dorlevel.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.item.CzAdConfigItem;
import com.dorlevel.util.CzAdManager;
import com.quadalor.R;

public class CzAdDialog extends Dialog implements View.OnClickListener {

    protected AQuery $;
    private Activity mContext;
    private View dialogClose, dialogCloseBtn;
    private int adShowTime = 0;
    private ViewGroup container;
    private ImageView adImg;
    public boolean isShow = true;
    private String nativeId;
    private DialogColseLister dialogColseLister;
    private CzAdConfigItem aditem;
    private TextView adShowtimeTv;
    /**
     * The message what-code for one countdown tick.
     */
    private final int AD_SHOWTIME_FLAG = 100;
    private TextView adDes;

    public CzAdDialog(Activity context, CzAdConfigItem aditem) {
        super(context, R.style.CommonDialogStyle);
        mContext = context;
        // An empty adId falls back to the gdt_nativeid string resource.
        if(TextUtils.isEmpty(aditem.adId)){
            nativeId = DfineAction.RES.getString(R.string.gdt_nativeid);
        }
        else {
            nativeId = aditem.adId;
        }
        this.aditem = aditem;
        // The int is copied, so the countdown changes only this field and leaves aditem.adShowTime
        // unchanged.
        this.adShowTime = aditem.adShowTime;
        init();
    }

    /**
     * Call this before the dialog can be dismissed, because the dismiss listener calls it without
     * a null check.
     */
    public void setDialogColseLister(DialogColseLister dialogColseLister) {
        this.dialogColseLister = dialogColseLister;
    }

    public interface DialogColseLister {
        public void closeCallBack();
    }

    private void init() {
        View v = View.inflate(mContext, R.layout.cz_gdt_dialog, null);
        setContentView(v);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = GlobalVariables.width;
        mContext.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        lp.x = 0; // 新位置X坐标
        // For a screen width of 1080 this gives 864.
        lp.width = (int) (GlobalVariables.width * 0.8);
        mContext.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());

        // For a screen height of 2000, a level-2 ad gets 800 and any other level gets 1000.
        if(2 == aditem.adlevel) {
            lp.height = (int) (GlobalVariables.height * 0.4); // 高度
        }
        else {
            lp.height = (int) (GlobalVariables.height * 0.5); // 高度
        }

        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);


        initView();

        // The close callback runs on every dismiss, also one before the countdown has reached 0.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogColseLister.closeCallBack();
            }
        });
    }

    private void initView() {
        container = (ViewGroup) findViewById(R.id.ad_container);
        dialogClose = findViewById(R.id.dialog_close);
        dialogCloseBtn = findViewById(R.id.dialog_close_btn);
        adImg = (ImageView) findViewById(R.id.ad_img);
        adShowtimeTv = (TextView) findViewById(R.id.ad_showtime_tv);
        adDes = (TextView) findViewById(R.id.ad_des);
        // The description is set before the provider branch, so both ad kinds show it.
        adDes.setText(aditem.des);

        // Level-2 ads use the dialog_close view. Other levels use dialog_close_btn.
        if(2 == aditem.adlevel) {
            dialogClose.setVisibility(View.VISIBLE);
            dialogCloseBtn.setVisibility(View.GONE);
            dialogClose.setOnClickListener(this);
        }
        else {
            dialogClose.setVisibility(View.GONE);
            dialogCloseBtn.setVisibility(View.VISIBLE);
            dialogCloseBtn.setOnClickListener(this);
        }

        // The provider string must equal "gdt" exactly, case included. Anything else, null too,
        // takes the image path.
        if("gdt".equals(aditem.adprovider)) {
            adImg.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            loadAD();
        }
        else {
            container.setVisibility(View.GONE);
            adImg.setVisibility(View.VISIBLE);
            CzAdManager.getInstance().initImageView(mContext, adImg, aditem.img);
            adImg.setOnClickListener(this);
        }

        // The first tick comes after 1000 ms. Until the count reaches 0, dialogClose stays hidden,
        // even for level-2 ads.
        if (adShowTime > 0) {
            adShowtimeTv.setVisibility(View.VISIBLE);
            myHandler.sendEmptyMessageDelayed(AD_SHOWTIME_FLAG, 1000);
            dialogClose.setVisibility(View.GONE);
        } else {
            adShowtimeTv.setVisibility(View.GONE);
        }

    }

    /*广点通*/
    public void loadAD() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_img:
                // A tap on the image opens the ad target first. Every click handled here then ends
                // in dismiss.
                CzAdManager.getInstance().adTojump(aditem, mContext);
                if(0 == adShowTime && View.GONE == dialogCloseBtn.getVisibility()) {
                    dismiss();
                }
                break;
        }
        dismiss();
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the dialog, so
     * ticks run on that thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_SHOWTIME_FLAG:
                    // With adShowTime 3, ticks at 1s and 2s show 2 and 1. The tick at 3s reaches
                    // 0, which hides the text and shows dialogClose.
                    adShowTime--;
                    if (adShowTime == 0) {
                        adShowtimeTv.setVisibility(View.GONE);
                        dialogClose.setVisibility(View.VISIBLE);
                    }
                    adShowtimeTv.setText(adShowTime + "s后可关闭继续拨打");
                    // Reposting only while the count is positive stops the countdown after the
                    // tick that reaches 0.
                    if (adShowTime > 0) {
                        myHandler.sendEmptyMessageDelayed(AD_SHOWTIME_FLAG, 1000);
                    }
                    break;
            }
        }
    };
}
