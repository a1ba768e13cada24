/*
 * Shows a message passed in from a notification, with a button whose click closes this screen,
 * sends feedback tagged with the push id, and then follows the message's link. Extras are read
 * once in onCreate into fields, which the button listener reads later. A link type of "in" opens
 * it inside the app and "out" hands it to an external viewer.
 */
package com.brasanix.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brasanix.KC2011;
import com.brasanix.KcUtil;
import com.brasanix.wldh.R;
import com.quadalor.base.KcCoreService;
import com.quadalor.base.KcUserConfig;

/**
 * 通知栏点击后，展示自定义页面
 *
 */
public class KcShowMsg extends Activity {
	private static final String TAG = "ConnectionService";
	/**
	 * These five fields are filled from intent extras in onCreate and are read by the click
	 * listener.
	 */
	private String content;
	private String link;
	private String type ;
	private String buttonText ;
	private String push_id;
	

	private Context mContext = this;
	private Button notice_button;
	private TextView notice_content;

	@Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.kc_notice_display);
      
      Intent i = getIntent();
      
      notice_content = (TextView) findViewById(R.id.notice_content);
      notice_button = (Button) findViewById(R.id.notice_buttontext);
    
      //通知栏传过来的字段
      content = i.getStringExtra("messagebody");
      link = i.getStringExtra("messagelink");
      type = i.getStringExtra("messagelinktype");
      buttonText = i.getStringExtra("messagebuttontext");
      
      //点击按钮时用于反馈
      push_id = i.getStringExtra("push_id");
      
      // A missing or empty extra leaves the text the layout already sets.
      if(content != null && content.length()> 0)
      	notice_content.setText(content);
      
      if(buttonText != null && buttonText.length() > 0)
      	notice_button.setText(buttonText);
      
      // The listener is a field initializer, so it already exists when onCreate runs.
      notice_button.setOnClickListener(goKcActivity);
  }
	
	//点击无论是外部浏览器打开请求的URL还是自己的activity都会把请求发送出去
	private View.OnClickListener goKcActivity = new View.OnClickListener() {
        @Override
        public void onClick(View v) {        	
    					//点一下就关闭
					KcShowMsg.this.finish();

					// Feedback is sent for every click before the link type is checked.
					KcUtil.StartfeedBack(mContext, push_id);
					
    					// Any type other than "in" or "out" only closes the screen and sends
    					// feedback.
    					if("in".equals(type)){
    						// In the foreground, the target comes from an action string stored in
    						// user config; otherwise KC2011 is started directly.
    						if(KcCoreService.isAppOnForeground(mContext)){
	            	Intent intent = new Intent(KcUserConfig.getDataString(mContext, "DfineGoMainAction"));            	
	            	intent.putExtra("messagelink",link);  	// 点击通知栏，要把link传过去的
	            	startActivity(intent);         	
	            }else{
	            	Intent intent = new Intent(mContext, KC2011.class);
	            	intent.putExtra("messagelink",link);  	// 点击通知栏，要把link传过去的
	            	startActivity(intent);        
	            }        				        					    				  				        					    							    					
    					}else if("out".equals(type)){            	        	
            	Uri uri = Uri.parse(link);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
            	
    					}	    					
      }
  };
	
}
