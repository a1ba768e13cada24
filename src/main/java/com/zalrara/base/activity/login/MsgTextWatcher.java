/*
 * Reacts to edits in one of three fields of KcBindPhoneActivity, chosen by the id given at
 * construction, and updates that activity's package-private views and fields directly. The manual
 * number field toggles the get-code button. The code field records a 4-character code and then
 * either submits it or enables the submit button.
 */
package com.zalrara.base.activity.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;

/**
 * 手机短信验证的EditText的TextChangedListener
 *
 */
class MsgTextWatcher implements TextWatcher {

    /**
     * Activity whose fields are read and written; initView builds one watcher per field.
     */
    final KcBindPhoneActivity activity;

    /**
     * 监听的输入框id
     */
    private int resId;

    public MsgTextWatcher(KcBindPhoneActivity activity, int resId) {
        super();
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the button state follows the current text.
        switch (resId) {
            case R.id.msg_bind_phoneNumber_no: {
                String no = activity.msg_bind_phoneNumber_no.getText().toString().trim();
                // Exactly 11 trimmed characters enable the green get-code button; any other length
                // disables it and greys the label.
                if (no != null && !"".equals(no) && no.length() == 11) {
                    activity.msg_bind_eidt_no_layout.setEnabled(true);
                    activity.msg_bind_eidt_no_layout.setBackgroundResource(R.drawable.btn_gree_selector);
                    activity.msg_bind_eidt_no_tv.setTextColor(activity.getResources().getColor(R.color.White));

                } else {
                    activity.msg_bind_eidt_no_layout.setEnabled(false);
                    activity.msg_bind_eidt_no_layout.setBackgroundResource(R.drawable.contact_keyword_search_gray);
                    activity.msg_bind_eidt_no_tv.setTextColor(activity.getResources().getColor(R.color.register_hint_text_bg));
                }
                break;
            }
            case R.id.kc_msg_hint_textView: {
                String code = activity.kc_msg_hint_textView.getText().toString();
                String phoneNumber = activity.msg_bind_phoneNumber.getText().toString();
                // A 4-character code is copied into activity.code even when the number check then
                // fails. Text of any other length disables the submit button but leaves
                // activity.code as it was.
                if (code != null && code.length() == 4) {// 验证码是否为4位
                    activity.code = code;
                    if(phoneNumber != null && !"".equals(phoneNumber) &&
                            phoneNumber.length() == 11){
                        // With sumitFlag set, the code is sent at once; otherwise the submit
                        // button is enabled for the user.
                        if (activity.sumitFlag == true) {
                            activity.bindPhoneNum(activity.code, phoneNumber);
                        } else {
                            AppUtil.setButtonState(activity.kc_msg_button_text, true,null,activity.mContext);
                        }
                    }else{
                        activity.mToast.show("请输入11位正确的手机号码",
                                Toast.LENGTH_SHORT);
                    }
                } else {
                    AppUtil.setButtonState(activity.kc_msg_button_text, false,null,activity.mContext);
                }
            }
            break;
            default:
                break;
        }
    }

}
