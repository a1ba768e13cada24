/*
 * Fills the EditText passed to the constructor with the first four-digit run found in each
 * incoming SMS body. The bodies are read from the broadcast's pdus extra.
 */
package com.dorlevel.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySmsReceiver extends BroadcastReceiver {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";  
	private EditText edt;
	
    public MySmsReceiver(EditText edt) {
		this.edt = edt;
	}

	@Override  
    public void onReceive(Context context, Intent intent) {  
        //拿到传过来的短信内容  
        Bundle bundle = intent.getExtras();  
        //在Android系统中，属性名为pdus的存储的是一条或多条短信  
        Object[] smsObjs = (Object[]) bundle.get("pdus");  
        // Each PDU is parsed separately; when several contain a code, the last one written wins.
        for (Object obj : smsObjs) {  
            byte[] smsByte = (byte[]) obj;  
  
            SmsMessage sms = SmsMessage.createFromPdu(smsByte);  
            //短信内容  
            String smsContent = sms.getMessageBody(); 
            if(!TextUtils.isEmpty(smsContent)){
        		  // find takes the first four consecutive digits, so "code 123456" yields "1234"
        		  // and "12 34" yields nothing.
        		  Pattern pattern = Pattern.compile("[0-9]{4}");
        		  Matcher matcher = pattern.matcher(smsContent);
        		  if(matcher.find()){
        			  String res = matcher.group();
        			  if(!TextUtils.isEmpty(res)){
        				  edt.setText(res);
        			  }
        		  }
            }
        }  
        
    }
}
