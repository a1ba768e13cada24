/*
 * Snapshot of one timer firing, handed from a TimerJob to TimerController's run loop: the id, the
 * payload and the remaining count, which is 0 on a finite timer's last firing; firedAt is stored
 * but has no getter.
 */
package com.jalmetix.ads;

import java.util.Date;

final class TimerEvent {
    
    final TimerController controller;
    
    private String timerId;
    
    // 重复触发时为loopTimes
    private int remaining;
    
    private Date firedAt;
    
    private Object payload;
    
    public TimerEvent(TimerController controller, String col, Object payload, int remaining, Date firedAt) {
        this.controller = controller;
        this.timerId = col;
        this.payload = payload;
        this.remaining = remaining;
        this.firedAt = firedAt;
    }

    public String getTimerId() {
        return timerId;
    }

    public Object getPayload() {
        return payload;
    }
    
    public int getRemaining() {
        return remaining;
    }
}
