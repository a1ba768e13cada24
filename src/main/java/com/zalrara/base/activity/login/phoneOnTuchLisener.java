/*
 * Moves the bind screen between number entry, code entry and manual entry when one of its fields
 * is touched. It does this by calling setViewState, so the custom keyboard targets the touched
 * field.
 */
package com.zalrara.base.activity.login;

import android.view.MotionEvent;
import android.view.View;

import com.brasanix.wldh.R;

/**
 * 绑定手机界面的EditText点击切换键盘功能
 *
 */
class phoneOnTuchLisener implements View.OnTouchListener {

    final KcBindPhoneActivity activity;

    phoneOnTuchLisener(KcBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.msg_bind_phoneNumber: {//软键盘输入手机号
                activity.msg_bind_phoneNumber.requestFocus();
                activity.setViewState(1);
            }
            break;
            case R.id.msg_bind_phoneNumber_no: {//自动获取不到手机号，手动输入手机号
                activity.setViewState(3);
            }
            break;
            case R.id.kc_msg_hint_textView: {//软键盘输入验证码
                activity.kc_msg_hint_textView.requestFocus();
                activity.setViewState(2);
            }
            break;
            default:
                break;
        }
        // Returning true consumes every touch, so the field's own touch handling does not run;
        // that is why two cases above request focus explicitly.
        return true;
    }
}
