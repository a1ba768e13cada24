/*
 * Shows a dialog that the user cannot cancel. Its text greets the user by app name and colors two
 * terms, the user service agreement and the privacy policy, in the theme color at 15dp as tappable
 * links. Tapping those terms calls gotoUserAgreement or goToAgreement. Each of the two buttons
 * dismisses the dialog, then calls oNRecharge or rechArge. A subclass supplies all four actions.
 * The constructor inflates the layout, then initView binds the views and builds the text, then
 * addListener wires the buttons, so the views exist before any listener attaches.
 */
package com.dorlevel.widgets;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevel.util.CzUtil;
import com.quadalor.R;

/**
 * ClassName: AgreementDialog
 * Description: 用户协议弹窗
 */
public abstract class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the theme color lookups in initView and TextClick.
     */
    private Context context;
    private Button no_recharge_btn;
    private Button immediately_recharge_btn;
    private String htmls;
    private TextView tv_context;

    public AgreementDialog(@NonNull Context context, String htmls) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        this.htmls = htmls;
        // Back presses and outside taps cannot close the dialog, so it ends only through one of
        // the two buttons.
        this.setCancelable(false);
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.agreement_dlog_layout, null, false);
        setContentView(v);
        // initView must run before addListener, because addListener uses the button fields that
        // initView assigns.
        initView(v);
        addListener();
    }


    private void initView(View v) {
        no_recharge_btn = (Button) v.findViewById(R.id.no_recharge_btn);
        immediately_recharge_btn = (Button) v.findViewById(R.id.immediately_recharge_btn);
        tv_context = (TextView) v.findViewById(R.id.tv_context);

        // The app name comes from CzUtil and is placed in the greeting at the start of the text.
        String platformNickname = CzUtil.getAppName(getContext());
        String start = "感谢您选择" + platformNickname + "！\n\n我们非常重视您的个人信息和隐私保护。为了更好的保障您的个人权益，在您使用我么产品前 请务必审慎阅读用户服务协议与隐私政策内所有条款，特别是：\n\n";
        String mid = "1、我们对您的个人信息收集、保存、使用、保护等规则条款，与及您的用户权利等条款。";

        String key1 = "用户服务协议";
        String key2 = "隐私政策";

        // Both terms are found in start, and start is the prefix of the spanned text, so these
        // offsets hold in start + mid too. If a term were missing, indexOf would give -1 and
        // setSpan would throw.
        int index = start.indexOf(key1);
        int index1 = start.indexOf(key2);
        SpannableString spannedString = new SpannableString(start + mid);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color));
        // Each span runs from the term's index to index plus its length: 6 characters for key1 and
        // 4 for key2.
        spannedString.setSpan(colorSpan1, index, index + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme_color));
        spannedString.setSpan(colorSpan2, index1, index1 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second argument true makes 15 a dip value, so the term scales with screen density.
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(15, true);
        spannedString.setSpan(sizeSpan1, index, index + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        spannedString.setSpan(sizeSpan, index1, index1 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                gotoUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Skipping super keeps the default link color and underline off, so the
                // ForegroundColorSpan color is what shows.
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan, index, index + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannedString.setSpan(clickableSpan1, index1, index1 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // A highlight color of 0 is transparent, so a tapped link gets no colored background
        // flash.
        tv_context.setHighlightColor(0);
        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans.
        tv_context.setMovementMethod(LinkMovementMethod.getInstance());
        tv_context.setText(spannedString);

    }

    private void addListener() {
        no_recharge_btn.setOnClickListener(this);
        immediately_recharge_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both branches dismiss before the subclass callback, so the callback runs with the dialog
        // already closed. Clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.no_recharge_btn:
                dismiss();
                oNRecharge();
                break;
            case R.id.immediately_recharge_btn:
                dismiss();
                rechArge();
                break;
        }
    }

    /**
     * 不充值按钮
     */
    public abstract void oNRecharge();

    /**
     * 立即充值
     */
    public abstract void rechArge();


    /**
     * 打开用户服务协议
     */
    public abstract void gotoUserAgreement();

    /**
     * 打开隐私政策
     */
    public abstract void goToAgreement();

    /**
     * Unlike the inline spans, this span sets the theme color itself in updateDrawState, and a tap
     * on it opens the privacy policy.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            goToAgreement();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.theme_color));
            ds.setUnderlineText(false);
        }
    }
}
