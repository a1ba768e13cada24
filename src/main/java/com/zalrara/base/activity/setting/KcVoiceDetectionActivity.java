/*
 * Lets the user pick between a default and a compatibility voice mode, kept as the boolean
 * preference jkey_dialtestmodelincall (true means compatibility). A button starts IncallActivity
 * with a fixed called name and number so the chosen mode can be tried out. onStart sets the radio
 * buttons from the stored value every time the screen becomes visible.
 */
package com.zalrara.base.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brasanix.wldh.R;
import com.gl.la.AppUtil;
import com.gl.la.PrefsUtil;
import com.gl.softphone.IncallActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.la.base.activity.LaBaseActivity;

public class KcVoiceDetectionActivity extends LaBaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup kc_seting_voice_choice;
    private RadioButton kc_seting_voice_defualt;
    private RadioButton kc_seting_voice_compatibility;
    private Button kc_seting_voice_btn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_setting_voice_layout);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        mTitleTextView.setText(R.string.account_voice_title);
        initView();
        KcApplication.getInstance().addActivity(this);
    }

    private void initView() {
        kc_seting_voice_choice = (RadioGroup) findViewById(R.id.kc_seting_voice_choice);
        kc_seting_voice_defualt = (RadioButton) findViewById(R.id.kc_seting_voice_defualt);
        kc_seting_voice_compatibility = (RadioButton) findViewById(R.id.kc_seting_voice_compatibility);
        kc_seting_voice_btn = (Button) findViewById(R.id.kc_seting_voice_btn);
        kc_seting_voice_choice.setOnCheckedChangeListener(this);
        // The test-call button ignores rapid double taps, so only one in-call screen is opened.
        kc_seting_voice_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!AppUtil.isFastDoubleClick()){
                    Intent voicetestIntent = new Intent();
                    voicetestIntent.putExtra("called_name",getResources().getString( R.string.account_voice_btn));
                    voicetestIntent.putExtra("called_num", "8801");
                    voicetestIntent.putExtra("local_name", "深圳");
                    voicetestIntent.setClass(mContext, IncallActivity.class);
                    startActivity(voicetestIntent);
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio change is written at once; there is no separate save step, and leaving the
        // screen keeps the last choice.
        switch (checkedId) {
            case R.id.kc_seting_voice_defualt:
                PrefsUtil.putBoolean(mContext,
                        "jkey_dialtestmodelincall", false);
                break;
            case R.id.kc_seting_voice_compatibility:
                PrefsUtil.putBoolean(mContext,
                        "jkey_dialtestmodelincall", true);
                break;

            default:
                break;
        }

    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Checking a button here fires onCheckedChanged, which writes back the same value just
        // read, so the stored preference does not change. When the key has never been set, the
        // default mode is selected.
        boolean isDialTestModelOn = PrefsUtil.getBoolean(mContext, "jkey_dialtestmodelincall", false);
        if(isDialTestModelOn){
            kc_seting_voice_compatibility.setChecked(true);
        }else{
            kc_seting_voice_defualt.setChecked(true);
        }
    }
 
}
