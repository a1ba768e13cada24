/*
 * Serializable carrier for one phone event, keyed by an integer type code.
 */
package com.brasanix.wldh.events;

import java.io.Serializable;

public class PhoneEvent implements Serializable {

    public  static  final  int PHONE_DIAL_FAILED =0;
    public  static  final  int PHONE_HANG_UP =2;
    public  static  final  int PHONE_ALERTING =3;
    public  static  final  int PHONE_ANSWER =4;
    public  static  final  int PHONE_DTMF =6;



    public int type;
    public int reason;
    public String msg;
    public String callId ;
    public int dtmfCode;

    /**
     * Only the type is set here; the other public fields stay 0 or null until a caller fills them.
     */
    public PhoneEvent(int type) {
        this.type = type;
    }



}
