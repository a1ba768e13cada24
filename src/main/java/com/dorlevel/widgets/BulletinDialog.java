/*
 * Shows one bulletin message in a centered dialog: a title, a summary, an effective date range, an
 * image and an optional jump button. The constructor stores the content item and its wrapper
 * message, then init inflates the layout, fills it through initView and sizes the window from
 * GlobalVariables. Tapping the image or the button passes the content item to CzUtil.jumpTo and
 * closes the dialog; tapping the close area only dismisses it.
 */
package com.dorlevel.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.item.CzRichMsgContentItem;
import com.dorlevel.item.CzRichMsgItem;
import com.dorlevel.util.CzUtil;
import com.quadalor.R;

/**
 * ClassName: BulletinDialog
 * Description: 自定义布局，公告内容弹框
 *
 */
public class BulletinDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tv_bulletin_content3, tv_bulletin_title3, tv_bulletin_time_now3;
    private Button tv_bulletinbtn3;
    private RoundedImageView tv_bulletin_image3;
    private ViewGroup closeGroup;
    /**
     * kc supplies the shown texts, image, button title and jump target; richmsg supplies only the
     * two dates.
     */
    private CzRichMsgContentItem kc;
    private CzRichMsgItem richmsg;

    public BulletinDialog(Context context, CzRichMsgContentItem kc, CzRichMsgItem richmsg) {
        super(context, R.style.CommonDialogStyle);

        this.kc = kc;
        this.richmsg = richmsg;
        this.context = context;
        init();
    }

    private void init() {

        View v = View.inflate(context, R.layout.bulletin_dialog, null);
        // initView works only on the inflated view v, so it can run before setContentView.
        initView(v);

        setContentView(v);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0;
        // The window is 80% of the stored screen width and 60% of its height; for example, 1080 x
        // 1920 gives 864 x 1152 px.
        lp.width = (int) (GlobalVariables.width * 0.8);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        lp.height = (int) (GlobalVariables.height * 0.6);
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
    }

    private void initView(View v) {
        tv_bulletin_content3 = (TextView) v.findViewById(R.id.tv_bulletin_content3);
        tv_bulletin_title3 = (TextView) v.findViewById(R.id.tv_bulletin_title3);
        tv_bulletin_time_now3 = (TextView) v.findViewById(R.id.tv_bulletin_time_now3);

        tv_bulletinbtn3 = (Button) v.findViewById(R.id.tv_bulletinbtn_title3);

        tv_bulletin_image3 = (RoundedImageView) v.findViewById(R.id.tv_bulletin_image3);
        closeGroup = (ViewGroup) v.findViewById(R.id.close_dialog_rl);

        // The cast requires the image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) tv_bulletin_image3.getLayoutParams();
        para.width = (int) (GlobalVariables.width * 0.8);
        // The image keeps a 2.2:1 ratio; for example, a width of 864 px gives a height of 392 px
        // after truncation.
        para.height = (int) (para.width / 2.2);

        tv_bulletin_image3.setLayoutParams(para);

        closeGroup.setOnClickListener(this);
        tv_bulletin_image3.setOnClickListener(this);
        tv_bulletinbtn3.setOnClickListener(this);


        String jumpBtnTitle3 = kc.getJumpBtnTitle();
        // Builds the range text as effect date, then "至", then valid date.
        String timeStr = CzUtil.getDateFormat(richmsg.getEffectTime()) + "至"
                + CzUtil.getDateFormat(richmsg.getValidTime());
        tv_bulletin_time_now3.setText(timeStr);
        tv_bulletin_title3.setText(kc.getMsgTitle());
        tv_bulletin_content3.setText(kc.getSummary());
        String url = kc.getImgUrl();

        // A null or empty URL shows scan_mask directly; otherwise scan_mask is shown while Glide
        // loads the image.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).placeholder(R.drawable.scan_mask).into(tv_bulletin_image3);
        } else {
            tv_bulletin_image3.setImageResource(R.drawable.scan_mask);
        }

        // Without a button title the button is hidden, leaving the image as the only jump target.
        if (!TextUtils.isEmpty(jumpBtnTitle3)) {
            tv_bulletinbtn3.setText(jumpBtnTitle3);
        } else {
            tv_bulletinbtn3.setVisibility(View.GONE);
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_rl:
                dismiss();
                break;
            case R.id.tv_bulletin_image3:
            case R.id.tv_bulletinbtn_title3:
                // Taps that CzUtil.isFastDoubleClick reports are ignored and leave the dialog
                // open.
                if (!CzUtil.isFastDoubleClick()) {
                    // The cast requires the dialog to have been built with an Activity context.
                    CzUtil.jumpTo(kc, (Activity) context);
                    dismiss();
                }

                break;
        }
    }

}
