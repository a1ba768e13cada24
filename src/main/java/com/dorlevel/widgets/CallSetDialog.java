/*
 * Lets the user choose one of five dial modes, stored as "0" to "4" under
 * CzUserConfig.JKEY_CALLBACK_TYPE, from a full-width panel placed near the top of the screen.
 * initView reads the saved mode and marks its row through checkView. Each row tap also goes
 * through checkView, which updates the icons, saves the mode, posts a CALL_TYPESET_FLAG message
 * with a "msgStr" label to the caller's Handler, and cancels the dialog. The caller learns of the
 * choice through that message.
 */
package com.dorlevel.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlevel.dataprovider.CzUserConfig;
import com.dorlevel.dataprovider.DfineAction;
import com.dorlevel.dataprovider.GlobalVariables;
import com.dorlevel.util.CzUtil;
import com.quadalor.R;

/**
 * ClassName: CallSetDialog
 * Description: 自定义布局，内容列表
 *
 */
public class CallSetDialog extends Dialog implements View.OnClickListener {

    /**
     * The message's what value, which lets the caller's Handler tell this message apart from
     * others.
     */
    public final static int CALL_TYPESET_FLAG = 72;

    private Context mContext;
    private ImageView rbCallBack, rbCallSoft, rbCallCan, rbCallHand, rbCallSafe;

    private LinearLayout rbCallSoftLayout, rbCallCanLayout, rbCallHandLayout, rbCallBackLayout, rbSafebackLayout;
    /**
     * Supplied by the caller, and it must be non-null: checkView sends to it without a check.
     */
    private Handler mHandler;

    public CallSetDialog(Context context, Handler mHandler) {
        super(context, R.style.CommonDialogStyle);
        mContext = context;
        this.mHandler = mHandler;
        initView();
    }

    private void initView() {
        View v = View.inflate(mContext, R.layout.kc_call_setting, null);
        TextView tv_text1 = (TextView) v.findViewById(R.id.tv_call_setting_content);
        TextView safetype_call_tv = (TextView) v.findViewById(R.id.safetype_call_tv);
        // Html.fromHtml gives the label and its bracketed suffix different colors.
        tv_text1.setText(Html.fromHtml("<font color='#212121'>智能拨打</font><font color='#fe5a18'> (省钱)</font>"));
        safetype_call_tv.setText(Html.fromHtml("<font color='#212121'>加密电话</font><font color='#fe5a18'> (推荐)</font>"));
        rbCallBack = (ImageView) v.findViewById(R.id.rb_call_back);
        rbCallSoft = (ImageView) v.findViewById(R.id.rb_call_soft);
        rbCallCan = (ImageView) v.findViewById(R.id.rb_call_can);
        rbCallHand = (ImageView) v.findViewById(R.id.rb_call_hand);
        rbCallSafe = (ImageView) v.findViewById(R.id.rb_call_safe);

        rbCallBackLayout = (LinearLayout) v.findViewById(R.id.rb_call_back_layout);
        rbCallSoftLayout = (LinearLayout) v.findViewById(R.id.rb_call_soft_layout);
        rbCallCanLayout = (LinearLayout) v.findViewById(R.id.rb_call_can_layout);
        rbCallHandLayout = (LinearLayout) v.findViewById(R.id.rb_call_hand_layout);
        rbSafebackLayout = (LinearLayout) v.findViewById(R.id.rb_call_safe_layout);

        rbCallBackLayout.setOnClickListener(this);
        rbCallSoftLayout.setOnClickListener(this);
        rbCallCanLayout.setOnClickListener(this);
        rbCallHandLayout.setOnClickListener(this);
        rbSafebackLayout.setOnClickListener(this);

        // Mode codes map to rows: "0" back, "1" soft, "2" can, "3" hand, "4" safe. A stored "-1"
        // is treated as "0", and any other unmatched value leaves no row marked. The initial mark
        // goes through checkView, so building the dialog also re-saves the mode and sends mHandler
        // a message.
        String dialType = CzUserConfig.getDataString(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, DfineAction.CALL_DEFAULT_TYPE);
        if (dialType.equals("-1")) {
            dialType = "0";
        }
        if("0".equals(dialType)){
            checkView(R.id.rb_call_back_layout);
        }
        else if ("1".equals(dialType)) {
            checkView(R.id.rb_call_soft_layout);
        } else if ("2".equals(dialType)) {
            checkView(R.id.rb_call_can_layout);
        } else if ("3".equals(dialType)) {
            checkView(R.id.rb_call_hand_layout);
        } else if ("4".equals(dialType)) {
            checkView(R.id.rb_call_safe_layout);
        }

        setContentView(v);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        // Offsets are given in dp and scaled by density; at a density of 2.0 the panel sits 90 px
        // from the top and is 500 px tall.
        lp.y = (int) (45.0f * GlobalVariables.density); // 新位置Y坐标
        lp.width = GlobalVariables.width; // 宽度
        lp.height = (int) (250.0f * GlobalVariables.density); // 高度
        lp.alpha = 1.0f; // 透明度
        dialogWindow.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        // Only the five row layouts register this listener, so the switch in checkView sees only
        // their ids.
        checkView(v.getId());

    }

    private void checkView(int id) {
        // The four icons below are reset to dial_set_check before the chosen row is tinted.
        rbCallBack.setImageResource(R.drawable.dial_set_check);
        rbCallSoft.setImageResource(R.drawable.dial_set_check);
        rbCallCan.setImageResource(R.drawable.dial_set_check);
        rbCallHand.setImageResource(R.drawable.dial_set_check);
        // If the id matches no case, the label stays empty and nothing is saved, but the message
        // is still sent and the dialog still cancels.
        String msgStr = "";
        switch (id) {
            case R.id.rb_call_safe_layout:
                // The checked icon is tinted with the theme color through CzUtil.getTintDrawable.
                rbCallSafe.setImageDrawable(CzUtil.getTintDrawable(mContext, R.drawable.dial_set_checked, R.color.theme_color));

                msgStr = DfineAction.RES.getString(R.string.call_dial_safe);
                CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "4");
                break;
            case R.id.rb_call_back_layout:
                rbCallBack.setImageDrawable(CzUtil.getTintDrawable(mContext, R.drawable.dial_set_checked, R.color.theme_color));
                CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "0");
                msgStr = DfineAction.RES.getString(R.string.manual_back);
                break;
            case R.id.rb_call_soft_layout:
                rbCallSoft.setImageDrawable(CzUtil.getTintDrawable(mContext, R.drawable.dial_set_checked, R.color.theme_color));
                msgStr = DfineAction.RES.getString(R.string.manual_direct);
                CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "1");
                break;
            case R.id.rb_call_can_layout:
                rbCallCan.setImageDrawable(CzUtil.getTintDrawable(mContext, R.drawable.dial_set_checked, R.color.theme_color));
                msgStr = DfineAction.RES.getString(R.string.call_auto_title);
                CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "2");
                break;
            case R.id.rb_call_hand_layout:
                rbCallHand.setImageDrawable(CzUtil.getTintDrawable(mContext, R.drawable.dial_set_checked, R.color.theme_color));
                msgStr = DfineAction.RES.getString(R.string.call_dial_my);
                CzUserConfig.setData(mContext, CzUserConfig.JKEY_CALLBACK_TYPE, "3");
                break;
        }
        // The label travels in the message's Bundle under the key "msgStr", and the what field is
        // CALL_TYPESET_FLAG.
        Message msg = new Message();
        Bundle bun = new Bundle();
        msg.what = CALL_TYPESET_FLAG;
        bun.putString("msgStr", msgStr);
        msg.setData(bun);
        mHandler.sendMessage(msg);
        // cancel runs any cancel listener and then dismisses the dialog.
        cancel();
    }

}
