/*
 * Fires on the Timer thread and forwards each firing to its controller as a TimerEvent. A finite
 * job counts down before dispatching, so times 3 yields events with remaining 2, 1 and 0, and
 * after the 0 it unregisters and cancels itself; an endless job sends loopTimes.
 */
package com.jalmetix.ads;

import java.util.Date;
import java.util.TimerTask;

final class TimerJob extends TimerTask {
    
    final TimerController controller;
    
    private String timerId;
    
    // loopTimes表示重复触发，>0表示触发的次数
    private int repeatCount;
    
    private int remaining;

    private Object payload;
    
    public TimerJob (TimerController controller, String timerId, int repeatCount, Object payload) {
        this.controller = controller;
        this.timerId = timerId;
        this.repeatCount = repeatCount;
        this.payload = payload;
        remaining = repeatCount;
    }
    
    @Override
    public void run() {
        TimerEvent timerEvent = null;
        if (repeatCount == controller.loopTimes) {
            timerEvent = new TimerEvent(controller, timerId,
                    payload, controller.loopTimes, new Date());
        } else {
            --remaining;
            
            timerEvent = new TimerEvent(controller, timerId,
                    payload, remaining, new Date());
        }
        
        controller.dispatchEvent(timerEvent);
        
        // Without this cancel, the repeating schedule would keep firing past the count.
        if (repeatCount != controller.loopTimes && remaining == 0) {
            controller.removeTimerTask(timerId);
            cancel();
        }
    }
}
