/*
 * Shows an about screen with a fixed app name and a service phone number read from preferences,
 * and dials that number when its row is tapped. onCreate sets the layout and title bar first, then
 * initViews looks up the views and stores the number in servicePhone, which onClick later passes
 * to AppUtil.callPhone.
 */
package com.zalrara.la.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.zalrara.la.base.activity.LaBaseActivity;

public class LaAboutActivity extends LaBaseActivity implements View.OnClickListener {

    private TextView phoneView;
    private RelativeLayout callLayout;
    private TextView nameView;
    private String servicePhone;

    private void initViews() {
        phoneView = (TextView) findViewById(R.id.la_about_server_phone);
        nameView = (TextView) findViewById(R.id.la_name);
        callLayout = (RelativeLayout) findViewById(R.id.rl_call);
        nameView.setText("猎爱");
        servicePhone = PrefsUtil.getString(mContext, "la_service_phone");
        // The phone text is replaced only when a stored number is non-empty; otherwise the
        // layout's own text stays.
        if (servicePhone.length() > 0) {
            phoneView.setText(servicePhone);
        }
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.la_seting_about_layout);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.la_back);
        mTitleTextView.setText("关于我们");
        // initViews must run after setContentView, because it looks its views up in this layout.
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_call:
                if (!AppUtil.isFastDoubleClick()) {
                    AppUtil.callPhone(mContext, servicePhone);
                }
                break;
            case R.id.course_opinion_tickling_layout:
                startActivity(this, LaFeedBackActivity.class);
                break;
            default:
                break;
        }
    }
}
