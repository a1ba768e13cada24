/*
 * On each change notification, queries the SMS inbox for messages dated within the last 40 seconds
 * and reads the newest body. It then extracts the first run of four digits. The digits are written
 * into the given view, treated as an EditText, when one was supplied. They are also sent to the
 * handler as a message whose Bundle key "code" holds them and whose what is the what field.
 */
package com.dorlevel.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceiverSmsObserver extends ContentObserver {  
	
	public final static char MSG_ID_GET_MSG_SUCCESS = 0x0605;
	/** the message's what: MSG_ID_GET_MSG_SUCCESS, or the one a subclass gives */
	protected int what = MSG_ID_GET_MSG_SUCCESS;
    private Context mContext;  
    private View et;  
    private Handler handler;  
  
    /**
     * The same handler is given to ContentObserver to deliver change callbacks and also receives
     * the extracted code.
     */
    public ReceiverSmsObserver(Handler handler, Context mContext, View et) {  
        super(handler);  
        this.mContext = mContext;  
        this.handler = handler;  
        this.et=et;  
    }  
  
    @SuppressLint("NewApi") @Override  
    public void onChange(boolean selfChange) {  
        //读取收件箱中最近40秒内收到的最新一条短信  
        Uri SMS_INBOX = Telephony.Sms.CONTENT_URI;  
        ContentResolver resolver = mContext.getContentResolver();  
        String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};  
        String where = "date>?";  
        // The cutoff is now minus 40000 ms turned into a string, so with now at 100000 only rows
        // with date > 60000 match.
        String[] value = new String[]{System.currentTimeMillis()-40000+""};  
        StringBuffer str = new StringBuffer();  
        Cursor cur = null;
        try{  
             cur = resolver.query(SMS_INBOX, projection, where, value, "date DESC");  
            if(cur == null){  
                return;  
            }  
            // Rows are sorted date DESC, so the first row is the newest and the only one read.
            if (cur.moveToNext()) {  
                String body = cur.getString(cur.getColumnIndex("body"));  
                str.append(body);  
            }  
            String bodystr = str.toString();
            if(!TextUtils.isEmpty(bodystr)){
          		  // Takes the first four consecutive digits anywhere in the body, so "code 123456"
          		  // yields "1234".
          		  Pattern pattern = Pattern.compile("[0-9]{4}");
          		  Matcher matcher = pattern.matcher(bodystr);
          		  if(matcher.find()){
          			  String res = matcher.group();
              		  // A non-null et must be an EditText; any other view throws here and the
              		  // catch below skips the handler message.
              		  if (et != null) ((EditText)et).setText(res);
          			  Message msg = new Message();  
                        Bundle bun = new Bundle();  
                        bun.putString("code", res);         
                        msg.setData(bun);  
                        msg.what = what;  
                        handler.sendMessage(msg);  
          		  }
            }
            
                 
        }catch(Exception e){  
            e.printStackTrace();  
        }finally{
        	 // The cursor is closed after both success and exceptions, and a failure to close is
        	 // only printed.
        	 if(cur != null){
        	 try {
        		cur.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	 }
        }
    }  
}
